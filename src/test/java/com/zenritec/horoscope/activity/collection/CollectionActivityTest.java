/*
 * Robolectric test that puts one row into the Room collection table with raw SQL and opens
 * CollectionActivity. It checks that the list shows that row, then builds the detail screen from
 * the intent its click started. Last, it clicks through the delete-all controls until the empty
 * view appears. Results that arrive later are awaited by polling with idle() up to a fixed number
 * of rounds.
 */
package com.zenritec.horoscope.activity.collection;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.db.DatabaseHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saved items: list, open one, delete all. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Test
    public void savedQuizOpensDetailAndDeleteAllEmptiesList() throws Exception {
        // The five bound values fill the listed columns in order; the content is JSON with
        // headline and content fields, and the detail screen is expected to contain the content
        // value "Kind heart".
        DatabaseHolder.getInstance().getDatabase().getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO `collection`(`title`,`order`,`content`,`type`,`time`) VALUES (?,?,?,?,?)",
                new Object[]{"Quiz-Love", "1:1", "{\"headline\":\"You\",\"content\":\"Kind heart\"}", 4, 1L});
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView list = collection.findViewById(R.id.gn);
        // At most 20 rounds of idle(), each about 200 ms of sleeps, stopping once the adapter has
        // an item; the assert below fails if none arrived.
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() == 0; i++) {
            idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        // Under Robolectric the click only records the started intent, so the detail activity is
        // built from that intent by hand.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CollectDetailActivity shown = Robolectric.buildActivity(CollectDetailActivity.class, detail).setup().get();
        idle();
        assertTrue(((TextView) shown.findViewById(R.id.q7)).getText().toString().contains("Kind heart"));

        // The three clicks run in this order; gr is then polled until VISIBLE, again capped at 20
        // rounds.
        collection.findViewById(R.id.vi).performClick();
        collection.findViewById(R.id.gp).performClick();
        collection.findViewById(R.id.gq).performClick();
        for (int i = 0; i < 20 && collection.findViewById(R.id.gr).getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        assertEquals(View.VISIBLE, collection.findViewById(R.id.gr).getVisibility());
    }

    /**
     * Ten rounds of running queued main-looper tasks and sleeping 20 ms, so work on other threads
     * can post its results back before the next round.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
