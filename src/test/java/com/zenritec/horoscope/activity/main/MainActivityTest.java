package com.zenritec.horoscope.activity.main;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.daily.zodiac.signs.horoscope.palmistry.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // Main screen: comes up on the Home tab with its feature cards; tapping the Discovery tab shows that page instead.
    @Test
    public void mainShowsHomeTabAndSwitchesTabs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        assertTrue(home.isVisible());
        assertTrue(main.findViewById(R.id.ul).isSelected());
        assertTrue(((RecyclerView) home.getView().findViewById(R.id.q0)).getAdapter().getItemCount() > 1);

        main.findViewById(R.id.ut).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("DiscoveryFragment").isVisible());
        assertTrue(home.isHidden());
        assertTrue(main.findViewById(R.id.uv).isSelected());
        assertFalse(main.findViewById(R.id.ul).isSelected());
    }

    // Job 3: the sliding guide opens over the first main screen only, and closes on its button.
    @Test
    public void slidingGuideShownOnce() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        Intent guide = startedGuide();
        assertNotNull(guide);
        SlidingGuideActivity activity = Robolectric.buildActivity(SlidingGuideActivity.class, guide).setup().get();
        activity.findViewById(R.id.gv).performClick();
        assertTrue(activity.isFinishing());

        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertNull(startedGuide());
    }

    private static Intent startedGuide() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(SlidingGuideActivity.class.getName()));
        return intent;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
