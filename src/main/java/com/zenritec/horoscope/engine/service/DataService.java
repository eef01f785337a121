/*
 * Keeps horoscope data fresh while the service lives. On creation it loads the cache, refreshes
 * data and prepares videos, then sets a repeating alarm that sends a broadcast every eight hours.
 * An inner receiver is registered right after the alarm is set and unregistered in onDestroy. It
 * catches that broadcast and runs the same load plus a purchase query. The alarm and the intent
 * filter share one action string, so both must change together.
 */
package com.zenritec.horoscope.engine.service;

import android.arch.lifecycle.LifecycleService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.zenritec.horoscope.engine.alarm.AlarmScheduler;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.utils.Logger;

public class DataService extends LifecycleService {

    private ActionReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);
        // Binding yields no interface; the super call still lets LifecycleService record the bind
        // in its lifecycle.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("DataService onCreate");
        initServices();
    }

    private void initServices() {
        // The alarm is set before the receiver exists. This works because the first trigger is
        // eight hours after now: the current time plus 28800000 ms.
        startDataJobs();
        registerActionReceiver();
    }

    private void registerActionReceiver() {
        receiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.daily.zodiac.signs.horoscope.palmistry_action_send_abtest_reqeust");
        registerReceiver(receiver, filter);
    }

    private void startDataJobs() {
        // The startup load leaves out queryPurchases, which the broadcast path includes.
        HoroscopeDataManager.getInstance().loadCache();
        HoroscopeDataManager.getInstance().refreshData();
        HoroscopeDataManager.getInstance().prepareVideos();

        // Repeats the data load every 8 hours
        AlarmScheduler.setRepeatingAlarm(this, 2, System.currentTimeMillis() + 28800000, 28800000,
                "com.daily.zodiac.signs.horoscope.palmistry_action_send_abtest_reqeust");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerActionReceiver in onCreate; leaving it out would leak the receiver
        // after the service is gone.
        unregisterReceiver(receiver);
    }

    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null or empty action is ignored before the switch, which would throw on a null
            // string.
            if (!TextUtils.isEmpty(action)) {
                Logger.debug("DataService LocalReceiver onReceive action = " + action);
                switch (action) {
                    case "com.daily.zodiac.signs.horoscope.palmistry_action_send_abtest_reqeust":
                        Logger.debug("DataService执行加载数据任务");
                        HoroscopeDataManager.getInstance().loadCache();
                        HoroscopeDataManager.getInstance().refreshData();
                        SubscriptionManager.getInstance().queryPurchases();
                        HoroscopeDataManager.getInstance().prepareVideos();
                        break;
                }
            }
        }
    }
}
