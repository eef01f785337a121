package com.zenritec.horoscope.activity.lovecompatibility;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoveCompatibilityActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    // Two signs picked -> the love result shows the score the server computed (Aries and Leo: fire and fire 78,
    // other modalities +5) and its text; after retest two other signs (Taurus and Cancer: earth and water 92, other
    // modalities +5) give another score.
    @Test
    public void pickedSignsShowComputedLoveScoreAndText() throws Exception {
        // Data is prepared before the activity is built, so the screen starts from loaded data.
        // idle() then runs the callbacks queued on the main looper.
        HoroscopeDataManager.getInstance().prepareData().subscribe();
        idle();
        LoveCompatibilityActivity activity = Robolectric.buildActivity(LoveCompatibilityActivity.class).setup().get();
        idle();

        // Grid positions 0 and 4 are Aries and Leo. Per the test comment, fire and fire scores 78,
        // plus 5 for other modalities, giving 83.
        RecyclerView result = pick(activity, 0, 4);
        assertEquals("83", ((TextView) result.getChildAt(0).findViewById(R.id.y4)).getText().toString());
        assertTrue(((TextView) result.getChildAt(0).findViewById(R.id.n9)).getText().toString().contains("Two fire signs"));

        // The grid must be usable again before the second pick.
        activity.findViewById(R.id.pk).performClick();
        idle();
        // Positions 1 and 3 are Taurus and Cancer. Earth and water scores 92, plus 5, giving 97.
        result = pick(activity, 1, 3);
        assertEquals("97", ((TextView) result.getChildAt(0).findViewById(R.id.y4)).getText().toString());
    }

    /** Picks the signs at the two grid positions, confirms, and returns the result list once it is shown. */
    private static RecyclerView pick(LoveCompatibilityActivity activity, int first, int second) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.pg);
        grid.getChildAt(first).performClick();
        grid.getChildAt(second).performClick();
        activity.findViewById(R.id.ph).performClick();
        Fragment result = null;
        // Polls for up to 100 idle() rounds. If the fragment never appears, result stays null and
        // getView() throws, which fails the test.
        for (int i = 0; i < 100 && result == null; i++) {
            idle();
            result = activity.getSupportFragmentManager().findFragmentByTag(CompatibilityResultFragment.class.getName());
        }
        // One more round so the result list has laid out its children before getChildAt reads
        // them.
        idle();
        return result.getView().findViewById(R.id.pd);
    }

    private static void idle() throws InterruptedException {
        // Real sleeps between idles let replies from other threads post back to the main looper.
        // Each call waits about 20 × 50 ms = 1 s.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
