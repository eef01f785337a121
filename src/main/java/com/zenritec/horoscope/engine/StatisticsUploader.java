/*
 * Wraps the statistics SDK. init sets up basic info and app-state tracking and passes in a list of
 * ad activities. scheduleUpload and sendUploadBroadcast trigger uploads through
 * StatisticsReceiver, and static helpers forward ad click and show reports to AdSdkApi. Event
 * records are built with a StatisticsBuilder from newBuilder and sent for immediate upload through
 * uploadOptions. Calls go through StatisticsManager with the application context from
 * HoroscopeApp.
 */
package com.zenritec.horoscope.engine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.adcolony.sdk.AdColonyAdViewActivity;
import com.adcolony.sdk.AdColonyInterstitialActivity;
import com.aerserv.sdk.view.ASVastInterstitialActivity;
import com.aerserv.sdk.view.ASVpaidInterstitalActivity;
import com.aerserv.sdk.view.ASWebviewInterstitialActivity;
import com.aerserv.sdk.view.AerServFullScreenAdActivity;
import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.bean.AdInfoBean;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.h5.H5AdActivity;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.cs.bd.ad.url.AdUrlPreParseLoadingActivity;
import com.cs.bd.dyload.core.proxy.activity.StandarProxyActivity;
import com.cs.statistic.OnInsertDBListener;
import com.cs.statistic.StatisticsManager;
import com.cs.statistic.beans.OptionBean;
import com.facebook.ads.AudienceNetworkActivity;
import com.google.android.gms.ads.AdActivity;
import com.inmobi.rendering.InMobiAdActivity;
import com.mopub.common.MoPubBrowser;
import com.mopub.mobileads.MoPubActivity;
import com.mopub.mobileads.MraidActivity;
import com.mopub.mobileads.MraidVideoPlayerActivity;
import com.mopub.mobileads.RewardedMraidActivity;
import com.smaato.soma.ExpandedBannerActivity;
import com.smaato.soma.interstitial.InterstitialActivity;
import com.smaato.soma.video.VASTAdActivity;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.engine.alarm.AlarmScheduler;
import com.zenritec.horoscope.engine.receiver.StatisticsReceiver;
import com.zenritec.horoscope.entity.model.statistics.AppState;
import com.zenritec.horoscope.entity.model.statistics.StatisticsEvent;
import com.zenritec.horoscope.entity.model.statistics.StatsRecord;
import com.zenritec.horoscope.utils.AppUtils3;
import com.zenritec.horoscope.utils.Logger;

import java.util.concurrent.TimeUnit;

public class StatisticsUploader {

    private StatisticsUploader() {
    }

    public static StatisticsUploader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final StatisticsUploader INSTANCE = new StatisticsUploader();
    }

    /**
     * application 调用，初始化
     */
    public static void init(Application application) {
        // Called from the Application. The package name is used as the first argument and, with
        // .staticsdkprovider appended, as the provider authority.
        StatisticsManager.initBasicInfo("com.daily.zodiac.signs.horoscope.palmistry", AppUtils3.getChannel(application),
                "com.daily.zodiac.signs.horoscope.palmistry" + ".staticsdkprovider");
        // The ad activity classes are handed to the SDK's app-state tracking together with the
        // application.
        StatisticsManager.enableApplicationStateStatistic(application, null, adActivities);
    }

    public static void enableLog() {
        // SDK logging follows the app Logger switch: it is on only when Logger.isEnabled() is
        // true.
        StatisticsManager.getInstance(HoroscopeApp.getAppContext()).enableLog(Logger.isEnabled());
    }

    /**
     * An unchecked cast of a wildcard array, so it fits the Class<Activity>[] parameter that init
     * passes on.
     */
    private static final Class<Activity>[] adActivities = (Class<Activity>[]) new Class<?>[] {
            AdActivity.class,
            AudienceNetworkActivity.class,
            MraidVideoPlayerActivity.class,
            MoPubBrowser.class,
            MraidActivity.class,  MoPubActivity.class,
            StandarProxyActivity.class, H5AdActivity.class, AdUrlPreParseLoadingActivity.class,
            RewardedMraidActivity.class, AdColonyInterstitialActivity.class, AdColonyAdViewActivity.class,
            AerServFullScreenAdActivity.class, ASVastInterstitialActivity.class, ASWebviewInterstitialActivity.class,
            ASVpaidInterstitalActivity.class, InMobiAdActivity.class,
            InterstitialActivity.class, VASTAdActivity.class, ExpandedBannerActivity.class
    };

    public void scheduleUpload() {
        // The first alarm fires 8 hours from now and repeats every 8 hours. Its action string is
        // the same one that sendUploadBroadcast uses.
        long triggerTime = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(8);
        long intervalTimeMs = TimeUnit.HOURS.toMillis(8);
        AlarmScheduler.setRepeatingAlarm(HoroscopeApp.getAppContext(), 1, triggerTime,
                intervalTimeMs, "com.daily.zodiac.signs.horoscope.palmistry.upload.19.statistics");
    }

    //发送上传广播
    public void sendUploadBroadcast(Context context) {
        Logger.d("ZodiacHoroscope", "<sendUpload19Broadcast>");
        // setClass makes the intent explicit, so it is delivered to StatisticsReceiver directly.
        Intent intent = new Intent();
        intent.setAction("com.daily.zodiac.signs.horoscope.palmistry.upload.19.statistics");
        intent.setClass(context, StatisticsReceiver.class);
        context.sendBroadcast(intent);
    }

    public static void uploadStaticData(StatisticsEvent event) {
        // The event is sent in its toString form.
        StatisticsManager.getInstance(HoroscopeApp.getAppContext()).upLoadStaticData(event.toString());
    }

    /**
     * 需要即时上传实时性需要的日志用这个
     */
    private void uploadOptions(StatsRecord statsRecord) {
        // The record's code and function id go as separate arguments and the whole record as its
        // string. Both DB listener callbacks are empty, so the caller learns nothing about the
        // insert.
        StatisticsManager.getInstance(HoroscopeApp.getAppContext()).uploadStaticDataForOptions(
                statsRecord.getCode(), statsRecord.getFunctionId(), statsRecord.toString(),
                new OnInsertDBListener() {
                    @Override
                    public void onInsertToDBFinish() {
                    }

                    @Override
                    public void onBeforeInsertToDB() {
                    }
                }, new OptionBean(3, Boolean.TRUE));
        Logger.i("HoroscopeStatistics", "立即上传104协议" + statsRecord.toString());

    }

    public void uploadBasicInfo(AppState appState) {
        // The app state fields are sent in this order after a fixed first argument of 307.
        StatisticsManager.getInstance(HoroscopeApp.getAppContext()).upLoadBasicInfoStaticData(
                String.valueOf(307), appState.getToken(), appState.isEnabled(),
                appState.isVisible(), appState.getSource(), appState.isTracked(), appState.getDeviceInfo());
    }

    /**
     * 上传广告统计-点击
     */
    public static void uploadAdClick(AdModuleInfoBean adInfo) {
        Logger.d("ZodiacHoroscope", "uploadAdClickStatistics");
        // Only the first ad view is reported; a null or empty list is skipped.
        if (adInfo != null && adInfo.getSdkAdSourceAdInfoBean() != null && adInfo.getSdkAdSourceAdInfoBean().getAdViewList() != null
                && !adInfo.getSdkAdSourceAdInfoBean().getAdViewList().isEmpty()) {
            Logger.d("ZodiacHoroscope", "uploadAdClickStatistics start upload");
            // The first list element is cast to SdkAdSourceAdWrapper; an element of another type
            // would throw ClassCastException.
            AdSdkApi.sdkAdClickStatistic(HoroscopeApp.getAppContext(), adInfo.getModuleDataItemBean(), (SdkAdSourceAdWrapper) adInfo.getSdkAdSourceAdInfoBean().getAdViewList().get(0), "");
        }
    }

    /**
     * 发起请求的广告显示
     */
    public static void showAd(AdModuleInfoBean adInfo) {
        if (adInfo == null) {
            return;
        }

        // A non-empty AdInfoBean list wins, and its first entry is shown. Only otherwise is a show
        // statistic sent for the first SDK ad view; with neither, nothing is reported.
        if (adInfo.getAdInfoList() != null && adInfo.getAdInfoList().size() > 0) {
            AdSdkApi.showAdvert(HoroscopeApp.getAppContext(), (AdInfoBean) adInfo.getAdInfoList().get(0), "", null);
        } else if (adInfo.getSdkAdSourceAdInfoBean() != null && adInfo.getSdkAdSourceAdInfoBean().getAdViewList() != null
                && !adInfo.getSdkAdSourceAdInfoBean().getAdViewList().isEmpty()) {
            AdSdkApi.sdkAdShowStatistic(HoroscopeApp.getAppContext(), adInfo.getModuleDataItemBean(),
                    (SdkAdSourceAdWrapper) adInfo.getSdkAdSourceAdInfoBean().getAdViewList().get(0), "");
        }
    }

    public StatisticsBuilder newBuilder(String eventName) {
        return new StatisticsBuilder(eventName);
    }

    /**
     * An inner, non-static class, so upload can reach the enclosing singleton's uploadOptions.
     * Every field defaults to "-1" except channel, which is "1".
     */
    public class StatisticsBuilder {
        String eventName;
        String status = "-1";
        String channel = "1";
        String source = "-1";
        String category = "-1";
        String action = "-1";
        String label = "-1";
        String extra = "-1";
        String value = "-1";

        /**
         * Private, so records can only be started through newBuilder.
         */
        private StatisticsBuilder(String eventCode) {
            this.eventName = eventCode;
        }

        public StatisticsBuilder setSource(String source) {
            this.source = source;
            return this;
        }

        public StatisticsBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public StatisticsBuilder setStatus(String status) {
            this.status = status;
            return this;
        }

        public StatisticsBuilder setAction(String action) {
            this.action = action;
            return this;
        }

        public StatisticsBuilder setValue(String value) {
            this.value = value;
            return this;
        }

        public StatisticsBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public StatisticsBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public void upload() {
            // status is recomputed here, replacing any value from setStatus: "1" when
            // hasPalmScanQuota is true, otherwise "-1".
            this.status = AppStatsHelper.hasPalmScanQuota() ? "1" : "-1";
            // The record takes status, event name, channel, source, category, action, label, extra
            // and value, in that order.
            StatsRecord statsRecord = new StatsRecord(status, eventName, channel, source, category, action, label, extra, value);
            StatisticsUploader.this.uploadOptions(statsRecord);
        }
    }
}
