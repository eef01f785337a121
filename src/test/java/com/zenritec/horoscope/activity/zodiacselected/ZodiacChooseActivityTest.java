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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZodiacChooseActivityTest {

    // Job 4: the grid lists the 12 seeded signs; tapping Leo stores it and opens the forecast list.
    @Test
    public void pickSignFromGridSavesItAndOpensForecast() throws Exception {
        HoroscopeDataManager.getInstance().prepareData().subscribe();
        idle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZodiacChooseActivity.class).putExtra("FROM", 1);
        ZodiacChooseActivity activity = Robolectric.buildActivity(ZodiacChooseActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.k4);
        assertEquals(12, grid.getAdapter().getItemCount());

        grid.getChildAt(4).performClick();
        idle();
        assertEquals(5, CurrentSign.getInstance().getSignId());
        assertEquals(5, DatabaseHolder.getInstance().getDatabase().userHoroscopeDao().getUserHoroscope("user_horoscope_key").getKind());
        assertTrue(SharedPrefs.getInstance("user_config").getBoolean("key_had_choose_horoscope"));
        assertEquals(ForecastListActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
