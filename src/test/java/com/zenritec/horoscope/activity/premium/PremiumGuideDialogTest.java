/*
 * Robolectric tests cover the entrance 15 offer dialog. showLoveOffer builds MainActivity, calls
 * PremiumDialogController.showEntranceDialog(15) and returns the fragment tagged
 * BasePremiumGuideDialog. One test buys from that dialog; the other dismisses it and drives the
 * reward_dialog that follows. showLoveOffer stores the built activity in a field, so it must run
 * before that field is read.
 */
package com.zenritec.horoscope.activity.premium;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.SubActivity;
import com.zenritec.horoscope.activity.main.MainActivity;
import com.zenritec.horoscope.engine.rule.RewardUnlocks;
import com.zenritec.horoscope.entity.AdSourceMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.zenritec.horoscope.activity.premium.PremiumFragmentTest.idle;
import static com.zenritec.horoscope.activity.premium.PremiumFragmentTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In-context offers (the love-compatibility upsell, entrance 15) and the rewarded-ad unlock after closing one. */
@RunWith(RobolectricTestRunner.class)
public class PremiumGuideDialogTest {

    // The offer page shows its product and its buy button opens the purchase.
    @Test
    public void offerShowsProductAndBuys() throws Exception {
        View offer = showLoveOffer().getView();
        // Only checks that the product text is filled, not what it says.
        assertFalse(((TextView) offer.findViewById(R.id.hu)).getText().toString().isEmpty());
        offer.findViewById(R.id.rk).performClick();
        // Throws AssertionError if no SubActivity was started, which is the whole check of this
        // test.
        nextStarted(SubActivity.class.getName());
    }

    // Closing a trial offer offers a rewarded ad; no ad loads, so the user gets no unlock.
    @Test
    public void closingOfferOffersRewardAdThatNeverUnlocks() throws Exception {
        showLoveOffer().dismiss();
        idle();
        // Looked up on the activity kept by showLoveOffer, after idle gave the dismiss time to
        // post the reward dialog.
        DialogFragment reward = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("reward_dialog");
        TextView watch = reward.getView().findViewById(R.id.fu);
        watch.performClick();
        // Advances the main looper clock by 11 seconds so any timed wait for the ad runs out; the
        // label is then expected to read R.string.tv.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(activity.getString(R.string.tv), watch.getText().toString());
        reward.getView().findViewById(R.id.ps).performClick();
        idle();
        // Either condition passes, since after the click the dialog may still be mid-removal or
        // already detached.
        assertTrue(reward.isRemoving() || !reward.isAdded());
        // AdSourceMapper turns entrance 15 into the ad type id whose unlock is checked.
        assertFalse(RewardUnlocks.isRewardUnlocked(AdSourceMapper.toAdTypeId(15)));
    }

    /**
     * Set by showLoveOffer and null until it has run.
     */
    private AppCompatActivity activity;

    private DialogFragment showLoveOffer() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        PremiumDialogController.showEntranceDialog(15);
        idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BasePremiumGuideDialog");
    }
}
