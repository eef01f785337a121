/*
 * Robolectric tests of daily forecast notifications against the stub server. The first sends the
 * notification-click broadcast directly and checks the activity it opens. The second shifts the
 * default time zone so the local clock reads 8:30, seeds signs and a chosen sign, resets the save
 * time and the manual switch, and drops the engine's config. It then calls prepareVideos, waits
 * for the push alarm, fires it, reads the posted notification and turns the push off from the
 * settings screen. idleUntil polls the main looper while background threads work, and the time
 * zone and manual switch are restored in finally.
 */
package com.zenritec.horoscope.engine.notification;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.home.forecast.ForecastListActivity;
import com.zenritec.horoscope.activity.main.MainAdapter;
import com.zenritec.horoscope.activity.setting.SettingActivity;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.EngineConfig;
import com.zenritec.horoscope.engine.horoscope.CurrentSign;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.engine.notification2.NotificationSettings;
import com.zenritec.horoscope.utils.SystemUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Daily forecast notifications. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void tapOnTomorrowPushOpensTomorrowForecast() {
        Application app = RuntimeEnvironment.getApplication();
        // The action and extras must match what the app's receiver handles; setPackage limits
        // delivery to this app's receivers.
        Intent tap = new Intent("com.daily.zodiac.signs.horoscope.palmistry.ACTION_NOTIFICATION_FORECAST_CLICKED")
                .setPackage(app.getPackageName())
                .putExtra("notification_intent_extra", "notification_intent_extra_jump_tomorrow_forecast")
                .putExtra("notification_intent_extra_statistics_mark", "1");
        app.sendBroadcast(tap);
        // Running the main looper delivers the broadcast, so the receiver has started the activity
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ForecastListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(34, opened.getIntExtra("key_from", 0));
    }

    /**
     * The base config turns the push on at 8:00; on a phone whose clock reads 8:30 the alarm then posts
     * today's forecast from the server; the settings toggle turns the push off.
     */
    @Test
    public void baseConfigSchedulesForecastPushAndToggleTurnsItOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TimeZone zone = TimeZone.getDefault();
        // Fixing the local clock at 8:30 makes the expected alarm time, local midnight plus 8
        // hours, independent of the machine's own zone.
        TimeZone.setDefault(zoneWhereClockReads(8, 30));
        try {
            HoroscopeDataManager.getInstance().prepareData().subscribe();
            // Waits until the sign list is loaded, since the next line takes its fifth entry.
            idleUntil(() -> !HoroscopeDataManager.getInstance().getZodiacSigns().isEmpty());
            CurrentSign.getInstance().saveSign(HoroscopeDataManager.getInstance().getZodiacSigns().get(4));
            SharedPrefs.getInstance("sp_go_user").setLongSync("key_save_to_db_time", 0L);
            // Manual switch cleared so the base config, not an earlier user choice, decides
            // whether the push is on.
            NotificationSettings.setManualSetNotificationSwitch(false);
            ReflectionHelpers.setField(EngineConfig.getInstance(), "config", null); // as in a new process

            HoroscopeDataManager.getInstance().prepareVideos();
            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            // Waits for any alarm and then picks the one whose action ends in
            // DAILY_HOROSCOPE_PUSH; findFirst().get() throws if none matches.
            idleUntil(() -> !alarms.getScheduledAlarms().isEmpty());
            ShadowAlarmManager.ScheduledAlarm push = alarms.getScheduledAlarms().stream()
                    .filter(alarm -> shadowOf(alarm.operation).getSavedIntent().getAction().endsWith("DAILY_HOROSCOPE_PUSH")).findFirst().get();
            assertEquals(SystemUtils.getTodayMidnightMillis() + TimeUnit.HOURS.toMillis(8), push.getTriggerAtMs());
            assertTrue(NotificationSettings.isNotificationSwitch());

            // Sending the PendingIntent does what the alarm would do when it fires.
            push.operation.send();
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Waits until notification id 32769 has been posted, or gives up after about 10 s and
            // fails on the reads that follow.
            idleUntil(() -> shadowOf(manager).getNotification(32769) != null);
            Notification shown = shadowOf(manager).getNotification(32769);
            // contentView is a RemoteViews; applying it inflates real views under a throwaway
            // FrameLayout so the text can be read.
            TextView text = shown.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.wc);
            assertNotEquals(app.getString(R.string.wn), text.getText().toString());
            assertFalse(text.getText().toString().isEmpty());

            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
            RecyclerView rows = setting.findViewById(R.id.jq);
            for (int i = 0; i < rows.getChildCount(); i++) {
                // Rows are matched by the drawable index of their adapter item among laid-out
                // children only; if the toggle row isn't found nothing is clicked and the
                // assertion after the loop fails.
                if (((MainAdapter) rows.getAdapter()).getItem(rows.getChildLayoutPosition(rows.getChildAt(i))).getIndex() == R.drawable.u0) {
                    rows.getChildAt(i).performClick();
                    break;
                }
            }
            assertFalse(NotificationSettings.isNotificationSwitch());
        } finally {
            TimeZone.setDefault(zone);
            // Reset whatever the toggle left, so later tests start with the same manual switch
            // state.
            NotificationSettings.setManualSetNotificationSwitch(false);
        }
    }

    /** A fixed-offset zone in which the clock now reads hour:minute. */
    private static TimeZone zoneWhereClockReads(int hour, int minute) {
        // Minutes past UTC midnight; the next lines turn the gap to the wanted time into a zone
        // offset.
        long utcMinute = System.currentTimeMillis() / 60000 % (24 * 60);
        long offset = Math.floorMod(hour * 60 + minute - utcMinute, 24 * 60);
        // Gaps over 12 hours become negative offsets; e.g. at 19:00 UTC utcMinute is 1140,
        // floorMod(510 − 1140, 1440) is 810, which exceeds 720 and becomes −630, giving
        // "GMT-10:30".
        offset = offset > 12 * 60 ? offset - 24 * 60 : offset;
        // Custom IDs of the form GMT±hh:mm give fixed-offset zones with no daylight saving;
        // seconds are ignored, so the clock reads the wanted time to the minute.
        return TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60));
    }

    /** Runs the main looper while background work goes on, until the condition holds (at most 10 s). */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of 100 ms, about 10 s in all; it never fails by itself if the condition
        // stays false, leaving that to the caller's checks.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // One last run delivers anything posted after the final check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
