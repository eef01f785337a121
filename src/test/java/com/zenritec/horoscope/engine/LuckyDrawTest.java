/*
 * Robolectric tests of the lucky draw, whose outcome is kept in the "sp_go_user" prefs under
 * key_already_get_lucky_config: 0 before any draw, 1 for a win and -1 for a loss, as the tests
 * assert. boughtUserWithLuckyRatio marks the app debuggable, reinitializes Logger, sets a test
 * channel in "sp_app_setting" and installs a base config with the given lucky_user_ratio;
 * AppStatsHelper.setPalmQuota(FACE_ROUTE) then triggers the draw. reset undoes each of those
 * changes after every test so no test sees another's setup.
 */
package com.zenritec.horoscope.engine;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.zenritec.horoscope.activity.LuckyFreeDialogFragment;
import com.zenritec.horoscope.activity.main.MainActivity;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.entity.model.config.BaseConfigResponse;
import com.zenritec.horoscope.utils.Logger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LuckyDrawTest {

    private static final int FACE_ROUTE = 2;

    @After
    public void reset() {
        EngineConfig.getInstance().updateBaseConfig(null);
        // Logger.init is called again after clearing the debuggable bit, so whatever it derives
        // from the app is recomputed for the next test.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        Logger.init(RuntimeEnvironment.getApplication());
        SharedPrefs.getInstance("sp_go_user").edit().clear().commit();
        SharedPrefs.getInstance("sp_app_setting").edit().clear().commit();
    }

    private static void boughtUserWithLuckyRatio(String ratio) {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Logger.init(app);
        SharedPrefs.getInstance("sp_app_setting").setIntSync("sp_key_test_channel", 1);
        // The ratio goes into the JSON as a string value; a null ratio installs no base config at
        // all.
        EngineConfig.getInstance().updateBaseConfig(ratio == null ? null
                : new Gson().fromJson("{\"lucky_user_ratio\":\"" + ratio + "\"}", BaseConfigResponse.class));
    }

    private static int luckyFlag() {
        return SharedPrefs.getInstance("sp_go_user").getIntOrDefault("key_already_get_lucky_config", 0);
    }

    /** A won draw after the face report is stored and the main screen shows the lucky dialog. */
    @Test
    public void winnerSeesLuckyDialogOnMainScreen() {
        // With a ratio of "100" the test expects the draw to be won.
        boughtUserWithLuckyRatio("100");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        AppStatsHelper.setPalmQuota(FACE_ROUTE);
        // Pausing and resuming brings the main screen back to the foreground after the draw, where
        // the lucky dialog is expected to appear.
        main.pause().resume();
        idle();
        assertEquals(1, luckyFlag());
        boolean shown = false;
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            // The |= keeps the result true once any fragment in the manager is the lucky dialog.
            shown |= fragment instanceof LuckyFreeDialogFragment;
        }
        assertTrue("lucky dialog shown", shown);
    }

    /** The stand-in's organic users never draw. */
    @Test
    public void organicUserDoesNotDraw() {
        // Without boughtUserWithLuckyRatio, triggering the draw must leave the flag at its default
        // 0.
        AppStatsHelper.setPalmQuota(FACE_ROUTE);
        assertEquals(0, luckyFlag());
    }

    /** Without the server's base config the draw is lost, and a loss is final. */
    @Test
    public void drawWithoutConfigLosesForGood() {
        boughtUserWithLuckyRatio(null);
        AppStatsHelper.setPalmQuota(FACE_ROUTE);
        // A winning ratio installed after the loss, followed by another trigger, must not change
        // the stored -1.
        boughtUserWithLuckyRatio("100");
        AppStatsHelper.setPalmQuota(FACE_ROUTE);
        assertEquals(-1, luckyFlag());
        assertFalse(LuckyDrawManager.showFirstWinDialog());
    }

    /**
     * Wraps InterruptedException in a RuntimeException so the tests need not declare it.
     */
    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
