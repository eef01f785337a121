/*
 * Robolectric test of AnswerBookActivity. It clicks R.id.fu and advances the main looper's clock
 * ten seconds, in one-second steps, so that delayed work posted by the click runs. It then checks
 * that the first child of the PagingView R.id.fs shows an answer-book line and that R.id.fu is
 * enabled again with the text R.string.cy.
 */
package com.zenritec.horoscope.activity.answerbook;

import android.os.Looper;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.LanguageManager;
import com.zenritec.horoscope.widget.PagingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnswerBookActivityTest {

    /** A tap on "ask" shows a line of the answer book text, then the button turns the page back. */
    @Test
    public void askShowsRandomLineFromAnswerBook() throws Exception {
        AnswerBookActivity activity = Robolectric.buildActivity(AnswerBookActivity.class).setup().get();
        TextView button = activity.findViewById(R.id.fu);
        button.performClick();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        String answer = ((TextView) ((PagingView) activity.findViewById(R.id.fs)).getChildAt(0)).getText().toString();
        assertFalse(answer.isEmpty());
        // Splitting on newlines means the answer must equal a whole line, not just part of one.
        assertTrue(Arrays.asList(LanguageManager.getAnswerBookText().split("\n")).contains(answer));
        assertEquals(activity.getString(R.string.cy), button.getText().toString());
        assertTrue(button.isEnabled());
    }
}
