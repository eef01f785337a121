/*
 * Runs a MoPub banner load: it builds a MoPubView from the plain context, sets adUnitId and the
 * keywords from paramsBuilder, and attaches SdkAdSourceListener$11$1. It then starts the load
 * through a MopubAdLoader created with the ad unit, appMonetId, module bean and appMonetLoader.
 * The listener later reports the load result using this object's fields. Run reports a failure
 * itself only when the view cannot be built or the load call throws, and then only if the shared
 * TimeOutGuard has not timed out. No Activity is looked up here, unlike the interstitial task.
 */
package com.cs.bd.ad.sdk;

import android.content.Context;

import com.cs.bd.ad.appmonet.IAppMonetCanLoad;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.manager.AdControlManager;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.mopub.loader.MopubAdLoader;
import com.cs.bd.statistic.AdLoadStatistic;
import com.cs.bd.utils.TimeOutGuard;
import com.mopub.mobileads.MoPubView;

class SdkAdSourceListener$11 implements Runnable {
    final /* synthetic */ Context context;
    final /* synthetic */ BaseModuleDataItemBean moduleBean;
    final /* synthetic */ TimeOutGuard timeOutGuard;
    final /* synthetic */ String adUnitId;
    final /* synthetic */ AdSdkParamsBuilder paramsBuilder;
    final /* synthetic */ long startTime;
    final /* synthetic */ AdControlManager.SdkAdSourceRequestListener requestListener;
    final /* synthetic */ SdkAdSourceAdInfoBean adInfoBean;
    /**
     * Read only by the listener: it goes into the load statistic, and a negative value keeps the
     * loaded banner unwrapped.
     */
    final /* synthetic */ int position;
    /**
     * Passed to the loader, and later receives the loaded view through saveNoRequestId.
     */
    final /* synthetic */ IAppMonetCanLoad appMonetLoader;
    final /* synthetic */ String appMonetId;
    /**
     * Passed with the loaded view to appMonetLoader.saveNoRequestId.
     */
    final /* synthetic */ boolean noRequestFlag;
    final /* synthetic */ SdkAdSourceListener sourceListener;

    SdkAdSourceListener$11(SdkAdSourceListener sourceListener, AdSdkParamsBuilder adSdkParamsBuilder, Context context, BaseModuleDataItemBean baseModuleDataItemBean, TimeOutGuard timeOutGuard, String adUnitId, long startTime, AdControlManager.SdkAdSourceRequestListener sdkAdSourceRequestListener, int position, IAppMonetCanLoad iAppMonetCanLoad, boolean noRequestFlag, String appMonetId, SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean) {
        this.sourceListener = sourceListener;
        this.paramsBuilder = adSdkParamsBuilder;
        this.context = context;
        this.moduleBean = baseModuleDataItemBean;
        this.timeOutGuard = timeOutGuard;
        this.adUnitId = adUnitId;
        this.startTime = startTime;
        this.requestListener = sdkAdSourceRequestListener;
        this.position = position;
        this.appMonetLoader = iAppMonetCanLoad;
        this.noRequestFlag = noRequestFlag;
        this.appMonetId = appMonetId;
        this.adInfoBean = sdkAdSourceAdInfoBean;
    }

    @Override
    public void run() {
        MoPubView moPubView;
        // Keywords stay null when paramsBuilder has no MoPub config.
        String keywords = null;
        MoPubAdConfig mMoPubAdConfig = this.paramsBuilder.mMoPubAdConfig;
        if (mMoPubAdConfig != null) {
            keywords = mMoPubAdConfig.mKeyWords;
        }
        try {
            // Any Throwable from construction is logged and turned into the null case below.
            moPubView = new MoPubView(this.context);
        } catch (Throwable t) {
            LogUtils.w("Ad_SDK", this.moduleBean.getVirtualModuleId() + "]loadMoPubBannerAdInfo(Throwable)", t);
            moPubView = null;
        }
        if (moPubView == null) {
            LogUtils.w("Ad_SDK", this.moduleBean.getVirtualModuleId() + "]loadMoPubBannerAdInfo(Failed to load Ad)");
            if (!this.timeOutGuard.hadTimeOut()) {
                this.timeOutGuard.cancel();
                AdLoadStatistic.uploadLoadResult(this.context, this.adUnitId, this.paramsBuilder.mTabCategory, -1, this.moduleBean, System.currentTimeMillis() - this.startTime, this.paramsBuilder);
                this.requestListener.onFinish(null);
            }
        } else {
            moPubView.setAdUnitId(this.adUnitId);
            moPubView.setKeywords(keywords);
            // Ad unit, keywords and listener are all set before load is called, so the request and
            // its callbacks use them.
            moPubView.setBannerAdListener(new SdkAdSourceListener$11$1(this));
            try {
                MopubAdLoader.create(this.context, this.adUnitId, this.appMonetId, this.moduleBean, this.appMonetLoader).load(moPubView);
            } catch (Throwable t) {
                if (LogUtils.isShowLog()) {
                    LogUtils.w("Ad_SDK", this.moduleBean.getVirtualModuleId() + "]loadMoPubBannerAdInfo(Exception)", t);
                }
                if (!this.timeOutGuard.hadTimeOut()) {
                    this.timeOutGuard.cancel();
                    AdLoadStatistic.uploadLoadResult(this.context, this.adUnitId, this.paramsBuilder.mTabCategory, -1, this.moduleBean, System.currentTimeMillis() - this.startTime, this.paramsBuilder);
                    this.requestListener.onFinish(null);
                }
            }
        }
    }
}
