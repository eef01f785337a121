package com.zenritec.horoscope.activity.tarot;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.AppStatsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TarotActivityTest {

    /** Job 13: a birthday picked in the dialog is submitted and stored; the failed tarot request ends in the error toast. */
    @Test
    public void birthdaySubmittedAndFailedRequestShowsError() throws Exception {
        TarotActivity activity = Robolectric.buildActivity(TarotActivity.class).setup().get();
        idle();
        Fragment intro = activity.getSupportFragmentManager().findFragmentById(R.id.k1);
        assertTrue(intro instanceof TarotIntroFragment);
        intro.getView().findViewById(R.id.to).performClick();
        idle();
        BirthdayDialogFragment dialog = (BirthdayDialogFragment) intro.getChildFragmentManager().findFragmentByTag("SelectBirthday");
        dialog.getView().findViewById(R.id.mz).performClick();
        idle();
        // Confirmed as it opens, the dialog gives today's month and day in 1999.
        String birthday = ((TextView) intro.getView().findViewById(R.id.to)).getText().toString();
        assertEquals(new SimpleDateFormat("1999-MM-dd", Locale.US).format(new Date()), birthday);

        intro.getView().findViewById(R.id.tg).performClick();
        assertEquals(birthday, AppStatsHelper.getTarotBirthDay());
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            idle();
        }
        assertEquals(activity.getString(R.string.l1), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LoadView"));
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
