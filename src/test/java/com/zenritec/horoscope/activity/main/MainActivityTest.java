/*
 * Robolectric tests of the main screen build MainActivity, drain the main looper with idle, and
 * then check three things: which fragments are shown, whether the sliding guide is started, and
 * whether the update dialog appears. The version check state lives in the SharedPrefs store
 * "sp_go_user". forgetVersionCheck clears it after every test, and updateDialogOnlyForOlderVersion
 * also clears it before each of its two builds, so each build starts with no stored check.
 * StubServer is started once for the class, before any test runs.
 */
package com.zenritec.horoscope.activity.main;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.AppStatsHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * Runs after every test so a version check stored by one test does not carry into the next.
     * The third key removed is the newest version code as text, as AppStatsHelper reports it at
     * that moment.
     */
    @After
    public void forgetVersionCheck() {
        SharedPrefs.getInstance("sp_go_user").removeKeys("key_version_check_time", "key_new_version_code",
                String.valueOf(AppStatsHelper.getNewVersionCode()));
    }

    // Main screen: comes up on the Home tab with its feature cards; tapping the Discovery tab shows that page instead.
    @Test
    public void mainShowsHomeTabAndSwitchesTabs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the fragment transactions posted during setup run before any fragment is looked up
        // by tag.
        idle();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        assertTrue(home.isVisible());
        assertTrue(main.findViewById(R.id.ul).isSelected());
        // A count above one rules out an empty or single-item list in the home fragment's
        // RecyclerView.
        assertTrue(((RecyclerView) home.getView().findViewById(R.id.q0)).getAdapter().getItemCount() > 1);

        main.findViewById(R.id.ut).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("DiscoveryFragment").isVisible());
        // Checks the instance found before the click, so this proves that very fragment was hidden
        // by the switch.
        assertTrue(home.isHidden());
        assertTrue(main.findViewById(R.id.uv).isSelected());
        assertFalse(main.findViewById(R.id.ul).isSelected());
    }

    // The sliding guide opens over the first main screen only, and closes on its button.
    @Test
    public void slidingGuideShownOnce() throws Exception {
        // The first MainActivity built in this test must start the guide; the start is read back
        // from the application's started-activity queue.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        Intent guide = startedGuide();
        assertNotNull(guide);
        // The guide is built from the recorded intent, so it gets whatever extras MainActivity put
        // in it.
        SlidingGuideActivity activity = Robolectric.buildActivity(SlidingGuideActivity.class, guide).setup().get();
        activity.findViewById(R.id.gv).performClick();
        // isFinishing being true shows the click on gv called finish on the guide.
        assertTrue(activity.isFinishing());

        // A second build in the same test must not start the guide again, which shows the first
        // showing was remembered.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertNull(startedGuide());
    }

    // An up-to-date app gets no update dialog; one older than the newest version gets it, with the update notes.
    @Test
    public void updateDialogOnlyForOlderVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        forgetVersionCheck();
        // Installed version code 65 is the case the test expects to get no dialog; the second half
        // sets 64 and expects the dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(65);
        MainActivity upToDate = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls up to 50 times until the check has finished, so the missing dialog is not just a
        // check still in flight. Each idle sleeps about 200 ms, which allows roughly 10 s in
        // total.
        for (int i = 0; i < 50 && !AppStatsHelper.hasCheckedVersion(); i++) {
            idle();
        }
        assertTrue(AppStatsHelper.hasCheckedVersion());
        // One more drain lets a dialog posted right after the check appear before asserting there
        // is none.
        idle();
        assertNull(upToDate.getSupportFragmentManager().findFragmentByTag("UpdateVerison"));

        forgetVersionCheck();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(64);
        MainActivity older = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until the dialog fragment appears or 50 rounds pass; if it never appears, the
        // lookup below yields null and getDialog throws.
        for (int i = 0; i < 50 && older.getSupportFragmentManager().findFragmentByTag("UpdateVerison") == null; i++) {
            idle();
        }
        DialogFragment dialog = (DialogFragment) older.getSupportFragmentManager().findFragmentByTag("UpdateVerison");
        // The notes are compared in full, so any change to the served update text fails this test.
        assertEquals("Weekly forecasts load faster and the palm scan reads more lines.",
                ((TextView) dialog.getDialog().findViewById(R.id.gg)).getText().toString());
    }

    /**
     * Consumes started-activity intents until it finds one for SlidingGuideActivity or the queue
     * is empty. Other activities started by MainActivity are dropped along the way, and null means
     * the guide was not started.
     */
    private static Intent startedGuide() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(SlidingGuideActivity.class.getName()));
        return intent;
    }

    /**
     * Runs the main looper ten times with 20 ms sleeps in between, about 200 ms per call, giving
     * background work time to post its results back.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
