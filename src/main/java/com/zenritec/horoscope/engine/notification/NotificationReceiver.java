/*
 * Receives the app's own notification broadcasts. Alarm actions start the today or tomorrow
 * forecast request in ForecastNotifier, but only when AppStatsHelper allows pushes. Forecast
 * clicks wait for an asynchronous channel check: a true result opens StartActivity, otherwise the
 * intent's extra picks which forecast list to open and which click statistic to upload.
 */
package com.zenritec.horoscope.engine.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cs.bd.channel.api.ChannelApi;
import com.cs.bd.channel.manager.ChannelManager;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.activity.StartActivity;
import com.zenritec.horoscope.activity.home.forecast.ForecastListActivity;
import com.zenritec.horoscope.engine.appsflyer.AppsFlyerStatistic;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.utils.Logger;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        switch (action) {
            case "com.daily.zodiac.signs.horoscope.palmistry.ACTION_NOTIFICATION_FORECAST_CLICKED": {
                // The click is handled only inside this callback, which is why context and intent
                // are final.
                ChannelManager.getInstance().checkChannel(new ChannelApi.ChannelCallback() {
                    @Override
                    public void onResult(boolean charge) {
                        if (charge) {
                            StartActivity.start(context);
                        } else {
                            //走通知跳转流程
                            Logger.info("推送：点击运势推送");
                            handleNotificationExtra(intent);
                        }
                    }
                });
            }
            break;
            case "com.daily.zodiac.signs.horoscope.palmistry.ACTION_NOTIFICATION_DAILY_HOROSCOPE_PUSH": {
                Logger.info("推送：收到今日运势推送广播");
                // This gate runs before any time-window or state check in ForecastNotifier.
                if (AppStatsHelper.canShowPush()) {
                    ForecastNotifier.getInstance().requestTodayForecast();
                }
            }
            break;
            case "com.daily.zodiac.signs.horoscope.palmistry.ACTION_NOTIFICATION_TOMORROW_HOROSCOPE_PUSH": {
                Logger.info("推送：收到明日运势推送广播");
                if (AppStatsHelper.canShowPush()) {
                    ForecastNotifier.getInstance().requestTomorrowForecast();
                }
            }
            break;
        }
    }

    private void handleNotificationExtra(Intent intent) {
        String extra = intent.getStringExtra("notification_intent_extra");
        String statisticsMark = intent.getStringExtra("notification_intent_extra_statistics_mark");

        // An empty extra skips both navigation and statistics.
        if (TextUtils.isEmpty(extra)) {
            return;
        }

        String navType = "";
        switch (extra) {
            case "notification_intent_extra_jump_today_forecast": {
                // 17 and 34 are passed as "key_from" to ForecastListActivity; navType "1" or "2"
                // matches the categories used when the push was shown.
                openForecastList(17);
                navType = "1";
            }
            break;
            case "notification_intent_extra_jump_tomorrow_forecast": {
                openForecastList(34);
                navType = "2";
            }
            break;
            default: {
                // Unknown extras return here, so no click statistic is uploaded.
                return;
            }
        }

        // statisticsMark is the "1" or "2" mark set by ForecastNotifier, recording fetched or
        // fixed text.
        StatisticsUploader.getInstance().newBuilder("c000_daily_horoscope")
                .setCategory(navType)
                .setValue(statisticsMark)
                .upload();
    }

    private void openForecastList(int fromType) {
        Intent intent = new Intent(HoroscopeApp.getAppContext(), ForecastListActivity.class);
        intent.putExtra("key_from", fromType);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from the application context
        // rather than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HoroscopeApp.getAppContext().startActivity(intent);
        AppsFlyerStatistic.create("horoscope_push_open").track();

        onForecastOpened();
    }


    private void onForecastOpened() {
        AppStatsHelper.uploadSubscriptionEvent();
    }
}
