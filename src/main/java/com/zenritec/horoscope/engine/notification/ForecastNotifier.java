/*
 * Schedules, fetches and shows the "today" and "tomorrow" forecast notifications as one
 * process-wide singleton. setAlarm arms a repeating alarm, and on API 24+ also a persisted
 * JobScheduler job; NotificationReceiver then calls requestTodayForecast or
 * requestTomorrowForecast, which go on only within one hour after the configured time. A fetched
 * forecast, or fixed text after three failures, is passed through showTodayPush or
 * showTomorrowPush to showNotification, and the same path re-arms the alarm a day later. Both
 * flows share pushStates, keyed 3 for today and 4 for tomorrow, and these keys are also the alarm
 * ids.
 */
package com.zenritec.horoscope.engine.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.SparseIntArray;
import android.widget.RemoteViews;

import com.crashlytics.android.Crashlytics;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.engine.alarm.AlarmScheduler;
import com.zenritec.horoscope.engine.EngineConfig;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.horoscope.CurrentSign;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.engine.notification2.NotificationSettings;
import com.zenritec.horoscope.engine.service.NotificationJobService;
import com.zenritec.horoscope.entity.model.horoscope.BaseForecast;
import com.zenritec.horoscope.utils.DateFormatUtils;
import com.zenritec.horoscope.utils.DateTimeUtils;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.RxUtils;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.utils.SystemUtils;

import rx.functions.Action1;

public final class ForecastNotifier {
    /**
     * Per-flow state keyed 3 or 4. The value 0 is the SparseIntArray default for a missing key and
     * means idle; -1 means shown; 2 and 3 count failed fetches. It lives only in memory, so a new
     * process starts idle.
     */
    private SparseIntArray pushStates;

    /**
     * The holder class builds the instance lazily on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        private static final ForecastNotifier instance = new ForecastNotifier();
    }

    public static ForecastNotifier getInstance() {
        return ForecastNotifier.InstanceHolder.instance;
    }

    private ForecastNotifier() {
        pushStates = new SparseIntArray();

        // On API 26+ the "channel_forecast" channel must exist before showNotification posts to
        // it, so it is created once along with the singleton.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) HoroscopeApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("channel_forecast",
                    "Forecast",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);
        }

    }

    /**
     * timeMillis is an offset from today's midnight, since setAlarm adds getTodayMidnightMillis to
     * it; -1 skips scheduling.
     */
    public void scheduleTodayPush(long timeMillis) {
        Logger.info("推送", "设置今日运势推送闹钟");
        setAlarm(timeMillis, 3, "com.daily.zodiac.signs.horoscope.palmistry.ACTION_NOTIFICATION_DAILY_HOROSCOPE_PUSH");
    }

    public void scheduleTomorrowPush(long timeMillis) {
        Logger.info("推送", "设置明日运势推送闹钟");
        setAlarm(timeMillis, 4, "com.daily.zodiac.signs.horoscope.palmistry.ACTION_NOTIFICATION_TOMORROW_HOROSCOPE_PUSH");
    }

    private void setAlarm(long timeMillis, int notificationId, String action) {
        if (timeMillis == -1)
            return;

        // 本次推送已展示过，则闹钟延迟一天
        if (pushStates.get(notificationId) == -1) {
            // Resetting the mark to 0 lets the next day's request pass its shown check again.
            pushStates.put(notificationId, 0);
            timeMillis += 86400000L;
            Logger.info("推送", "闹钟延迟一天");
        }

        // The alarm first fires at midnight plus the offset and has a 600000 ms (10 minute)
        // interval argument. For an 8:00 offset, repeats at 8:10, 8:20 and so on fall inside the
        // one-hour request window, which allows retries after failures.
        AlarmScheduler.setRepeatingAlarm(HoroscopeApp.getAppContext(), notificationId,
                SystemUtils.getTodayMidnightMillis() + timeMillis,
                600000L,
                action);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Example: a 20:00 offset at 21:30 gives -1.5 h, which becomes 22.5 h, so the job runs
            // at 20:00 tomorrow.
            long scheduleDelayMillis = (SystemUtils.getTodayMidnightMillis() + timeMillis) - System.currentTimeMillis();
            if (scheduleDelayMillis < 0) {
                scheduleDelayMillis = 86400000L + scheduleDelayMillis; // 如果已过期偏移一天，为明天
            }
            scheduleJob(action, (int) scheduleDelayMillis);
        }
    }

    /**
     * Each action has a fixed job id, so scheduling again replaces any pending job with that id.
     * NETWORK_TYPE_ANY holds the job until some connection exists.
     */
    private void scheduleJob(String action, int scheduleDelayMillis) {
        ComponentName serviceName = new ComponentName(HoroscopeApp.getAppContext(), NotificationJobService.class);
        JobInfo jobInfo = new JobInfo.Builder(getJobId(action), serviceName)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setMinimumLatency(scheduleDelayMillis)
                .setPersisted(true)
                .build();
        JobScheduler jobScheduler = (JobScheduler) HoroscopeApp.getAppContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);

    }

    /**
     * Only the tomorrow action maps to 275; the today action and any other string get 274.
     */
    private int getJobId(String action) {
        int id = 274;
        switch (action) {
            case "com.daily.zodiac.signs.horoscope.palmistry.ACTION_NOTIFICATION_TOMORROW_HOROSCOPE_PUSH": {
                id = 275;
                break;
            }
        }
        return id;
    }

    public void requestTodayForecast() {
        // resolvePushTime turns an unset (-1) config into 8:00, and adding midnight makes the time
        // absolute.
        long pushTimeMillis = resolvePushTime(EngineConfig.getInstance().getTodayPushMillis(), true) +
                SystemUtils.getTodayMidnightMillis();
        long curTimeMillis = System.currentTimeMillis();
        int pushState = pushStates.get(3);

        // 过了设置的时间，并且在设置时间一小时内
        if (!NotificationSettings.isNotificationSwitch()
                || pushTimeMillis > curTimeMillis
                || curTimeMillis > pushTimeMillis + 3600000L
                || pushState == -1) {
            return;
        }

        Logger.info("推送", "请求今日运势数据");

        // Errors and null or empty results both go to onRequestFailed(3), so all of them count
        // toward the fixed-text fallback.
        HoroscopeDataManager.getInstance().requestForecast(1)
                .doOnError(new Action1() {
                    @Override
                    public void call(Object throwable) {
                        onError((Throwable) throwable);
                    }

                    public void onError(Throwable e) {
                        onRequestFailed(3);
                    }
                }).subscribe((new RxUtils.SimpleObserver() {
            @Override
            public void onNext(Object o) {
                BaseForecast forecast = (BaseForecast) o;
                if (forecast == null || forecast.isEmpty()) {
                    onRequestFailed(3);
                    return;
                }

                String detail = forecast.getContent().getContent();
                String title = StringUtils.getStringById(R.string.wm) + " - "
                        + DateFormatUtils.formatDate(forecast.getDisplayDate());

                // "1" marks fetched content; showFixedPush passes "2" for fixed text.
                showTodayPush(title, detail, "1");
            }
        }));
    }


    public void requestTomorrowForecast() {
        // Mirrors requestTodayForecast with key 4, the tomorrow switch, a 20:00 fallback and
        // request argument 2.
        long pushTimeMillis = resolvePushTime(EngineConfig.getInstance().getTomorrowPushMillis(), false) +
                SystemUtils.getTodayMidnightMillis();
        long curTimeMillis = System.currentTimeMillis();
        int pushState = pushStates.get(4);

        // 过了设置的时间，并且在设置时间一小时内
        if (!NotificationSettings.isTomorrowNotificationSwitch()
                || pushTimeMillis > curTimeMillis
                || curTimeMillis > pushTimeMillis + 3600000L
                || pushState == -1) {
            return;
        }

        Logger.info("推送", "请求明日运势数据");

        HoroscopeDataManager.getInstance().requestForecast(2)
                .doOnError(new Action1() {
                    @Override
                    public void call(Object throwable) {
                        onError((Throwable) throwable);
                    }

                    public void onError(Throwable e) {
                        onRequestFailed(4);
                    }
                }).subscribe(new RxUtils.SimpleObserver() {
            @Override
            public void onNext(Object o) {
                BaseForecast forecast = (BaseForecast) o;
                if (forecast == null || forecast.isEmpty()) {
                    onRequestFailed(4);
                    return;
                }

                String detail = forecast.getContent().getContent();
                String title = StringUtils.getStringById(R.string.wv) + " - "
                        + DateFormatUtils.formatDate(forecast.getDisplayDate());

                showTomorrowPush(title, detail, "1");
            }
        });
    }

    /**
     * Trace: state 0 stores 2 and logs 1, state 2 stores 3 and logs 2, and the third failure finds
     * 3 and shows fixed text. Math.max lifts the default 0 to 1, so the count starts at 2. Only a
     * shown push (-1) clears the count.
     */
    private void onRequestFailed(int pushId) {
        int pushState = pushStates.get(pushId);

        // 连续3次请求失败后，展示固定文案推送
        if (pushState == 3) {
            showFixedPush(pushId);
        } else {
            pushState = Math.max(1, pushState);
            Logger.info("推送", "获取运势失败次数：" + pushState);
            pushStates.put(pushId, pushState + 1);
        }
    }

    private void showFixedPush(int pushId) {
        Logger.info("推送", "展示固定文案推送");
        // Ids other than 3 or 4 show nothing.
        switch (pushId) {
            case 3: {
                showTodayPush(StringUtils.getStringById(R.string.wm),
                        StringUtils.getStringById(R.string.wn),
                        "2");
                break;
            }
            case 4: {
                showTomorrowPush(StringUtils.getStringById(R.string.wv),
                        StringUtils.getStringById(R.string.ww),
                        "2");
                break;
            }
        }
    }

    private void showTodayPush(String title, String content, String instanceMark) {
        Logger.info("推送", "展示今日运势推送：" + (instanceMark.equals("1") ? "运势内容" : "固定文案"));

        // The -1 must be set before scheduleTodayPush below, so that setAlarm sees it, pushes the
        // alarm a day ahead and resets the state to 0.
        pushStates.put(3, -1);
        showNotification(title, content,
                R.drawable.k2, R.drawable.k3, 32769,
                "notification_intent_extra_jump_today_forecast", instanceMark);
        // Category "1" marks today and "2" tomorrow; the value records whether the text was
        // fetched ("1") or fixed ("2").
        StatisticsUploader.getInstance().newBuilder("f000_daily_horoscope")
                .setCategory("1")
                .setValue(instanceMark)
                .upload();
        scheduleTodayPush(resolvePushTime(EngineConfig.getInstance().getTodayPushMillis(), true));
    }

    private void showTomorrowPush(String title, String content, String instanceMark) {
        Logger.info("推送", "展示明日运势推送：" + (instanceMark.equals("1") ? "运势内容" : "固定文案"));

        pushStates.put(4, -1);
        showNotification(title, content,
                R.drawable.k2, R.drawable.k3, 32770,
                "notification_intent_extra_jump_tomorrow_forecast", instanceMark);
        StatisticsUploader.getInstance().newBuilder("f000_daily_horoscope")
                .setCategory("2")
                .setValue(instanceMark)
                .upload();
        scheduleTomorrowPush(resolvePushTime(EngineConfig.getInstance().getTomorrowPushMillis(), false));
    }

    private void showNotification(String title, String content, int res1, int res2, int notificationId,
                                  String intentExtra, String instanceMark) {
        // When no sign is set it returns without notifying, but the caller has already set the
        // shown state and uploaded statistics.
        if (CurrentSign.getInstance().getSignId() == 0)
            return;

        Context context = HoroscopeApp.getAppContext();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_forecast");
        String timeText = DateTimeUtils.getCurrentTimeText();

        // The collapsed custom view and the expanded big view get the same title, content and
        // current time.
        RemoteViews remoteViews1 = new RemoteViews(context.getPackageName(), R.layout.notification_daily_recommend_custom);
        remoteViews1.setTextViewText(R.id.wb, title);
        remoteViews1.setTextViewText(R.id.wc, content);
        remoteViews1.setTextViewText(R.id.w_, timeText);

        RemoteViews remoteViews2 = new RemoteViews(context.getPackageName(), R.layout.notification_daily_recommend_big);
        remoteViews2.setTextViewText(R.id.wb, title);
        remoteViews2.setTextViewText(R.id.wc, content);
        remoteViews2.setTextViewText(R.id.w_, timeText);

        // 点击跳转
        Intent clickIntent = new Intent("com.daily.zodiac.signs.horoscope.palmistry.ACTION_NOTIFICATION_FORECAST_CLICKED");
        // Limiting the broadcast to this package means only this app's receiver gets the click.
        clickIntent.setPackage(HoroscopeApp.getAppContext().getPackageName());
        clickIntent.putExtra("notification_intent_extra", intentExtra);
        clickIntent.putExtra("notification_intent_extra_statistics_mark", instanceMark);
        // Using the notification id as the request code keeps the today and tomorrow
        // PendingIntents apart; FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, notificationId, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.s9);
        } else {
            builder.setSmallIcon(R.mipmap.a);
        }
        builder.setCustomContentView(remoteViews1)
                .setCustomBigContentView(remoteViews2)
                .setContentIntent(clickPendingIntent)
                .setVibrate(new long[1000])
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLights(Color.GREEN, 500, 500)
                .setAutoCancel(true);

        // A failing notify is recorded in Crashlytics with the notification's texts, resource ids
        // and time instead of crashing; res1 and res2 are used only here.
        try {
            NotificationManagerCompat.from(context).notify(notificationId, builder.build());
        } catch (Exception e) {
            Crashlytics.setString("Noti_Title", title);
            Crashlytics.setString("Noti_Content", content);
            Crashlytics.setInt("Noti_CusBan_Id", res2);
            Crashlytics.setInt("Noti_BigBan_Id", res1);
            Crashlytics.setString("Noti_Time", timeText);
            Crashlytics.logException(e);
        }
    }

    /**
     * -1 means unset and falls back to "8:00" for today or "20:00" for tomorrow, parsed by
     * EngineConfig; callers treat the result as an offset from midnight.
     */
    public long resolvePushTime(long pushTime, boolean isToday) {
        return pushTime == -1 ?
                EngineConfig.getInstance().parseTimeToMillis(isToday ? "8:00" : "20:00") :
                pushTime;
    }
}
