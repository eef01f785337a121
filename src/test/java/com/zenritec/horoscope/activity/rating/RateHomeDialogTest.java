/*
 * Robolectric tests drive the rating dialogs inside a SettingActivity host. showHome shows
 * RateHomeDialog; click finds a dialog by tag, clicks a view inside it and drains the looper. One
 * path goes from the home dialog to RateFeedbackDialog and then starts FeedbackActivity. The other
 * opens RateRatingDialog, which must stay shown and start no activity after its click.
 */
package com.zenritec.horoscope.activity.rating;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.setting.FeedbackActivity;
import com.zenritec.horoscope.activity.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Rate the app: the home question leads to star rating or to feedback. */
@RunWith(RobolectricTestRunner.class)
public class RateHomeDialogTest {

    @Test
    public void notReallyLeadsToFeedbackScreen() throws Exception {
        FragmentManager fm = showHome();
        click(fm, "RateHomeDialog", R.id.ti);
        // The home dialog must be gone before the feedback dialog is used.
        assertNull(fm.findFragmentByTag("RateHomeDialog"));
        click(fm, "RateFeedbackDialog", R.id.ta);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The click on ta in the feedback dialog must start FeedbackActivity as the next activity.
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void yesOpensStarsThatStayOpenUntilRated() throws Exception {
        FragmentManager fm = showHome();
        click(fm, "RateHomeDialog", R.id.th);
        click(fm, "RateRatingDialog", R.id.tg);
        // After the tg click the rating dialog is still there, and the assertion below shows
        // nothing was launched.
        assertNotNull(fm.findFragmentByTag("RateRatingDialog"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * SettingActivity only serves as a host with a fragment manager for the dialogs.
     */
    private static FragmentManager showHome() throws InterruptedException {
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RateHomeDialog.showHomeDialog(host.getSupportFragmentManager());
        idle();
        return host.getSupportFragmentManager();
    }

    /**
     * Throws if no fragment has the tag or its dialog is not showing; the cast assumes a
     * DialogFragment.
     */
    private static void click(FragmentManager fm, String tag, int id) throws InterruptedException {
        ((DialogFragment) fm.findFragmentByTag(tag)).getDialog().findViewById(id).performClick();
        idle();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
