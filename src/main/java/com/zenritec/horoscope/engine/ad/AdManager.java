/*
 * Holds a single AdLoader behind a lazily created singleton and sets up the ad SDK. init passes
 * the statistics user id, IMEI, buy channel, install time and the "w" A/B test flag, then supplies
 * the Google advertising id, which is stored in SharedPrefs "sp_go_ad" under key_ga_id. The load
 * methods ask AdController.showAd before handing work to AdLoader, and logAd writes tagged log
 * output only in debug builds.
 */
package com.zenritec.horoscope.engine.ad;

import android.content.Context;
import android.text.TextUtils;

import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.params.ClientParams;
import com.cs.statistic.StatisticsManager;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.activity.premium.offer.PremiumPageFactory;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.abtest.ABTest;
import com.zenritec.horoscope.engine.user.UserInstallTracker;
import com.zenritec.horoscope.entity.AdConfig;
import com.zenritec.horoscope.utils.AppUtils2;
import com.zenritec.horoscope.utils.AppUtils3;
import com.zenritec.horoscope.utils.Logger;

public class AdManager {

    /**
     * 广告加载
     */
    private AdLoader adLoader;


    /**
     * The holder class below creates the single instance on the first getInstance call, relying on
     * the JVM's thread-safe class initialisation.
     */
    private AdManager() {
        adLoader = new AdLoader();
    }

    private final static class InstanceHolder {
        private final static AdManager INSTANCE = new AdManager();
    }

    public static AdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context context) {
        initSdk(context);
    }

    private void initSdk(Context context) {

        String userId = StatisticsManager.getUserId(context);
        // SDK logging is switched on only in debug builds.
        if (Logger.isDebug()) {
            AdSdkApi.setEnableLog(true);
        }

        String imei = AppUtils3.getImei(context);
        com.cs.bd.buychannel.internal.bean.BuyChannelBean buyChannelInfo = com.cs.bd.buychannel.BuyChannelApi.getBuyChannelBean(context);
        String buyUserChannel = buyChannelInfo.getBuyChannel();
        long installCalendar = UserInstallTracker.getInstance().getInstallTime();
        // The client parameters carry the buy channel, install time and whether the user is in
        // test group "w".
        ClientParams clientParams = new ClientParams(buyUserChannel, installCalendar, ABTest.getInstance().isTestUser("w"));
        clientParams.setUseFrom(String.valueOf(buyChannelInfo.getUserType()));
        AdSdkApi.initSDK(context, "com.daily.zodiac.signs.horoscope.palmistry", userId, "UNABLE-TO-RETRIEVE", imei, clientParams);
        fetchGoogleAdId();
    }


    /**
     * google ad id 优先从 sp 读取，没有时在子线程中获取并保存
     */
    private void fetchGoogleAdId() {

        final SharedPrefs prefs = SharedPrefs.getInstance("sp_go_ad");
        String gaid = prefs.getString("key_ga_id");
        // On a run with no stored id, a new thread fetches it and hands it to the SDK after
        // initSDK has returned; later runs set the stored id straight away.
        if (TextUtils.isEmpty(gaid)) {
            Logger.info("ZodiacHoroscope", "google ad id is null , new thread to get ");
            new Thread() {
                @Override
                public void run() {
                    String adId = AppUtils2.getAdvertisingId(HoroscopeApp.getAppContext());
                    AdSdkApi.setGoogleAdvertisingId(HoroscopeApp.getAppContext(), adId);
                    prefs.setStringSync("key_ga_id", adId);
                    Logger.info("ZodiacHoroscope", "get google ad id success save in sp");
                }
            }.start();
        } else {
            Logger.info("ZodiacHoroscope", "get google ad id from sp id = " + gaid);
            AdSdkApi.setGoogleAdvertisingId(HoroscopeApp.getAppContext(), gaid);
        }
    }

    /**
     * Hands the request to AdLoader.loadAd, so the result is posted as an event but is not cached.
     */
    public void preloadAd(int adType) {
        if (AdController.getInstance().showAd(adType)) {
            logAd(adType, "配置开启，准备加载该广告");
            adLoader.loadAd(HoroscopeApp.getAppContext(), adType);
        }
    }

    /**
     * @return 预加载缓存中的广告，没有或已过期时为 null
     */
    public AdModuleInfoBean getPreloadAd(int requestCode) {
        return adLoader.getPreloadCachedAd(requestCode);
    }

    /**
     * 加载激励广告，开启时上报请求统计
     */
    public void reportIncentiveRequest(int adType) {
        // Always loads type 4128, whatever adType is; adType only picks the statistics action, and
        // the category is "1" or "-1" depending on palm-scan quota.
        if (loadAdIfEnabled(HoroscopeApp.getAppContext(), 4128)) {
            StatisticsUploader.getInstance().newBuilder("a000_incentive_ad_req")
                    .setAction(PremiumPageFactory.getTypeCode(adType))
                    .setCategory(AppStatsHelper.hasPalmScanQuota() ? "1" : "-1")
                    .upload();
        }
    }

    /**
     * 如果开启，则加载广告
     *
     * @param context Context
     * @param adType  广告位Id
     */
    public boolean loadAdIfEnabled(Context context, int adType) {
        // Returns true whenever the type is enabled, even if AdLoader skips the request because it
        // is pending or already cached.
        if (AdController.getInstance().showAd(adType)) {
            adLoader.preloadAdForced(context, adType);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 清理广告缓存
     */
    public void clearAd(int adType) {
        adLoader.clearAdCache(adType);
    }

    public static void logAd(int adType, String msg) {
        if (Logger.isDebug()) {
            // The tag includes the ad type's page name, so each placement's log lines can be told
            // apart.
            String tag = "AdManager - [" + AdConfig.getPageName(adType) + "]";
            Logger.info(tag, msg);
        }
    }
}
