/*
 * Robolectric tests of the palm test list and its question screen. The first test clicks the
 * list's first row, takes the intent that click started and builds PalmQuestionActivity from it.
 * The second test builds that screen directly with the same test type. Each test idles the main
 * looper once so the questions load before the title, pager and "next" button are read. Options
 * are clicked inside the RecyclerView that is the second child of a page's root view.
 */
package com.zenritec.horoscope.activity.palm.test;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.data.ad.AdModuleHolder;
import com.zenritec.horoscope.widget.TitleLayout;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PalmTypeListActivityTest {

    /** The first type opens the full test, whose first question comes from the local main-lines JSON; a pick enables "next". */
    @Test
    public void fullTestAsksLocalQuestionsAndPickEnablesNext() {
        // setup() runs the activity up to resumed, so the list has laid out its rows before the
        // click.
        PalmTypeListActivity list = Robolectric.buildActivity(PalmTypeListActivity.class).setup().get();
        ((RecyclerView) list.findViewById(R.id.jd)).getChildAt(0).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent must carry test type 8; -1 is returned only if the extra is missing.
        assertEquals(8, intent.getIntExtra("TEST_TYPE", -1));

        PalmQuestionActivity test = Robolectric.buildActivity(PalmQuestionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(test.getString(R.string.in) + " - " + test.getString(R.string.ku), ((TitleLayout) test.findViewById(R.id.f_)).getTitleText());
        TextView next = test.findViewById(R.id.iw);
        // The counter "(1/2)" at the end of the button text shows the first of two questions.
        assertTrue(next.getText().toString().endsWith("(1/2)"));
        // "next" stays disabled until an option is picked, which the last lines of this test
        // check.
        assertFalse(next.isEnabled());

        ViewPager pager = test.findViewById(R.id.it);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView options = (RecyclerView) ((ViewGroup) page.getView()).getChildAt(1);
        assertTrue(options.getAdapter().getItemCount() > 0);
        options.getChildAt(0).performClick();
        assertTrue(next.isEnabled());
    }

    /** Back on the second question returns to the first, also while the result ad is loaded but not yet shown. */
    @Test
    public void backReturnsToThePreviousQuestionPastAnUnshownAd() {
        // The list is skipped and the question screen gets test type 8 directly.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PalmQuestionActivity.class).putExtra("TEST_TYPE", 8);
        PalmQuestionActivity test = Robolectric.buildActivity(PalmQuestionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = test.findViewById(R.id.it);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        ((RecyclerView) ((ViewGroup) page.getView()).getChildAt(1)).getChildAt(0).performClick();
        test.findViewById(R.id.iw).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After a pick, "next" moves the pager from page 0 to page 1.
        assertEquals(1, pager.getCurrentItem());

        AdModuleHolder ad = new AdModuleHolder();
        ad.setModuleType(4124);
        ad.setModuleInfo(new AdModuleInfoBean());
        // A loaded ad holder is posted on the default EventBus and left unshown, so back runs
        // while that ad is pending.
        EventBus.getDefault().post(ad);
        test.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        // isFinishing staying false shows that back was used by the pager and did not close the
        // screen.
        assertFalse(test.isFinishing());
    }
}
