/*
 * Robolectric tests that start CharacteristicActivity with or without a HOROSCOPE_ID extra and
 * check its ViewPager: the page count and the first page's body and heading text, or no adapter at
 * all.
 */
package com.zenritec.horoscope.activity.characteristic;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CharacteristicActivityTest {

    /** HOROSCOPE_ID 2 shows that sign's 8 sections from the local JSON plus a closing page. */
    @Test
    public void showsSectionsOfChosenSign() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CharacteristicActivity.class).putExtra("HOROSCOPE_ID", 2);
        CharacteristicActivity activity = Robolectric.buildActivity(CharacteristicActivity.class, intent).setup().get();
        // Runs the tasks posted to the main looper, so pages filled after setup exist before the
        // pager's children are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.gd);
        assertEquals(9, pager.getAdapter().getCount());
        // getChildAt(0) is the first attached page view; passing the text as the assertTrue
        // message shows the actual body when the check fails.
        TextView body = pager.getChildAt(0).findViewById(R.id.n9);
        assertTrue(body.getText().toString(), body.getText().toString().startsWith("Taurus"));
        assertEquals("Personality", ((TextView) pager.getChildAt(0).findViewById(R.id.hu)).getText().toString());
    }

    /** Without a sign id the screen opens with no pages instead of crashing. */
    @Test
    public void missingSignShowsNoPages() {
        // No intent is given, so the activity finds no HOROSCOPE_ID extra to read.
        CharacteristicActivity activity = Robolectric.buildActivity(CharacteristicActivity.class).setup().get();
        assertNull(((ViewPager) activity.findViewById(R.id.gd)).getAdapter());
    }
}
