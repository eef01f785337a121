/*
 * Robolectric test of the tarot flow against the stub server, which is started once for the class.
 * It clicks through the intro fragment, the birthday dialog found by tag in the intro's child
 * fragment manager, and the submit button, then polls the k1 container until a TarotResultFragment
 * with a view is there and its card name has been filled in. The card named on screen is looked up
 * in the stub server's content-tarot.json, and its text paragraphs joined by blank lines must
 * equal the body shown.
 */
package com.zenritec.horoscope.activity.tarot;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenritec.horoscope.engine.AppStatsHelper;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TarotActivityTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before any test in the class, so the server is up before the first activity is
        // built.
        StubServer.start();
    }

    /** A birthday picked in the dialog is submitted and stored; the server's card of the day is shown, its name and text. */
    @Test
    public void birthdaySubmittedShowsCardOfTheDay() throws Exception {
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
        // Digits are not pattern letters in SimpleDateFormat, so "1999" is copied as is and only
        // MM and dd are filled from today's date, both padded to two digits.
        assertEquals(new SimpleDateFormat("1999-MM-dd", Locale.US).format(new Date()), birthday);

        intro.getView().findViewById(R.id.tg).performClick();
        // Read right after the click with no looper run in between, so the birthday must be stored
        // within the click handler itself.
        assertEquals(birthday, AppStatsHelper.getTarotBirthDay());
        Fragment result = null;
        // Polls up to 100 rounds of idle (about 100 ms each) until the container holds a result
        // fragment with a view; if that never happens, result is null or the wrong type and the
        // next line throws.
        for (int i = 0; i < 100 && !(result instanceof TarotResultFragment && result.getView() != null); i++) {
            idle();
            result = activity.getSupportFragmentManager().findFragmentById(R.id.k1);
        }
        TextView name = result.getView().findViewById(R.id.u7);
        // The name fills in only after the server's reply arrives, so it is polled separately from
        // the fragment.
        for (int i = 0; i < 100 && name.getText().length() == 0; i++) {
            idle();
        }
        JsonObject card = card(name.getText().toString());
        List<String> text = new ArrayList<>();
        card.getAsJsonArray("text").forEach(paragraph -> text.add(paragraph.getAsString()));
        // The paragraphs from the JSON are joined with a blank line ("\n\n") between each pair to
        // match the body text.
        assertEquals(String.join("\n\n", text), ((TextView) result.getView().findViewById(R.id.n9)).getText().toString());
        // No "LoadView" fragment may remain once the result is shown.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LoadView"));
    }

    /** The server's tarot card whose name is shown (in capitals). */
    private static JsonObject card(String shownName) throws Exception {
        // Reads the stub server's data file and compares each card name upper-cased with the shown
        // name, since the screen shows it in capitals; an AssertionError naming the shown text is
        // thrown when nothing matches.
        JsonObject tarot = new Gson().fromJson(Files.readString(StubServer.dataDir().resolve("content-tarot.json")), JsonObject.class);
        for (JsonElement card : tarot.getAsJsonArray("cards")) {
            if (card.getAsJsonObject().get("name").getAsString().toUpperCase().equals(shownName)) {
                return card.getAsJsonObject();
            }
        }
        throw new AssertionError("no card named " + shownName);
    }

    private static void idle() throws InterruptedException {
        // Five rounds of looper run plus 20 ms sleep, about 100 ms per call.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
