package com.zenritec.horoscope.activity.compatibility;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompatibilityActivityTest {

    @BeforeClass
    public static void startServer() {
        // The server starts once for the whole class. The score and text come from it, so the test
        // fails without it.
        StubServer.start();
    }

    // Two signs picked -> the result shows the score the server computed from their elements and modalities
    // (Aries and Leo: fire and fire 82, other modalities +4) and its text, each result card once; after retest two
    // other signs (Aries and Cancer: fire and water 48, same modality -6) give another score.
    @Test
    public void pickedSignsShowComputedScoreAndText() throws Exception {
        // The sign data loads asynchronously, so it has to be ready before the screen opens.
        HoroscopeDataManager.getInstance().prepareData().subscribe();
        idle();
        CompatibilityActivity activity = Robolectric.buildActivity(CompatibilityActivity.class).setup().get();
        idle();
        // ph starts disabled while no sign is picked.
        assertFalse(activity.findViewById(R.id.ph).isEnabled());

        // Positions 0 and 4 pick two fire signs: 82 for fire with fire, plus 4 for different
        // modalities, gives 86.
        RecyclerView result = pick(activity, 0, 4);
        assertEquals("86", ((TextView) result.getChildAt(0).findViewById(R.id.y4)).getText().toString());
        assertTrue(((TextView) result.getChildAt(0).findViewById(R.id.n9)).getText().toString().contains("Two fire signs"));
        // Extra cards are appended only when palm scan is allowed, so the expected count is 1 or
        // 5.
        int extraCards = AppStatsHelper.canUsePalmScan() ? 4 : 0;
        assertEquals(1 + extraCards, result.getAdapter().getItemCount());
        assertEquals(41, result.getAdapter().getItemViewType(0));

        activity.findViewById(R.id.pk).performClick();
        idle();
        // Positions 0 and 3 pick fire and water: 48, minus 6 for the same modality, gives 42.
        result = pick(activity, 0, 3);
        assertEquals("42", ((TextView) result.getChildAt(0).findViewById(R.id.y4)).getText().toString());
    }

    /** Picks the signs at the two grid positions, confirms, and returns the result list once it is shown. */
    private static RecyclerView pick(CompatibilityActivity activity, int first, int second) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.pg);
        grid.getChildAt(first).performClick();
        grid.getChildAt(second).performClick();
        activity.findViewById(R.id.ph).performClick();
        Fragment result = null;
        // This waits up to 100 idle calls of about 1 s each. The fragment is looked up by its
        // class-name tag.
        for (int i = 0; i < 100 && result == null; i++) {
            idle();
            result = activity.getSupportFragmentManager().findFragmentByTag(CompatibilityResultFragment.class.getName());
        }
        // One more idle lets the result list bind its rows before they are read.
        idle();
        return result.getView().findViewById(R.id.pd);
    }

    /**
     * There are 20 passes with 50 ms sleeps, so each call takes about 1 s.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
