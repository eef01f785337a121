/*
 * Robolectric test, run under the de-rDE qualifier, that opens GDPRPolicyActivity and clicks hj.
 * It then presses q2 in the dialogs tagged "from 1" and "from 2" in turn. It checks that the
 * activity finishes without starting another screen. Then it starts StartActivity and expects that
 * to route back to GDPRPolicyActivity.
 */
package com.zenritec.horoscope.activity.gdpr;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Declining the privacy policy. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE")
public class GDPRPolicyActivityTest {

    // Declining twice deletes the user's data and closes the screen; the next start asks for consent again.
    @Test
    public void decliningTwiceClosesWithoutConsent() {
        GDPRPolicyActivity policy = Robolectric.buildActivity(GDPRPolicyActivity.class).setup().get();
        policy.findViewById(R.id.hj).performClick();
        decline(policy, "from 1");
        decline(policy, "from 2");
        assertTrue(policy.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity pops the recorded start intents, so null means the decline path
        // started no screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        Robolectric.buildActivity(StartActivity.class).setup();
        // Idling lets StartActivity post its redirect before the next started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(GDPRPolicyActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Idles first so the dialog shown by the previous click is attached before the tag lookup, and
     * again after the q2 click so its effects run; if no dialog has that tag, getView() on null
     * throws.
     */
    private static void decline(GDPRPolicyActivity policy, String dialogTag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) policy.getSupportFragmentManager().findFragmentByTag(dialogTag);
        dialog.getView().findViewById(R.id.q2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
