/*
 * Requests ads from the ad SDK by ad type, blocks a second request for a type while one is in
 * flight, and keeps preloaded results for one hour. loadAd and preloadAd check pendingRequests and
 * then call fetchAdFromSdk, which builds the SDK parameters around a listener. That listener
 * clears the pending mark, may fetch extra Facebook native ads, posts the outcome on EventBus and,
 * when preloading, caches it. A cached bean lives in adCache, and its load time is stored in
 * SharedPrefs "sp_go_ad" under the ad type as a string, so the two are always written and removed
 * together.
 */
package com.zenritec.horoscope.engine.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.ad.params.AdSet;
import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.sdk.MoPubAdConfig;
import com.cs.bd.ad.sdk.MoPubNativeConfig;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.activity.premium.reward.RewardAdDialog;
import com.zenritec.horoscope.engine.ad.debug.AdTestIdStore;
import com.zenritec.horoscope.engine.user.UserInstallTracker;
import com.zenritec.horoscope.entity.AdConfig;
import com.zenritec.horoscope.entity.AdSlot;
import com.zenritec.horoscope.entity.data.ad.AdDataHolder;
import com.zenritec.horoscope.entity.data.ad.AdModuleHolder;
import com.zenritec.horoscope.entity.data.ad.IndexHolder;
import com.zenritec.horoscope.entity.data.ad.NativeAdList;
import com.zenritec.horoscope.entity.model.AdCache;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.ThreadUtils;
import com.zenritec.horoscope.widget.adlayout.AdLayoutResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告加载器，处理广告加载逻辑
 */
public class AdLoader {

    /**
     * Maps each ad type to its resolved advert id while a request is in flight; an entry makes
     * loadAd and preloadAd return early for that type until onAdInfoFinish or onAdFail removes it.
     */
    private Map<Integer, Integer> pendingRequests = new ConcurrentHashMap<>();

    /**
     * Requests with cacheResult false and sendResult true, so the result is posted as an event but
     * never stored in adCache.
     */
    public void loadAd(Context context, int adType) {
        if (hasPendingRequest(adType)) {
            Logger.info("ZodiacHoroscope", "load ad task requestCode = " + adType + " has add");
            return;
        }
        Logger.info("ZodiacHoroscope", "load ad from sdk. requestCode:" + adType);
        fetchAdFromSdk(context, false, true, adType);
    }

    /**
     * Skips the request when the type is pending or has an unexpired cached bean; otherwise the
     * result is always cached and is posted as an event only when super_ad_from is true.
     */
    public void preloadAd(Context context, boolean super_ad_from, int adType) {
        if (hasPendingRequest(adType)) {
            Logger.info("ZodiacHoroscope", "preload ad task requestCode = " + adType + " has add");
            return;
        }

        Logger.info("ZodiacHoroscope", "preload ad");
        if (isPreloadCacheValid(adType)) {
            Logger.info("ZodiacHoroscope", "preload ad cache exist not need to reload requestCode = " + adType);
            return;
        }
        fetchAdFromSdk(context, true, super_ad_from, adType);
    }

    /**
     * Still honours the pending and cache checks in preloadAd; it only fixes super_ad_from to
     * true, so the loaded ad is both cached and posted.
     */
    public void preloadAdForced(Context context, int adType) {
        preloadAd(context, true, adType);
    }


    /**
     * cacheResult decides whether the result goes to saveToCache and the native cache, and
     * sendResult decides whether it is posted; a type that resolves to -1 returns here without
     * marking anything pending.
     */
    private void fetchAdFromSdk(Context context, boolean cacheResult, boolean sendResult, final int adType) {
        Logger.info("ZodiacHoroscope", "load ad from sdk");
        final int advertId = resolveAdId(adType);
        if (advertId == -1) {
            return;
        }
        // A result of -1 leaves out the MoPub native renderer configuration further down.
        int layoutType = AdLayoutResolver.resolveLayout(8199, adType);
        // Marked before the SDK call so that a second load for the same type made during this
        // request is rejected.
        markRequestPending(adType, advertId);
        AdManager.logAd(adType, "开始从sdk内部请求广告, 虚拟广告id:" + advertId);

        AdSdkManager.IVLoadAdvertDataListener adListener = new AdSdkManager.IVLoadAdvertDataListener() {

            @Override
            public void onVideoPlayFinish(Object p0) {

            }

            @Override
            public void onAdInfoFinish(boolean result, AdModuleInfoBean adModuleInfoBean) {
                // The bean may be null here, so it is checked before being read and the pending
                // mark is still cleared.
                AdManager.logAd(adType, "广告加载完成，类型为:" + (adModuleInfoBean != null ? adModuleInfoBean.getAdType() : null));
                // Cleared before the event is posted, so the type is no longer pending by the time
                // subscribers receive the loaded ad.
                clearPendingRequest(adType);

                // 处理FB native广告稀释
                handleFbNativeBean(HoroscopeApp.getAppContext(), adType, cacheResult, adModuleInfoBean);

                // Both branches can run: a preload with super_ad_from true both posts the bean and
                // caches it, and a null bean is posted but not cached.
                if (sendResult) {
                    postAdLoadedEvent(adModuleInfoBean, adType);
                    Logger.debug("ZodiacHoroscope", "onAdInfoFinish: sendFinishMessage");
                }
                if (cacheResult) {
                    saveToCache(adType, adModuleInfoBean);
                }
            }

            @Override
            public void onAdImageFinish(AdModuleInfoBean adModuleInfoBean) {
                AdManager.logAd(adType, "广告图像加载完成");
            }

            @Override
            public void onAdFail(int errorCode) {
                AdManager.logAd(adType, "广告加载失败，错误码:" + errorCode);
                // 在加载失败时清理Pending标记
                clearPendingRequest(adType);
                // A failure is posted as an IndexHolder carrying the error code in index, whereas
                // success is posted as an AdModuleHolder, so subscribers tell them apart by event
                // type.
                IndexHolder msg = new IndexHolder(adType);
                msg.index = errorCode;
                org.greenrobot.eventbus.EventBus.getDefault().post(msg);
                // Only type 4128 reports its failure to RewardAdDialog; every type gets the
                // IndexHolder event.
                if (adType == 4128) {
                    // 奖励广告加载失败上报
                    RewardAdDialog.reportFailure(errorCode, null);
                }
            }

            @Override
            public void onAdShowed(Object o) {

            }

            @Override
            public void onAdClicked(Object target) {
                AdManager.logAd(adType, "广告被点击");
                // Clicks are forwarded as an AdDataHolder event carrying the clicked ad object and
                // the type.
                postAdClickEvent(target, adType);
            }

            @Override
            public void onAdClosed(Object p0) {
                AdManager.logAd(adType, "广告被关闭");

            }
        };

        AdSdkParamsBuilder.Builder builder = new AdSdkParamsBuilder.Builder(context, advertId, null, adListener);
        if (layoutType != -1) {
            // Binds the MoPub static native renderer's icon, main image, title, text,
            // call-to-action and privacy icon to view ids inside the resolved layout.
            builder = builder.moPubAdConfig(new MoPubAdConfig().moPubNativeConfig(new MoPubNativeConfig(new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(layoutType).iconImageId(R.id.l1).mainImageId(R.id.kn).titleId(R.id.kq).textId(R.id.l3).callToActionId(R.id.ks).privacyInformationIconImageId(R.id.kr).build()), null)));
        }
        // Asks the SDK for 10 ads per request.
        builder = builder.returnAdCount(10);
        // 是否需要下载图片
        builder = builder.isNeedDownloadIcon(true);
        builder = builder.isNeedDownloadBanner(true);

        // 设置是否需要预解析
        builder = builder.isNeedPreResolve(true);
        builder = builder.isPreResolveBeforeShow(false);
        builder = builder.isRequestData(false);

        // Buy-channel data is read on every request; its user type and channel are passed as
        // request parameters.
        com.cs.bd.buychannel.internal.bean.BuyChannelBean buyChannelInfo = com.cs.bd.buychannel.BuyChannelApi.getBuyChannelBean(context);
        builder = builder.userFrom(buyChannelInfo.getUserType());

        builder = builder.buyuserchannel(buyChannelInfo.getBuyChannel());

        // The number of days since install is sent along with each request.
        builder = builder.cdays(UserInstallTracker.getInstance().getInstallDays());
        final AdSet adSet = AdController.getInstance().buildAdSet(adType);

        // With a null AdSet the supported-ad-type array is simply not set.
        if (adSet != null) {
            builder = builder.supportAdTypeArray(adSet);
        }
        builder = builder.appMonetApplicationId("YOUR_APPMONET_APPLICATION_ID");
        // Every request sets the under-age-of-consent and child-directed flags to 1 and caps
        // content rating at "G".
        builder = builder.usersUnderAgeOfConsent((short) 1).tagForChildDirectedTreatment((short) 1).maxAdContentRating("G");

        // A new OuterAdLoader is made for each fetch, so adLoaded and unityAdHolder belong to this
        // request only.
        builder = builder.outerAdLoader(new OuterAdLoader() {
            private boolean adLoaded = false;
            private AdSlot unityAdHolder = new AdSlot();

            //暂仅unity 支持
            @Override
            public void loadAd(final OuterSdkAdSourceListener callback) {
                // 如果unity
                if (getAdSourceType() == 41) {
                    // Only source type 41 registers a listener with ForegroundTracker; any other
                    // source type fails at once with -2.
                    ForegroundTracker.getInstance().setListener(new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String placementId) {
                            // adLoaded makes sure callback.onFinish runs at most once, even if
                            // several placements report ready.
                            if (!adLoaded) {
                                SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean = new SdkAdSourceAdInfoBean();
                                List<Object> adSourceList = new ArrayList<>();
                                // The same holder object is handed to the SDK as the ad, and start
                                // and finish events are relayed to whatever listener it has by
                                // then.
                                unityAdHolder.setPlacementId(placementId);
                                adSourceList.add(unityAdHolder);
                                sdkAdSourceAdInfoBean.addAdViewList(getAdRequestId(), adSourceList);
                                callback.onFinish(sdkAdSourceAdInfoBean);
                                adLoaded = true;
                            }
                        }

                        @Override
                        public void onUnityAdsStart(String placementId) {
                            if (unityAdHolder.getListener() != null) {
                                unityAdHolder.getListener().onUnityAdsStart(placementId);
                            }
                        }

                        @Override
                        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                            if (unityAdHolder.getListener() != null) {
                                unityAdHolder.getListener().onUnityAdsFinish(placementId, result);
                            }
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                            // Errors are reported with the same code, -2, used for unsupported
                            // source types.
                            callback.onException(-2);
                        }
                    });
                } else {
                    callback.onException(-2);
                }
            }

            // 60000 ms, that is 60 seconds, after which the outer load is treated as having
            // returned no ad.
            @Override
            public long getTimeOut() {
                // 超过这个时间之后，认为unityads 没有返回广告
                return 60000;
            }


        });
        // Starts the asynchronous SDK load; all outcomes come back through adListener.
        AdSdkApi.loadAdBean(builder.build());
    }


    /**
     * After an SDK load, may also fetch extra native ads straight from the Facebook SDK. It does
     * nothing for a null bean, for users flagged by isFeatureEnabled, or when logAdSkipped
     * returns false.
     */
    private void handleFbNativeBean(Context context, int adType, boolean cacheResult, AdModuleInfoBean adModuleInfoBean) {
        if (adModuleInfoBean == null) {
            return;
        }
        if (UserInstallTracker.getInstance().isFeatureEnabled()) {
            Logger.info(AdConfig.getPageName(adType) + "FB稀释广告: 敏感用户，不稀释");
            return;
        }
        if (!AdController.getInstance().logAdSkipped(adType)) {
            return;
        }
        // Only ads whose first wrapped object is a Facebook NativeAd lead to an extra load.
        if (isFbNativeAd(adModuleInfoBean, adType)) {
            String fbId = null;

            BaseModuleDataItemBean mBaseModuleDataItemBean = adModuleInfoBean.getModuleDataItemBean();
            String[] fbIds = mBaseModuleDataItemBean.getFbIds();
            int adFrequency = mBaseModuleDataItemBean.getAdFrequency();
            // Only the first configured id is used; with no ids fbId stays null and
            // loadFbNativeAds returns without loading.
            if (fbIds != null && fbIds.length > 0) {
                fbId = fbIds[0];
            }
            Logger.info(AdConfig.getPageName(adType) + "FB稀释广告: 配置——倍数：" + adFrequency + "真实id：" + fbId);
            loadFbNativeAds(context, adType, cacheResult, fbId, adFrequency);
        }
    }

    /**
     * 直接使用 fb 原生方式预加载 native 广告
     *
     * @param cacheResult true 标识预加载
     */
    private void loadFbNativeAds(Context context, final int adType, final boolean cacheResult, String fbId, int adFrequency) {
        // The frequency is used as the ad count and must lie between 1 and 10: a value of 3
        // requests three ads, while 0 or 11 makes the method return.
        if (context == null || TextUtils.isEmpty(fbId) || adFrequency <= 0 || adFrequency > 10) {
            return;
        }
        Logger.info(AdConfig.getPageName(adType) + "FB稀释广告: 直接使用FB SDK 加载native广告");
        final NativeAdsManager nativeAdsManager = new NativeAdsManager(context, fbId, adFrequency);
        nativeAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // The unique count can be lower than adFrequency; nextNativeAd is called exactly
                // that many times to collect them.
                int count = nativeAdsManager.getUniqueNativeAdCount();
                AdManager.logAd(adType, "FB稀释广告: 加载成功，个数：" + count);
                ArrayList<NativeAd> nativeAds = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    nativeAds.add(nativeAdsManager.nextNativeAd());
                }
                postNativeAdsEvent(nativeAds, adType);
                // Native ads go into nativeCache rather than adCache, and no SharedPrefs timestamp
                // is written for them.
                if (cacheResult) {
                    saveNativeAds(adType, nativeAds);
                }
            }

            @Override
            public void onAdError(AdError adError) {
                AdManager.logAd(adType, "FB稀释广告加载失败");
            }
        });
        // The listener is attached before loadAds is scheduled on a worker thread, so it is
        // already in place when results arrive.
        ThreadUtils.postToWorker(new Runnable() {
            @Override
            public void run() {
                nativeAdsManager.loadAds();
            }
        });
    }

    /**
     * A test id from AdTestIdStore takes priority unless it is -1; otherwise the switch maps the
     * ad type, for example 4103 to 7093, while 4102 and unknown types give -1, meaning no request.
     * Several types share an id, such as 4123 and 4130, which both map to 8335.
     */
    private int resolveAdId(int adType) {
        int testId = AdTestIdStore.getInstance().getTestId(adType);
        if (testId != -1) {
            Logger.info("广告：" + AdConfig.getPageName(adType) + " 采用测试id：" + testId);
            return testId;
        }
        int advertId;
        switch (adType) {
            case 4102:
                advertId = -1;
                break;
            case 4103:
                advertId = 7093;
                break;
            case 4104:
                advertId = 7090;
                break;
            case 4105:
                advertId = 7088;
                break;
            case 4106:
                advertId = 7091;
                break;
            case 4107:
                advertId = -1;
                break;
            case 4108:
                advertId = 7092;
                break;
            case 4109:
                advertId = -1;
                break;
            case 4110:
                advertId = -1;
                break;
            case 4111:
                advertId = -1;
                break;
            case 4112:
                advertId = 7089;
                break;
            case 4113:
                advertId = 7094;
                break;
            case 4114:
                advertId = -1;
                break;
            case 4115:
                advertId = -1;
                break;
            case 4116:
                advertId = 7097;
                break;
            case 4117:
                advertId = 7096;
                break;
            case 4118:
                advertId = -1;
                break;
            case 4119:
                advertId = 7095;
                break;
            case 4120:
                advertId = 7098;
                break;
            case 4121:
                advertId = 7082;
                break;
            case 4122:
                advertId = -1;
                break;
            case 4123:
                advertId = 8335;
                break;
            case 4124:
                advertId = -1;
                break;
            case 4125:
                advertId = 8334;
                break;
            case 4126:
                advertId = 7102;
                break;
            case 4127:
                advertId = 7101;
                break;
            case 4128:
                advertId = 8337;
                break;
            case 4129:
                advertId = 8336;
                break;
            case 4130:
                advertId = 8335;
                break;
            case 4131:
                advertId = 8334;
                break;
            case 4132:
                advertId = 8333;
                break;
            default:
                advertId = -1;
        }

        return advertId;
    }

    /**
     * If the type is already present the first stored id is kept.
     */
    private void markRequestPending(int adType, int mid) {
        if (!pendingRequests.containsKey(adType)) {
            pendingRequests.put(adType, mid);
        }
    }

    private boolean hasPendingRequest(int requestCode) {
        return pendingRequests.containsKey(requestCode);
    }

    private void clearPendingRequest(int requestCode) {
        if (pendingRequests.containsKey(requestCode)) {
            pendingRequests.remove(requestCode);
        }
    }


    /**
     * Bean cache keyed by ad type; an entry counts only together with its load-time entry in
     * SharedPrefs.
     */
    private SparseArray<AdModuleInfoBean> adCache = new SparseArray<>();            //广告缓存
    /**
     * Facebook native ads per ad type, each with its own timestamp inside AdCache.
     */
    private SparseArray<AdCache> nativeCache = new SparseArray<>();              //原生广告缓存

    /**
     * Valid only when a bean exists, its stored time is non-zero and its age is at most 3,600,000
     * ms (one hour). Saved at T and checked at T+59 min gives true; at T+61 min both entries are
     * removed and false is returned. A bean with no stored time returns false but is left in
     * place.
     */
    public boolean isPreloadCacheValid(Integer adType) {
        Logger.info("ZodiacHoroscope", "checkPreLoadAdCache = " + adType);
        if (adCache.get(adType) == null) {
            Logger.info("ZodiacHoroscope", "checkPreLoadAdCache = " + adType + " no cache");
            return false;
        }
        SharedPrefs sp = SharedPrefs.getInstance("sp_go_ad");
        long loadTime = sp.getLongOrDefault(String.valueOf(adType), 0L);
        if (loadTime == 0) {
            Logger.info("ZodiacHoroscope", "checkPreLoadAdCache = " + adType + " no cache");
            return false;
        }
        boolean adCacheValid = System.currentTimeMillis() - loadTime <= 3600000L;
        if (adCacheValid) {
            Logger.info("ZodiacHoroscope", "checkPreLoadAdCache preload ad cache valid");
            return true;
        } else {
            Logger.info("ZodiacHoroscope", "checkPreLoadAdCache preload ad cache have expired");
            sp.removeKeys(new String[]{String.valueOf(adType)});
            adCache.remove(adType);
            Logger.info("ZodiacHoroscope", "checkPreLoadAdCache = " + adType + " no cache");
            return false;
        }
    }

    /**
     * Applies the same expiry rules as isPreloadCacheValid; a valid bean is returned without being
     * removed, so repeated calls return the same ad until it expires or clearAdCache runs.
     */
    public AdModuleInfoBean getPreloadCachedAd(Integer adType) {
        Logger.info("ZodiacHoroscope", "getPreLoadCacheAd = " + adType);
        if (adCache.get(adType) == null) {
            Logger.info("ZodiacHoroscope", "getPreLoadCacheAd = " + adType + "cache no exist");
            return null;
        }
        SharedPrefs sp = SharedPrefs.getInstance("sp_go_ad");
        long loadTime = sp.getLongOrDefault(String.valueOf(adType), 0L);
        if (loadTime == 0) {
            Logger.info("ZodiacHoroscope", "getPreLoadCacheAd = " + adType + "cache no exist");
            return null;
        }
        boolean adCacheValid = System.currentTimeMillis() - loadTime <= 3600000L;
        if (adCacheValid) {
            Logger.info("ZodiacHoroscope", "getPreLoadCacheAd preload ad cache valid and return");
            return adCache.get(adType);
        } else {
            sp.removeKeys(new String[]{String.valueOf(adType)});
            adCache.remove(adType);
            Logger.info("ZodiacHoroscope", "preload ad cache have expired");
            Logger.info("ZodiacHoroscope", "getPreLoadCacheAd = " + adType + "cache no exist");
            return null;
        }
    }

    /**
     * Null beans are ignored; a new bean replaces the old one and restarts its one-hour lifetime.
     */
    private void saveToCache(Integer adType, AdModuleInfoBean adModuleInfoBean) {
        if (adModuleInfoBean != null) {
            Logger.info("ZodiacHoroscope", "save to cache requestCode = " + adType);
            adCache.put(adType, adModuleInfoBean);
            SharedPrefs sp = SharedPrefs.getInstance("sp_go_ad");
            sp.setLong(String.valueOf(adType), System.currentTimeMillis());
        }
    }

    /**
     * 保存native广告数据，和cache逻辑相同
     *
     * @param adType    广告位id
     * @param nativeAds native广告数据
     */
    private void saveNativeAds(int adType, ArrayList<NativeAd> nativeAds) {
        if (nativeAds == null) {
            return;
        }
        Logger.info(AdConfig.getPageName(adType) + "FB稀释广告：保存缓存");
        AdCache adCache = new AdCache();
        adCache.setPosition(adType);
        adCache.setNativeAds(nativeAds);
        adCache.setTimestamp(System.currentTimeMillis());
        // Replaces any earlier native ads stored for this type.
        nativeCache.put(adType, adCache);
    }

    /**
     * The SharedPrefs time is removed only when a bean is present, while the native cache is
     * cleared in every case.
     */
    public void clearAdCache(Integer adtype) {
        // 清除广告缓存数据
        if (adCache.get(adtype) != null) {
            adCache.remove(adtype);
            SharedPrefs sp = SharedPrefs.getInstance("sp_go_ad");
            sp.removeKeys(new String[]{String.valueOf(adtype)});
        }
        // 清除native广告缓存
        clearNativeCache(adtype);
    }

    private void clearNativeCache(int adType) {
        if (nativeCache.get(adType) == null) {
            Logger.info(AdConfig.getPageName(adType) + "FB稀释广告：没有此广告的缓存，无法清理");
        } else {
            Logger.info(AdConfig.getPageName(adType) + "FB稀释广告：清理了此广告的缓存");
            nativeCache.remove(adType);
        }
    }

    //---------------------------------------------------post event---------------------------------------------------

    private void postAdLoadedEvent(AdModuleInfoBean adModuleInfoBean, int adType) {
        // The bean may be null here, because onAdInfoFinish passes it through unchecked.
        AdModuleHolder msg = new AdModuleHolder();
        msg.setModuleInfo(adModuleInfoBean);
        msg.setModuleType(adType);
        org.greenrobot.eventbus.EventBus.getDefault().post(msg);
    }

    /**
     * post 原生广告数据
     *
     * @param nativeAds fb native广告数据
     * @param adType    广告位id
     */
    private void postNativeAdsEvent(ArrayList<NativeAd> nativeAds, int adType) {
        NativeAdList msg = new NativeAdList();
        msg.setPosition(adType);
        msg.setNativeAds(nativeAds);
        org.greenrobot.eventbus.EventBus.getDefault().post(msg);
    }

    private void postAdClickEvent(Object target, int adType) {
        AdDataHolder msg = new AdDataHolder();
        msg.setAdType(adType);
        msg.setAdData(target);
        org.greenrobot.eventbus.EventBus.getDefault().post(msg);
    }

    /**
     * Looks only at the first entry of the ad view list; a null info bean or an empty list counts
     * as not native.
     */
    private boolean isFbNativeAd(AdModuleInfoBean adModuleInfoBean, int adType) {
        SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean = adModuleInfoBean.getSdkAdSourceAdInfoBean();
        if (sdkAdSourceAdInfoBean != null) {
            List<SdkAdSourceAdWrapper> adViewList = sdkAdSourceAdInfoBean.getAdViewList();
            if (adViewList != null && adViewList.size() > 0 && adViewList.get(0).getAdObject() instanceof NativeAd) {
                Logger.info(AdConfig.getPageName(adType) + "广告: 此广告是fb native广告，进行稀释操作");
                return true;
            }
        }
        Logger.info(AdConfig.getPageName(adType) + "广告: 此广告不是fb native广告，不进行稀释操作");
        return false;
    }
}
