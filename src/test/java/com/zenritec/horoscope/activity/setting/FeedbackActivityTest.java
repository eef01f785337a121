/*
 * Robolectric tests of FeedbackActivity run against StubServer, whose store directory holds
 * feedback.txt. The first test counts lines before and after instead of assuming an empty file. It
 * checks that f9 is disabled while the fields are empty, fills the name and the text, confirms in
 * the FeedbackConfirm dialog and waits for one new line holding the text. The second leaves the
 * name empty and expects the screen to stay open with focus on the name field.
 */
package com.zenritec.horoscope.activity.setting;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.daily.zodiac.signs.horoscope.palmistry.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    // With no text (and no tag) submit stays off; a confirmed text reaches the feedback server, which keeps it,
    // and the screen closes.
    @Test
    public void emptyTextRefusedAndConfirmedTextReachesServer() throws Exception {
        Path kept = StubServer.storeDir().resolve("feedback.txt");
        // Counting first lets entries from earlier runs stay in the file; a missing file counts as
        // zero lines.
        int before = lines(kept).size();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertFalse(feedback.findViewById(R.id.f9).isEnabled());

        ((EditText) feedback.findViewById(R.id.ez)).setText("Ann");
        ((EditText) feedback.findViewById(R.id.f7)).setText("The weekly forecast helps me plan");
        // Filling both fields is what turns submit on here.
        assertTrue(feedback.findViewById(R.id.f9).isEnabled());
        feedback.findViewById(R.id.f9).performClick();
        idle();
        DialogFragment confirm = (DialogFragment) feedback.getSupportFragmentManager().findFragmentByTag("FeedbackConfirm");
        confirm.getDialog().findViewById(R.id.mz).performClick();
        // The screen finishes on confirm, before the upload shows up, so the server's file is
        // polled afterwards.
        assertTrue(feedback.isFinishing());
        // Waits up to 50 idle rounds, about 200 ms each, for the line count to change.
        for (int i = 0; i < 50 && lines(kept).size() == before; i++) {
            idle();
        }
        List<String> after = lines(kept);
        assertEquals(before + 1, after.size());
        // The new entry is at index before, the first line after the old content, and its JSON
        // must carry the typed text as detail.
        assertTrue(after.get(before).contains("\"detail\":\"The weekly forecast helps me plan\""));
    }

    // Without a name the screen stays open with what was typed and asks for the name.
    @Test
    public void emptyNameKeepsTheFeedback() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.f7)).setText("The daily forecast is too short");
        feedback.findViewById(R.id.f9).performClick();
        // Advances the clock two seconds so any delayed reaction to the click has run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(feedback.isFinishing());
        assertTrue(feedback.findViewById(R.id.ez).hasFocus());
    }

    /**
     * Returns an empty list while the file does not exist yet, so the first run starts from zero.
     */
    private static List<String> lines(Path file) throws Exception {
        return Files.exists(file) ? Files.readAllLines(file) : Collections.emptyList();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
