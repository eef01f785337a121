/*
 * Handles the broadcast fired by StatisticAlarmScheduler's alarm. For the statistic type the
 * scheduler sets, it starts a protocol 28 upload, stores the upload time and arms the next alarm.
 */
package com.base.firebasesdk.statistic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.base.firebasesdk.AppContext;

public class AlarmStatisticReceiver extends BroadcastReceiver {

    private volatile boolean running = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // 防止重入标志
        if (running) {
            return;
        }
        if (!"com.firebase.STATISTIC".equals(intent.getAction())) {
            return;
        }
        int statType = intent.getIntExtra("key_statistic_type", 0);
        // 0 is the getIntExtra default, so a broadcast without the extra is ignored.
        if (statType == 0) {
            return;
        }
        running = true;

        if (statType == 9999) {
            try {
                if (AppContext.getAppKey() != null) {
                    StatisticUploader28.uploadProtocol28(context, AppContext.getAppKey(), "");
                }
                // Runs even without an app key, and right after the upload thread starts rather
                // than when it ends, so the next gap counts from this attempt.
                StatisticAlarmScheduler.getInstance(context).setLastUploadTime(System.currentTimeMillis());
                StatisticAlarmScheduler.getInstance(context).rescheduleAlarm();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        running = false;
    }
}
