/*
 * Robolectric tests of ArticleTabFragment hosted in a plain FragmentActivity, once with StubServer
 * running and once with it stopped. Both first load the zodiac data and save the sign at index 2
 * as current; the assertions then expect that sign, Gemini, as the second tab. Asynchronous
 * results are awaited by polling in waitUntil. The @After step clears CurrentSign, so the saved
 * sign does not carry over into later tests.
 */
package com.zenritec.horoscope.activity.article;

import android.arch.lifecycle.LiveData;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.horoscope.CurrentSign;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleTabFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * The tabs are the server's topics with the user's sign second; For you lists the server's articles for
     * that sign, newest first, and tapping one opens its page in ArticleDetailActivity.
     */
    @Test
    public void serverTopicsListArticlesAndOpenOne() throws Exception {
        TabLayout tabs = openArticlesAsGemini();
        // Four tabs here, against 21 in the fallback test, tells apart the server's topic list and
        // the local one.
        assertEquals(4, tabs.getTabCount());
        assertEquals("For you", tabs.getTabAt(0).getText().toString());
        assertEquals("Gemini", tabs.getTabAt(1).getText().toString());

        RecyclerView list = tabs.getRootView().findViewById(R.id.pa);
        // The list fills only after the articles arrive, so the test polls; if no row ever
        // appears, waitUntil gives up after about 4 seconds and the next line fails.
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals("Reading your horoscope the right way", ((TextView) list.getChildAt(0).findViewById(R.id.xy)).getText().toString());
        list.getChildAt(0).performClick();
        // The click only records the start, so the detail activity is built from the recorded
        // intent to check the URL its WebView loads.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        assertEquals("http://news.service.example/news/n106", shadowOf((WebView) detail.findViewById(R.id.hc)).getLastLoadedUrl());
    }

    /** With no server the topics request fails, so the tabs come from R.raw.i with the user's sign second. */
    @Test
    public void failedTopicsFallBackToLocalListWithSignSecond() throws Exception {
        // Stopping the server makes the topics request fail; the finally block restarts it so the
        // other test and later classes still reach StubServer.
        StubServer.stop();
        try {
            TabLayout tabs = openArticlesAsGemini();
            assertEquals(21, tabs.getTabCount());
            assertEquals("For you", tabs.getTabAt(0).getText().toString());
            assertEquals("Gemini", tabs.getTabAt(1).getText().toString());
            assertTrue(tabs.getRootView().findViewById(R.id.p9).isShown());
        } finally {
            StubServer.start();
        }
    }

    private static TabLayout openArticlesAsGemini() throws InterruptedException {
        HoroscopeDataManager.getInstance().prepareData().subscribe();
        // Polls until the sign list is filled, since get(2) straight after subscribe could
        // otherwise find it empty.
        waitUntil(() -> !HoroscopeDataManager.getInstance().getZodiacSigns().isEmpty());
        CurrentSign.getInstance().saveSign(HoroscopeDataManager.getInstance().getZodiacSigns().get(2));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be looked up on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ArticleTabFragment()).commitNow();
        TabLayout tabs = activity.findViewById(R.id.p8);
        waitUntil(() -> tabs.getTabCount() > 0);
        return tabs;
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round idles the main looper and sleeps 20 ms so background work can post back; the
        // loop stops as soon as the condition holds and gives up silently after 200 rounds,
        // leaving the caller's assertions to fail.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @After
    public void clearSign() throws Exception {
        // LiveData.setValue is protected, so it is reached by reflection; setting null resets the
        // CurrentSign singleton, which all tests share.
        Method setValue = LiveData.class.getDeclaredMethod("setValue", Object.class);
        setValue.setAccessible(true);
        setValue.invoke(CurrentSign.getInstance(), (Object) null);
    }
}
