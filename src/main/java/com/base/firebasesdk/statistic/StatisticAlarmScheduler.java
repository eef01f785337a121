/*
 * Keeps one process-wide scheduler that arms a one-shot AlarmManager broadcast to
 * AlarmStatisticReceiver, timed from the last protocol 28 upload time kept in SharedPreferences.
 * start() gets the AlarmManager and builds the PendingIntent. The receiver then calls
 * setLastUploadTime and rescheduleAlarm, which reuses those fields, so start() must have run first
 * on this instance.
 */
package com.base.firebasesdk.statistic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class StatisticAlarmScheduler {

    private static StatisticAlarmScheduler instance = null;
    private Context appContext = null;
    /**
     * 8 hours, the shortest gap allowed between uploads.
     */
    long intervalMillis = AlarmManager.INTERVAL_HOUR * 8;
    AlarmManager alarmManager;

    private StatisticAlarmScheduler(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static synchronized StatisticAlarmScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticAlarmScheduler(context);
        }
        return instance;
    }

    public void start() {
        initAlarmManager();
        createAlarm();
    }

    private void initAlarmManager() {
        alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
    }

    Intent alarmIntent;
    PendingIntent pendingIntent;

    private void createAlarm() {
        alarmIntent = new Intent("com.firebase.STATISTIC");
        alarmIntent.setClass(appContext.getApplicationContext(), AlarmStatisticReceiver.class);
        alarmIntent.putExtra("key_statistic_type", 9999);
        // FLAG_UPDATE_CURRENT with request code 0 makes repeated calls reuse one PendingIntent, so
        // set() replaces the pending alarm instead of adding a second one.
        pendingIntent = PendingIntent.getBroadcast(appContext, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        setAlarm(alarmManager,pendingIntent);
    }

    private void setAlarm(AlarmManager alarmManager,PendingIntent pendingIntent){
        Long lastUploadProtocol28Time = getLastUploadTime();
        long timeBetweenCurrentTimeAndLastUploadTime = lastUploadProtocol28Time + intervalMillis;
        long currentTime = System.currentTimeMillis();
        long nextTimeToStart;
        // 如果已经超过了八小时了，就从现在开始
        if (timeBetweenCurrentTimeAndLastUploadTime > currentTime) {
            nextTimeToStart = timeBetweenCurrentTimeAndLastUploadTime;
        } else {
            nextTimeToStart = currentTime;
        }
        // With RTC the alarm does not wake a sleeping device; it is delivered at the next wake.
        alarmManager.set(AlarmManager.RTC, nextTimeToStart, pendingIntent);
    }

    private Long getLastUploadTime() {
        SharedPreferences sp = appContext.getSharedPreferences("", 0);
        return sp.getLong("last_protocol28_upload_time", 0);
    }

    void setLastUploadTime(long lastUploadTime) {
        SharedPreferences sp = appContext.getSharedPreferences("", 0);
        sp.edit().putLong("last_protocol28_upload_time", lastUploadTime).apply();
    }

    public void rescheduleAlarm(){
        setAlarm(alarmManager,pendingIntent);
    }
}
