/*
 * Robolectric tests of the palm tab. openPalmTab builds MainActivity, clears the activities
 * started so far, clicks um and asserts that a visible PalmFragment exists. Each test then clicks
 * or touches views and reads the next started intent to see which screen would open.
 */
package com.zenritec.horoscope.activity.palm;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.main.MainActivity;
import com.zenritec.horoscope.activity.palm.test.PalmQuestionActivity;
import com.zenritec.horoscope.activity.palm.test.PalmTypeListActivity;
import com.zenritec.horoscope.widget.HandImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Palm tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PalmFragmentTest {

    @Test
    public void palmTabOpensPalmPrintsAndTopics() throws Exception {
        MainActivity main = openPalmTab();

        // Each click is followed at once by reading the queue, so the intent found is the one this
        // click started.
        main.findViewById(R.id.ik).performClick();
        assertEquals(PalmTypeListActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.il).performClick();
        assertEquals(PalmQuestionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // tapping a line's label where the hand draws it opens the questions of that line
    @Test
    public void handLabelOpensItsLine() throws Exception {
        HandImageView hand = openPalmTab().findViewById(R.id.fx);
        // The touch point scales with the view's laid-out size. For a 1000 by 2000 view it is x =
        // 0.59 * 1000 + 4 = 594 and y = 0.27 * 2000 - 4 = 536.
        float x = hand.getWidth() * 0.59f + 4;
        float y = hand.getHeight() * 0.27f - 4;
        // A down and then an up at the same point, 10 ms apart, make one tap; the last argument is
        // the meta state.
        hand.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        hand.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        Intent question = nextStarted();
        assertEquals(PalmQuestionActivity.class.getName(), question.getComponent().getClassName());
        // TEST_TYPE must be 1 for the line at that point; -1 is the default the assertion sees if
        // the extra is missing.
        assertEquals(1, question.getIntExtra("TEST_TYPE", -1));
    }

    private static MainActivity openPalmTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Clears activities started while MainActivity came up, so nextStarted returns only what
        // the palm tab's clicks start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.um).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PalmFragment && f.isVisible()));
        return main;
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
