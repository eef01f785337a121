/*
 * Robolectric tests of the settings hub and the screens its rows open, each building
 * SettingActivity (or a screen reached from it) and clicking rows by the drawable index of their
 * MainAdapter item. findRow only searches children the RecyclerView has laid out, so the
 * 2000dp-tall screen qualifier keeps rows from being off-screen and missing. The idle helper
 * alternates main looper runs with short sleeps so results from other threads can post back before
 * assertions. The tests cover row navigation, the notification toggle and its scheduled job,
 * logout, an update check with the stub server stopped, and the two-step delete-my-data
 * confirmation.
 */
package com.zenritec.horoscope.activity.setting;

import android.app.ActivityManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.main.MainAdapter;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.ProfileManager;
import com.zenritec.horoscope.engine.notification2.NotificationSettings;
import com.zenritec.horoscope.entity.model.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings hub and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SettingActivityTest {

    @Test
    public void hubRowsOpenFeedbackAboutAndPrivacy() throws Exception {
        // Each row click below is followed by nextStarted, which consumes one start intent, so
        // clicks and checks must stay paired in this order.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        clickRow(setting, R.drawable.tx);
        nextStarted(FeedbackActivity.class);
        clickRow(setting, R.drawable.tw);
        nextStarted(AboutActivity.class);
        clickRow(setting, R.drawable.ty);
        nextStarted(PrivacySettingActivity.class);
    }

    @Test
    public void todayToggleStoresSwitchAndSchedulesPushJob() throws Exception {
        // The switch is forced off first so that the first click turns it on whatever state an
        // earlier test left, and the second click turns it off again.
        NotificationSettings.setNotificationSwitch(false);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        clickRow(setting, R.drawable.u0);
        assertTrue(NotificationSettings.isNotificationSwitch());
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Turning the switch on must leave a job with id 274 pending in the system JobScheduler.
        assertNotNull(jobs.getPendingJob(274));
        clickRow(setting, R.drawable.u0);
        assertFalse(NotificationSettings.isNotificationSwitch());
    }

    @Test
    public void logoutAfterConfirmClearsProfileAndRow() throws Exception {
        // clickRow asserts the row is shown, so a profile is saved first for the logout row to be
        // present.
        ProfileManager.getInstance().saveProfile(new UserProfile().setName("Ann").setAvatar("http://a"), false);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        clickRow(setting, R.drawable.r3);
        idle();
        DialogFragment dialog = (DialogFragment) setting.getSupportFragmentManager().findFragmentByTag("Logout");
        // The confirm button is looked up on the fragment's Dialog rather than on its view.
        dialog.getDialog().findViewById(R.id.mz).performClick();
        idle();
        assertNull(ProfileManager.getInstance().getProfile());
        // findRow returns null when no laid-out child carries that index, which here means the
        // logout row was removed from the list.
        assertNull(findRow(setting, R.drawable.r3));
    }

    @Test
    public void updateCheckFailureShowsNoUpdate() throws Exception {
        // With the stub server stopped the update request fails; the stored version code is
        // removed so the screen can't draw on a value left by an earlier test.
        StubServer.stop();
        SharedPrefs.getInstance("sp_go_user").removeKeys("key_new_version_code");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView update = about.findViewById(R.id.fd);
        update.performClick();
        idle();
        // After the failed check the label must not read R.string.x9, and the next line requires
        // that no dialog opened.
        assertNotEquals(about.getString(R.string.x9), update.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deleteMyDataConfirmedClearsAppData() throws Exception {
        PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        privacy.findViewById(R.id.jf).performClick();
        // Two positive clicks are needed, each on whichever dialog is newest at that moment, with
        // the looper run between them, before the data is cleared.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ActivityManager am = (ActivityManager) privacy.getSystemService(Context.ACTIVITY_SERVICE);
        // Robolectric's ActivityManager shadow records the clear-data request instead of wiping
        // anything, and this flag reports it.
        assertTrue(shadowOf(am).isApplicationUserDataCleared());
    }

    /**
     * Maps each attached child to its adapter position and compares that item's getIndex with the
     * drawable id; children not laid out are never seen, so an off-screen row gives null.
     */
    private static View findRow(SettingActivity setting, int drawable) {
        RecyclerView list = setting.findViewById(R.id.jq);
        MainAdapter adapter = (MainAdapter) list.getAdapter();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (adapter.getItem(list.getChildLayoutPosition(child)).getIndex() == drawable) {
                return child;
            }
        }
        return null;
    }

    private static void clickRow(SettingActivity setting, int drawable) throws InterruptedException {
        View row = findRow(setting, drawable);
        // A missing row fails here with "row shown" rather than with a NullPointerException on the
        // click.
        assertNotNull("row shown", row);
        row.performClick();
        idle();
    }

    private static void nextStarted(Class<?> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A null intent is compared as null against the expected class name, so a missing start
        // fails with a message naming the class instead of throwing.
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    /**
     * Ten rounds of looper run plus 20 ms sleep, about 200 ms in all, give background threads time
     * to post results that a single idle would miss.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
