package com.zenritec.horoscope.activity.compatibility;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompatibilityActivityTest {

    // Job 7: pick two signs and confirm; with the server unreachable the error toast shows and the picker returns.
    @Test
    public void pickTwoSignsWithoutServerReturnsToPicker() throws Exception {
        HoroscopeDataManager.getInstance().prepareData().subscribe();
        idle();
        CompatibilityActivity activity = Robolectric.buildActivity(CompatibilityActivity.class).setup().get();
        idle();
        RecyclerView grid = activity.findViewById(R.id.pg);
        assertEquals(12, grid.getAdapter().getItemCount());
        assertFalse(activity.findViewById(R.id.ph).isEnabled());

        grid.getChildAt(0).performClick();
        grid.getChildAt(4).performClick();
        assertTrue(activity.findViewById(R.id.ph).isEnabled());
        activity.findViewById(R.id.ph).performClick();
        idle();
        assertEquals(activity.getString(R.string.l1), ShadowToast.getTextOfLatestToast());
        Fragment picker = activity.getSupportFragmentManager().findFragmentById(R.id.k1);
        assertTrue(picker instanceof CompatibilityPickerFragment && picker.isVisible());
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
