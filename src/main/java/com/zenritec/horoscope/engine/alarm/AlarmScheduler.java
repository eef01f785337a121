/*
 * Schedules repeating wall-clock wake-up alarms that fire a broadcast for a given action, limited
 * to this app's package. Two public arrays hold pairs of request codes that callers can use to
 * identify alarms.
 */
package com.zenritec.horoscope.engine.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zenritec.horoscope.HoroscopeApp;

public class AlarmScheduler {

    public static final int[] requestCodesA = {5, 6};
    public static final int[] requestCodesB = {7, 8};

    /**
     * Because FLAG_UPDATE_CURRENT reuses the PendingIntent for the same request code and action,
     * calling this again replaces that alarm instead of adding a second one.
     */
    public static void setRepeatingAlarm(Context context, int requestCode, long triggerTime, long interval, String action) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(action);
        // Setting the package means only receivers inside this app get the broadcast.
        intent.setPackage(HoroscopeApp.getAppContext().getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        am.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, interval, pendingIntent);
    }

}
