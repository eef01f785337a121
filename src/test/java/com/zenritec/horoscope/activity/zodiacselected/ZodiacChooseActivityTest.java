/*
 * Robolectric tests of the zodiac sign chooser; both seed sign data first through
 * HoroscopeDataManager.prepareData and idle until it is loaded. One test taps a grid cell and
 * checks the sign in CurrentSign, the user horoscope row in the database, a flag in the
 * "user_config" prefs, the next started activity and that the screen finishes. The other confirms
 * the birth-date picker as it opens and recomputes today's sign from a table of sign start days.
 */
package com.zenritec.horoscope.activity.zodiacselected;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.home.forecast.ForecastListActivity;
import com.zenritec.horoscope.db.DatabaseHolder;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.horoscope.CurrentSign;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZodiacChooseActivityTest {

    // The grid lists the 12 seeded signs; tapping Leo stores it and opens the forecast list.
    @Test
    public void pickSignFromGridSavesItAndOpensForecast() throws Exception {
        // subscribe() starts the load without waiting for it; the idle that follows gives it time
        // to finish.
        HoroscopeDataManager.getInstance().prepareData().subscribe();
        idle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZodiacChooseActivity.class).putExtra("FROM", 1);
        ZodiacChooseActivity activity = Robolectric.buildActivity(ZodiacChooseActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.k4);
        assertEquals(12, grid.getAdapter().getItemCount());

        // Grid child 4 is the fifth laid-out cell, and the expected id 5 shows that sign ids count
        // from 1 in grid order.
        grid.getChildAt(4).performClick();
        idle();
        assertEquals(5, CurrentSign.getInstance().getSignId());
        // The database row stored under "user_horoscope_key" must carry the same sign id in its
        // kind.
        assertEquals(5, DatabaseHolder.getInstance().getDatabase().userHoroscopeDao().getUserHoroscope("user_horoscope_key").getKind());
        assertTrue(SharedPrefs.getInstance("user_config").getBoolean("key_had_choose_horoscope"));
        assertEquals(ForecastListActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The chooser must finish itself after starting the forecast list.
        assertTrue(activity.isFinishing());
    }

    // The birth-date picker opens on today; confirmed as it opens, it saves today's sign.
    @Test
    public void datePickerOpensOnTodayAndSavesTodaysSign() throws Exception {
        HoroscopeDataManager.getInstance().prepareData().subscribe();
        idle();
        ZodiacChooseActivity activity = Robolectric.buildActivity(ZodiacChooseActivity.class).setup().get();
        activity.findViewById(R.id.k5).performClick();
        idle();
        // The tag is looked up exactly as spelled, "DataPickerFragment".
        DatePickerFragment picker = (DatePickerFragment) activity.getSupportFragmentManager().findFragmentByTag("DataPickerFragment");
        Calendar today = Calendar.getInstance();
        WheelView dayWheel = picker.getView().findViewById(R.id.pq);
        // The wheel item is compared with the unpadded day number, "7" rather than "07".
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), dayWheel.getSelectedItem());

        picker.getView().findViewById(R.id.mz).performClick();
        idle();
        // First day of the sign that starts in each month, January to December.
        int[] signStarts = {20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22};
        int month = today.get(Calendar.MONTH);
        // MONTH is 0-based, so (month + 10) % 12 + 1 gives the sign that starts in that month:
        // March (2) gives 1 and January (0) gives 11; on January 19, below signStarts[0] = 20, the
        // next step drops it to 10, the sign that began in December.
        int sign = (month + 10) % 12 + 1;
        if (today.get(Calendar.DAY_OF_MONTH) < signStarts[month]) {
            // Sign 1 wraps back to 12: in March before the 21st today's sign is 12.
            sign = sign == 1 ? 12 : sign - 1;
        }
        assertEquals(sign, CurrentSign.getInstance().getSignId());
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            // idleFor advances the looper clock by 100 ms each round, so tasks posted with short
            // delays also run; ten rounds cover about 1 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
