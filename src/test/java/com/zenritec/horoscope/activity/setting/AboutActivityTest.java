/*
 * Robolectric tests of AboutActivity. The debuggable flag on the application info decides whether
 * fg and fo are visible, and a click on fo writes key_already_get_lucky_config to SharedPrefs. A
 * click on fd runs an update check whose reply sets fd's text. The sp_go_user store is cleared
 * before and after every test.
 */
package com.zenritec.horoscope.activity.setting;

import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.db.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * One method serves as both hooks, so no stored value leaks into or out of a test.
     */
    @Before
    @After
    public void reset() {
        SharedPrefs.getInstance("sp_go_user").edit().clear().commit();
    }

    /** A release build shows no debug panel. */
    @Test
    public void releaseBuildHidesDebugPanel() {
        // The flag is changed before the activity is built, so the screen sees it from creation.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(View.GONE, about.findViewById(R.id.fg).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.fo).getVisibility());
    }

    /** A debuggable build shows the panel; its lucky toggle stores a win. */
    @Test
    public void debugBuildShowsPanelAndTogglesLucky() {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(View.VISIBLE, about.findViewById(R.id.fg).getVisibility());
        about.findViewById(R.id.fo).performClick();
        // One click must store 1; the default of 0 applies when the key is absent, and reset
        // cleared it first.
        assertEquals(1, SharedPrefs.getInstance("sp_go_user").getIntOrDefault("key_already_get_lucky_config", 0));
    }

    /** The installed version is older than the newest one, so the update check offers the download. */
    @Test
    public void updateCheckFindsNewerVersion() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView update = about.findViewById(R.id.fd);
        update.performClick();
        // Polls up to 50 times, 100 ms apart, while the text is still empty, giving the check
        // roughly five seconds to answer.
        for (int i = 0; i < 50 && update.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // The expected text is string resource x9, shown when a newer version is found.
        assertEquals(about.getString(R.string.x9), update.getText().toString());
    }
}
