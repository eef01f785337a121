/*
 * A Robolectric test covers buying from the premium tab. Clicking qs in PremiumFragment must start
 * SubActivity with an intent_key_sku extra; that activity, built from the same intent, finishes
 * and leaves SubscriptionManager reporting a non-premium user. nextStarted and idle are
 * package-visible so PremiumGuideDialogTest can reuse them.
 */
package com.zenritec.horoscope.activity.premium;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.SubActivity;
import com.zenritec.horoscope.activity.main.MainActivity;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The premium tab: buying opens the store, which here answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PremiumFragmentTest {

    // The buy button opens the purchase; billing answers unpaid, so it ends and the user stays non-premium.
    @Test
    public void buyFromPremiumTabEndsUnpaid() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.ux).performClick();
        idle();
        // The fragment is found by its tag after the click on ux and idle made it the shown page.
        main.getSupportFragmentManager().findFragmentByTag("PremiumFragment").getView().findViewById(R.id.qs).performClick();

        // Skips any other activities started so far and returns the first SubActivity intent.
        Intent purchase = nextStarted(SubActivity.class.getName());
        assertNotNull(purchase.getStringExtra("intent_key_sku"));
        // Building SubActivity from the captured intent replays what the click would have
        // launched, including the sku extra.
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, purchase).setup().get();
        idle();
        assertTrue(sub.isFinishing());
        assertFalse(SubscriptionManager.getInstance().isPremiumUser());
    }

    /**
     * Consumes the started-activity queue in order until an intent for className appears, dropping
     * everything before it. An empty queue ends in an AssertionError naming the class.
     */
    static Intent nextStarted(String className) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (className.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(className + " not started");
    }

    /**
     * Ten looper drains with 20 ms sleeps, about 200 ms per call, so background replies can post
     * back.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
