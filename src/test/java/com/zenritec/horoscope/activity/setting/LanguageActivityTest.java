/*
 * Robolectric tests that change the app language through the settings screen and then check
 * language-dependent texts. The first test clicks a language row, confirms in the dialog it finds
 * by tag, and checks the stored code, the manager's language index and the restart intent. The
 * second writes a code straight into the "sp_go_user" prefs and reads texts from a freshly built
 * answer book through askedAnswerBook. Both tests remove the stored key and restore the default
 * Locale in finally, because the prefs entry and the JVM-wide default locale would otherwise carry
 * into later tests.
 */
package com.zenritec.horoscope.activity.setting;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.StartActivity;
import com.zenritec.horoscope.activity.answerbook.AnswerBookActivity;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.LanguageManager;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.widget.PagingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    /** Picking Spanish and confirming stores it, uses the Spanish raw files and restarts the app. */
    @Test
    public void confirmedLanguageIsStoredAndAppRestarts() {
        // Saved up front because applying a language may change the JVM default locale, which
        // outlives this test.
        Locale before = Locale.getDefault();
        try {
            LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
            activity.findViewById(R.id.hn).performClick();
            // Running the main looper carries out the posted fragment transaction, so the dialog
            // can be found by its tag on the next line.
            shadowOf(Looper.getMainLooper()).idle();
            LogoutDialogFragment dialog = (LogoutDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ChangeLanguageDialog");
            dialog.getView().findViewById(R.id.pc).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("es", SharedPrefs.getInstance("sp_go_user").getString("setting_language"));
            assertEquals(1, LanguageManager.getCurrentLanguageIndex());
            // getNextStartedActivity pops the oldest unconsumed start intent and gives null if
            // nothing was started, in which case the next line throws instead of failing an
            // assertion.
            Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
        } finally {
            SharedPrefs.getInstance("sp_go_user").removeKeys("setting_language");
            Locale.setDefault(before);
        }
    }

    /** With Spanish saved, a screen and the answer book show Spanish; an unknown saved code falls back to English. */
    @Test
    public void savedLanguageShowsItsTexts() {
        Locale before = Locale.getDefault();
        SharedPrefs prefs = SharedPrefs.getInstance("sp_go_user");
        try {
            prefs.setStringSync("setting_language", "es");
            // Each askedAnswerBook call builds a new activity, so the three calls are three
            // separate screens; the answer is only checked to appear somewhere in raw resource c,
            // not to be one fixed text.
            assertEquals("Piensa en tu pregunta y toca el libro", askedAnswerBook().get(0));
            assertEquals("Preguntar de nuevo", askedAnswerBook().get(1));
            assertTrue(StringUtils.getRawResourceText(R.raw.c).contains(askedAnswerBook().get(2)));

            // An unknown code is stored to reach the fallback; no restart is needed because each
            // newly built activity reads the setting again.
            prefs.setStringSync("setting_language", "xx");
            List<String> english = askedAnswerBook();
            assertEquals("Think of your question, then tap the book", english.get(0));
            // The fallback answer must come from raw resource a, where the Spanish case drew on
            // raw resource c.
            assertTrue(StringUtils.getRawResourceText(R.raw.a).contains(english.get(2)));
        } finally {
            prefs.removeKeys("setting_language");
            Locale.setDefault(before);
        }
    }

    /** The answer book's hint, then, after a question, its button and the answer. */
    private static List<String> askedAnswerBook() {
        AnswerBookActivity book = Robolectric.buildActivity(AnswerBookActivity.class).setup().get();
        // The hint is read before the click, while the screen is still in its first state.
        String hint = ((TextView) book.findViewById(R.id.ft)).getText().toString();
        TextView button = book.findViewById(R.id.fu);
        button.performClick();
        // Advances the paused main looper's clock by 10 s so that tasks posted with a delay up to
        // that long run before the answer is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The answer is taken from the PagingView's first child, which the cast requires to be a
        // TextView.
        String answer = ((TextView) ((PagingView) book.findViewById(R.id.fs)).getChildAt(0)).getText().toString();
        // The order hint, button text, answer matches the indices 0, 1 and 2 that both tests read.
        return Arrays.asList(hint, button.getText().toString(), answer);
    }
}
