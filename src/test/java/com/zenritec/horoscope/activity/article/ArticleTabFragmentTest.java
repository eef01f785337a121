package com.zenritec.horoscope.activity.article;

import android.arch.lifecycle.LiveData;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.horoscope.CurrentSign;
import com.zenritec.horoscope.entity.model.horoscope.ZodiacSign;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleTabFragmentTest {

    /** Job 11: the topics request fails, so the tabs come from R.raw.i with the user's sign second. */
    @Test
    public void failedTopicsFallBackToLocalListWithSignSecond() throws Exception {
        ZodiacSign gemini = new ZodiacSign();
        gemini.setSignId(3);
        CurrentSign.getInstance().saveSign(gemini);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ArticleTabFragment()).commitNow();
        TabLayout tabs = activity.findViewById(R.id.p8);
        for (int i = 0; i < 200 && tabs.getTabCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(21, tabs.getTabCount());
        assertEquals("For you", tabs.getTabAt(0).getText().toString());
        assertEquals("Gemini", tabs.getTabAt(1).getText().toString());
        assertTrue(activity.findViewById(R.id.p9).isShown());
    }

    @After
    public void clearSign() throws Exception {
        Method setValue = LiveData.class.getDeclaredMethod("setValue", Object.class);
        setValue.setAccessible(true);
        setValue.invoke(CurrentSign.getInstance(), (Object) null);
    }
}
