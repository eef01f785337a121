/*
 * Robolectric test that follows the quiz from its entry card in Today's forecast to the result,
 * against the stub server. It loads the zodiac data, saves the first sign, opens the forecast list
 * and finds today's card list in the fragment whose "type" argument is 1. The card at position 3
 * must have view type 22, and clicking it starts the quiz screen. The test clicks each question's
 * first option until the result page shows. The expected headline is read from the same
 * content-quiz.json the server answers with. waitUntil and idle move the looper clock forward in
 * small steps, and waitUntil gives up after a fixed number of rounds.
 */
package com.zenritec.horoscope.activity.quiz;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenritec.horoscope.activity.home.forecast.ForecastListActivity;
import com.zenritec.horoscope.engine.horoscope.CurrentSign;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.widget.NoScrollViewPager;
import com.zenritec.horoscope.widget.TitleLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizQuestionActivityTest {

    /**
     * The stub server is started once for the class, before any quiz content is requested.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * The quiz entry card of Today's forecast opens the quiz on its subject's topics; the topic's questions come
     * from the server, and answering each with its first option gives the result those options point to.
     */
    @Test
    public void entryCardTopicQuestionsAnsweredShowResult() throws Exception {
        // subscribe() only starts the data load; the idle() after it lets the load finish before
        // getZodiacSigns is read.
        HoroscopeDataManager.getInstance().prepareData().subscribe();
        idle();
        CurrentSign.getInstance().saveSign(HoroscopeDataManager.getInstance().getZodiacSigns().get(0));
        ForecastListActivity forecast = Robolectric.buildActivity(ForecastListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForecastListActivity.class).putExtra("key_from", 1)).setup().get();
        RecyclerView today = null;
        // Only the fragment whose arguments carry type 1 holds today's list. If none does, today
        // stays null and the test fails with an exception at the first wait.
        for (Fragment fragment : forecast.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt("type") == 1) {
                today = fragment.getView().findViewById(R.id.q0);
            }
        }
        // The result is copied into a variable that is never reassigned, so the lambda below can
        // use it.
        RecyclerView cards = today;
        // waitUntil never fails by itself: after its last round it returns, and the assert that
        // follows decides.
        waitUntil(() -> cards.getAdapter().getItemCount() > 3);
        assertEquals(22, cards.getAdapter().getItemViewType(3));
        // Scrolling and idling first makes the card at position 3 be bound;
        // findViewHolderForAdapterPosition gives null for a position with no laid-out holder.
        cards.scrollToPosition(3);
        idle();
        cards.findViewHolderForAdapterPosition(3).itemView.performClick();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        QuizQuestionActivity activity = Robolectric.buildActivity(QuizQuestionActivity.class, intent).setup().get();
        QuizTopicFragment topic = (QuizTopicFragment) activity.getSupportFragmentManager().getFragments().get(0);
        TextView next = topic.getView().findViewById(R.id.iw);
        // "next" becomes enabled only once the topic's questions have arrived from the server.
        waitUntil(next::isEnabled);
        next.performClick();
        NoScrollViewPager pages = topic.getView().findViewById(R.id.it);
        while (shownPage(topic, pages) instanceof QuestionFragment) {
            RecyclerView options = shownPage(topic, pages).getView().findViewById(R.id.qm);
            // Each question is answered with its first option, which the test expects to lead to
            // the first result.
            options.getChildAt(0).performClick();
            idle();
        }

        assertTrue(shownPage(topic, pages) instanceof QuizResultFragment);
        TextView result = shownPage(topic, pages).getView().findViewById(R.id.q7);
        waitUntil(() -> result.getText().length() > 0);
        String name = ((TitleLayout) topic.getView().findViewById(R.id.f_)).getTitleText();
        // The result text must begin with the expected headline followed by a blank line.
        assertTrue(result.getText().toString().startsWith(firstResultHeadline(name) + "\n\n"));
    }

    /**
     * The page the topic's pager shows, as its fragment manager holds it. Each questions list that reaches the topic
     * (also one loaded for a neighbouring topic) builds a new adapter, whose own page objects are then not shown.
     */
    private static Fragment shownPage(QuizTopicFragment topic, NoScrollViewPager pages) {
        // FragmentPagerAdapter adds each page under the tag "android:switcher:" plus the pager id
        // and position, so this finds the page that is actually attached.
        return topic.getChildFragmentManager().findFragmentByTag("android:switcher:" + pages.getId() + ":" + pages.getCurrentItem());
    }

    /** The headline of the first result of the named topic in the server's quiz, where every first option points. */
    private static String firstResultHeadline(String topicName) throws Exception {
        JsonObject quiz = new Gson().fromJson(Files.readString(StubServer.dataDir().resolve("content-quiz.json")), JsonObject.class);
        for (JsonElement subject : quiz.getAsJsonArray("subjects")) {
            for (JsonElement topic : subject.getAsJsonObject().getAsJsonArray("topics")) {
                if (topic.getAsJsonObject().get("name").getAsString().equals(topicName)) {
                    JsonObject results = topic.getAsJsonObject().getAsJsonObject("results");
                    // Gson's JsonObject keeps the keys in file order, so the first key is the
                    // first result written in the file.
                    return results.getAsJsonObject(results.keySet().iterator().next()).get("headline").getAsString();
                }
            }
        }
        // Reached only when no topic in any subject has the title's name.
        throw new AssertionError("no topic " + topicName);
    }

    /**
     * Each round is one idle(), so the wait lasts at most 100 rounds, about 100 s of looper time.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
        }
    }

    /**
     * Ten steps of 100 ms move the looper clock by 1 s and run any delayed posts that become due.
     * The 20 ms sleeps give background threads time to post their results.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
