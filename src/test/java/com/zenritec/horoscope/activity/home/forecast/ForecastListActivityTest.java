/*
 * Robolectric tests of ForecastListActivity against StubServer. Each test opens the screen for a
 * sign id and a starting tab. It finds the tab's fragment by its "type" argument, waits until the
 * card list has items, and reads the first card's text. The tests cover Today and Tomorrow,
 * changing the sign directly and through the chooser, and the locked week, month and year tabs
 * before and after a recorded purchase. They also cover a Today card read from a Room cache, or a
 * retry row when the cache is stale and the server is down. Tests that change billing or premium
 * state, or stop the server, restore them in finally.
 */
package com.zenritec.horoscope.activity.home.forecast;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cs.bd.subscribe.billing.BillingClient;
import com.cs.bd.subscribe.billing.PurchaseRecord;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.zodiacselected.ZodiacChooseActivity;
import com.zenritec.horoscope.db.DatabaseHolder;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.LanguageManager;
import com.zenritec.horoscope.engine.horoscope.CurrentSign;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.engine.pricing.SkuCatalog;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.entity.model.horoscope.SignDetail;
import com.zenritec.horoscope.entity.model.horoscope.dbconverter.NoteItem;
import com.zenritec.horoscope.utils.DateUtils2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForecastListActivityTest {

    /**
     * The server starts once for the class; the server-down test restarts it in finally so later
     * tests still reach it.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    // Today and Tomorrow show the server's forecast for the chosen sign (Today with its ratings, matching
    // signs and the quiz and answer-book entries); another sign gets its own text.
    @Test
    public void todayAndTomorrowShowServerForecastForSign() throws Exception {
        // open() uses get(signId - 1), so sign 5 is list index 4 and name index 4 of R.array.k,
        // hence signs[4].
        ForecastListActivity activity = open(5, 1);
        RecyclerView today = tab(activity, 1);
        RecyclerView tomorrow = tab(activity, 2);
        // View types expected in order on Today; the count must match exactly, so adding or
        // removing a card type breaks this check.
        int[] todayCards = {1, 2, 3, 22, 28};
        assertEquals(todayCards.length, today.getAdapter().getItemCount());
        for (int i = 0; i < todayCards.length; i++) {
            assertEquals(todayCards[i], today.getAdapter().getItemViewType(i));
        }
        String[] signs = today.getResources().getStringArray(R.array.k);
        String leoToday = text(today);
        assertTrue(leoToday, leoToday.contains(signs[4]));
        assertEquals(1, tomorrow.getAdapter().getItemViewType(0));
        assertTrue(text(tomorrow).contains(signs[4]));
        assertNotEquals(leoToday, text(tomorrow));

        // Saving index 9 while the screen is open is expected to refresh Today in place; waitUntil
        // gives up silently after 100 rounds, so the assert after it is what fails.
        CurrentSign.getInstance().saveSign(HoroscopeDataManager.getInstance().getZodiacSigns().get(9));
        waitUntil(() -> text(today).contains(signs[9]));
        assertNotEquals(leoToday, text(today));
    }

    // The title's button opens the sign chooser, and the forecast then shows the sign chosen there.
    @Test
    public void titleButtonChangesTheSign() throws Exception {
        ForecastListActivity activity = open(5, 1);
        View change = activity.findViewById(R.id.f_).findViewById(R.id.vi);
        assertTrue(change.isShown());
        change.performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ZodiacChooseActivity choose = Robolectric.buildActivity(ZodiacChooseActivity.class, chooser).setup().get();
        ((RecyclerView) choose.findViewById(R.id.k4)).getChildAt(8).performClick();
        // Grid child 8 matches name index 8; the activity opened earlier is expected to pick up
        // the chosen sign without being rebuilt.
        RecyclerView today = tab(activity, 1);
        String sagittarius = activity.getResources().getStringArray(R.array.k)[8];
        waitUntil(() -> text(today).contains(sagittarius));
        assertTrue(text(today).contains(sagittarius));
    }

    // Week, month and 2019 are locked for a non-premium user, whose "read more" opens the paywall; after the
    // billing stand-in's test purchase they show the server's forecast.
    @Test
    public void weekMonthYearLockedUntilPremium() throws Exception {
        // Sign 7 is name index 6, read below as libra.
        ForecastListActivity activity = open(7, 3);
        RecyclerView week = tab(activity, 3);
        // Type 5 is the locked card a non-premium user gets.
        assertEquals(5, detail(week).getType());
        View readMore = week.getChildAt(0).findViewById(R.id.xv);
        assertTrue(readMore.isShown());
        readMore.performClick();
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("BasePremiumGuideDialog"));

        // Recording a purchase for the SKU key of ("9", 3) and then querying purchases is expected
        // to make the user premium; the screen is reopened so its tabs are built with that state.
        BillingClient.recordPurchaseForTest(new PurchaseRecord(SkuCatalog.findSkuKey("9", 3), "GPA.6", "token",
                System.currentTimeMillis(), true));
        try {
            SubscriptionManager.getInstance().queryPurchases();
            idle();
            activity = open(7, 3);
            String libra = activity.getResources().getStringArray(R.array.k)[6];
            for (int type : new int[]{3, 4, 6}) {
                RecyclerView list = tab(activity, type);
                // Each of tab types 3, 4 and 6 must now hold a readable card (type 1) with the
                // sign's name in its text.
                assertEquals(1, detail(list).getType());
                assertTrue(text(list).contains(libra));
            }
        } finally {
            // Clearing the purchase, querying again and resetting the past-premium flag keep later
            // tests non-premium even when an assert above failed.
            BillingClient.resetForTest();
            SubscriptionManager.getInstance().queryPurchases();
            idle();
            SharedPrefs.getInstance("sp_go_user").setBooleanSync("key_is_premium_user_past", false);
        }
    }

    // A Today forecast saved under 4 h ago is shown from Room.
    @Test
    public void todayShownFromFreshCache() throws Exception {
        // A save time of now is inside the 4 h window, so the cached row is expected; sign 2 gives
        // name index 1 in the tm title.
        RecyclerView today = openTodayWithCache(2, System.currentTimeMillis());
        assertEquals(1, today.getAdapter().getItemViewType(0));
        assertEquals(today.getResources().getStringArray(R.array.k)[1],
                ((TextView) today.getChildAt(0).findViewById(R.id.tm)).getText().toString());
    }

    // An older cache is refetched; with the server unreachable Today shows the retry row, and retry fails the same way.
    @Test
    public void staleCacheAndNoServerShowsRetry() throws Exception {
        // With the server stopped, a cache 5 h old (past the 4 h window) must be refetched, and
        // that fetch fails.
        StubServer.stop();
        try {
            RecyclerView today = openTodayWithCache(3, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(5));
            assertEquals(1, today.getAdapter().getItemCount());
            // 100001 is the retry row's view type, and it is the only item.
            assertEquals(100001, today.getAdapter().getItemViewType(0));

            // Clicking ys retries; with the server still down the same row must come back.
            today.getChildAt(0).findViewById(R.id.ys).performClick();
            idle();
            assertEquals(100001, today.getAdapter().getItemViewType(0));
        } finally {
            StubServer.start();
        }
    }

    /**
     * Inserts a Room forecast for today and the sign, then sets key_save_to_db_time to savedAt,
     * which the fresh or stale tests vary; the stored JSON repeats the sign id and current
     * language and uses one article for both content and summary.
     */
    private static RecyclerView openTodayWithCache(int signId, long savedAt) throws Exception {
        HoroscopeDataManager.getInstance().prepareData().subscribe();
        idle();
        NoteItem item = new NoteItem(DateUtils2.getToday(), signId);
        String content = "{\"category\":1,\"article\":[{\"text\":\"A calm day.\"}]}";
        item.setContent("{\"sign\":" + signId + ",\"lang\":\"" + LanguageManager.getCurrentLanguage()
                + "\",\"content\":" + content + ",\"summary\":" + content + "}");
        DatabaseHolder.getInstance().getDatabase().forecastDao().insert(item);
        SharedPrefs.getInstance("sp_go_user").setLongSync("key_save_to_db_time", savedAt);
        return tab(open(signId, 1), 1);
    }

    /** Opens the forecast screen for the sign on the tab that fromType selects. */
    private static ForecastListActivity open(int signId, int fromType) throws Exception {
        // Sign data is prepared and awaited first so getZodiacSigns() is filled before get(signId
        // - 1); signId is 1-based.
        HoroscopeDataManager.getInstance().prepareData().subscribe();
        idle();
        CurrentSign.getInstance().saveSign(HoroscopeDataManager.getInstance().getZodiacSigns().get(signId - 1));
        ForecastListActivity activity = Robolectric.buildActivity(ForecastListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForecastListActivity.class).putExtra("key_from", fromType)).setup().get();
        idle();
        return activity;
    }

    /** The card list of the tab of that forecast type, once its answer (or the retry row) is shown. */
    private static RecyclerView tab(ForecastListActivity activity, int type) throws InterruptedException {
        // Tabs are matched by the int "type" argument of each attached fragment, not by position;
        // fragments without arguments are skipped.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt("type") == type) {
                RecyclerView list = fragment.getView().findViewById(R.id.q0);
                // Any item ends the wait, including the retry row.
                waitUntil(() -> list.getAdapter().getItemCount() > 0);
                return list;
            }
        }
        throw new AssertionError("no tab of type " + type);
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of idle(), about 100 s in all; it returns without failing, leaving the
        // report to the caller's assert.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
        }
    }

    /** The forecast card, 1 when it may be read, 5 when it is locked. */
    private static SignDetail detail(RecyclerView list) {
        // The cast fails if the tab's adapter is not a ForecastItemAdapter.
        return (SignDetail) ((ForecastItemAdapter) list.getAdapter()).getItem(0);
    }

    /** The forecast text of the list's first card. */
    private static String text(RecyclerView list) {
        // Reads xr from the first attached child; it throws if that child has no xr view.
        return ((TextView) list.getChildAt(0).findViewById(R.id.xr)).getText().toString();
    }

    /**
     * Twenty rounds of running main-looper tasks with 50 ms sleeps, about 1 s per call, so
     * background work can post back.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
