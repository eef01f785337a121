package com.zenritec.horoscope.activity.palm;

import android.content.Intent;
import android.os.Looper;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.main.MainActivity;
import com.zenritec.horoscope.activity.palm.test.PalmQuestionActivity;
import com.zenritec.horoscope.activity.palm.test.PalmTypeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Palm tab of the main screen (job 18). */
@RunWith(RobolectricTestRunner.class)
public class PalmFragmentTest {

    @Test
    public void palmTabOpensPalmPrintsAndTopics() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.um).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PalmFragment && f.isVisible()));

        main.findViewById(R.id.ik).performClick();
        assertEquals(PalmTypeListActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.il).performClick();
        assertEquals(PalmQuestionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
