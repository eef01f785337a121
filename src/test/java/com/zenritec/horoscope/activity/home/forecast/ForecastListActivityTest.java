package com.zenritec.horoscope.activity.home.forecast;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.db.DatabaseHolder;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.LanguageManager;
import com.zenritec.horoscope.engine.horoscope.CurrentSign;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.entity.model.horoscope.dbconverter.NoteItem;
import com.zenritec.horoscope.utils.DateUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForecastListActivityTest {

    // Job 5: a Today forecast saved under 4 h ago is shown from Room with no server.
    @Test
    public void todayShownFromFreshCache() throws Exception {
        RecyclerView today = openTodayWithCache(2, System.currentTimeMillis());
        assertEquals(1, today.getAdapter().getItemViewType(0));
        assertEquals(today.getResources().getStringArray(R.array.k)[1],
                ((TextView) today.getChildAt(0).findViewById(R.id.tm)).getText().toString());
    }

    // Job 5: an older cache is refetched; with the server unreachable Today shows the retry row, and retry fails the same way.
    @Test
    public void staleCacheAndNoServerShowsRetry() throws Exception {
        RecyclerView today = openTodayWithCache(3, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(5));
        assertEquals(1, today.getAdapter().getItemCount());
        assertEquals(100001, today.getAdapter().getItemViewType(0));

        today.getChildAt(0).findViewById(R.id.ys).performClick();
        idle();
        assertEquals(100001, today.getAdapter().getItemViewType(0));
    }

    private static RecyclerView openTodayWithCache(int signId, long savedAt) throws Exception {
        HoroscopeDataManager.getInstance().prepareData().subscribe();
        idle();
        CurrentSign.getInstance().saveSign(HoroscopeDataManager.getInstance().getZodiacSigns().get(signId - 1));
        NoteItem item = new NoteItem(DateUtils2.getToday(), signId);
        String content = "{\"category\":1,\"article\":[{\"text\":\"A calm day.\"}]}";
        item.setContent("{\"sign\":" + signId + ",\"lang\":\"" + LanguageManager.getCurrentLanguage()
                + "\",\"content\":" + content + ",\"summary\":" + content + "}");
        DatabaseHolder.getInstance().getDatabase().forecastDao().insert(item);
        SharedPrefs.getInstance("sp_go_user").setLongSync("key_save_to_db_time", savedAt);

        ForecastListActivity activity = Robolectric.buildActivity(ForecastListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForecastListActivity.class).putExtra("key_from", 1)).setup().get();
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("type") == 1) {
                return fragment.getView().findViewById(R.id.q0);
            }
        }
        throw new AssertionError("no Today tab");
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
