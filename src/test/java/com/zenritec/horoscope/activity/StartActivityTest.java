/*
 * Robolectric tests that walk StartActivity's start flow by hand, because Robolectric only records
 * activity starts. Each step builds one activity and idles the main looper. It then reads the next
 * started intent from the shadow application and builds that activity from it. One test runs with
 * the de-rDE qualifiers and passes through GDPRPolicyActivity; the other uses the default config
 * and expects the paywall at once.
 */
package com.zenritec.horoscope.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.gdpr.GDPRPolicyActivity;
import com.zenritec.horoscope.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: GDPR consent where the region asks for it, then the start paywall, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    @Config(qualifiers = "de-rDE")
    public void newUserInEuAgreesToPolicyAndComesBackThroughStart() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        // In the EU the first start must open the policy screen and finish StartActivity, so after
        // agreeing, the flow re-enters through a fresh StartActivity.
        Intent policyIntent = nextStarted(GDPRPolicyActivity.class);
        assertTrue(start.isFinishing());

        GDPRPolicyActivity policy = Robolectric.buildActivity(GDPRPolicyActivity.class, policyIntent).setup().get();
        // After a click on R.id.hi the test expects the policy screen to finish and a new
        // StartActivity to be the next start.
        policy.findViewById(R.id.hi).performClick();
        idle();
        assertTrue(policy.isFinishing());

        StartActivity again = Robolectric.buildActivity(StartActivity.class, nextStarted(StartActivity.class)).setup().get();
        idle();
        closePaywallToMain(again);
    }

    @Test
    public void userOutsideEuGoesStraightOn() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        closePaywallToMain(start);
    }

    /** A new user who never paid sees the start paywall; closing it and then the retain offer opens the main screen. */
    private static void closePaywallToMain(StartActivity start) throws Exception {
        boolean paywall = false;
        for (Fragment fragment : start.getSupportFragmentManager().getFragments()) {
            // Any fragment whose class name starts with PremiumGuide counts, and |= keeps the flag
            // once one matches.
            paywall |= fragment.getClass().getSimpleName().startsWith("PremiumGuide");
        }
        assertTrue("start paywall shown", paywall);
        // Back is expected to open a dialog tagged BasePremiumGuideDialog instead of leaving; if
        // it is missing, the next line fails with a NullPointerException.
        start.onBackPressed();
        idle();
        DialogFragment retainOffer = (DialogFragment) start.getSupportFragmentManager().findFragmentByTag("BasePremiumGuideDialog");
        retainOffer.getView().findViewById(R.id.ps).performClick();
        idle();
        nextStarted(MainActivity.class);
    }

    private static Intent nextStarted(Class<?> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Class names are compared, so a missing start (null intent) fails with a clear
        // expected-versus-null message instead of a NullPointerException.
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    private static void idle() throws InterruptedException {
        // Ten rounds of idling with 20 ms sleeps let work finished on other threads post back to
        // the main looper between rounds.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
