package com.zenritec.horoscope.activity.setting;

import android.content.pm.ApplicationInfo;
import android.view.View;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.db.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @After
    public void reset() {
        SharedPrefs.getInstance("sp_go_user").edit().clear().commit();
    }

    /** Job 44: a release build shows no debug panel. */
    @Test
    public void releaseBuildHidesDebugPanel() {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(View.GONE, about.findViewById(R.id.fg).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.fo).getVisibility());
    }

    /** Job 44: a debuggable build shows the panel; its lucky toggle stores a win. */
    @Test
    public void debugBuildShowsPanelAndTogglesLucky() {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(View.VISIBLE, about.findViewById(R.id.fg).getVisibility());
        about.findViewById(R.id.fo).performClick();
        assertEquals(1, SharedPrefs.getInstance("sp_go_user").getIntOrDefault("key_already_get_lucky_config", 0));
    }
}
