/*
 * Runs a MoPub interstitial load: it finds an Activity, builds a MoPubInterstitial for adUnitId
 * with the keywords from paramsBuilder, attaches SdkAdSourceListener$10$1 and hands the ad to
 * MopubAdLoader. That listener reads these fields and reports the load result later. This run
 * method reports a failure itself only when no Activity is found, no ad can be built or the load
 * call throws. The TimeOutGuard is shared with the listener: whichever side reports first cancels
 * it, and both skip reporting once it has timed out. The startTime field is the base for the
 * elapsed time in every uploaded result.
 */
package com.cs.bd.ad.sdk;

import android.app.Activity;
import android.content.Context;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.manager.AdControlManager;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.mopub.loader.MopubAdLoader;
import com.cs.bd.statistic.AdLoadStatistic;
import com.cs.bd.utils.TimeOutGuard;
import com.mopub.mobileads.MoPubInterstitial;

class SdkAdSourceListener$10 implements Runnable {
    final /* synthetic */ Context context;
    final /* synthetic */ SdkAdContext adContext;
    final /* synthetic */ BaseModuleDataItemBean moduleBean;
    final /* synthetic */ String adUnitId;
    final /* synthetic */ AdSdkParamsBuilder paramsBuilder;
    final /* synthetic */ long startTime;
    final /* synthetic */ AdControlManager.SdkAdSourceRequestListener requestListener;
    /**
     * Shared with the listener; checked with hadTimeOut and stopped with cancel before any result
     * is reported.
     */
    final /* synthetic */ TimeOutGuard timeOutGuard;
    final /* synthetic */ SdkAdSourceAdInfoBean adInfoBean;
    final /* synthetic */ SdkAdSourceListener sourceListener;

    SdkAdSourceListener$10(SdkAdSourceListener sourceListener, Context context, SdkAdContext sdkAdContext, BaseModuleDataItemBean baseModuleDataItemBean, String adUnitId, AdSdkParamsBuilder adSdkParamsBuilder, long startTime, AdControlManager.SdkAdSourceRequestListener sdkAdSourceRequestListener, TimeOutGuard timeOutGuard, SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean) {
        this.sourceListener = sourceListener;
        this.context = context;
        this.adContext = sdkAdContext;
        this.moduleBean = baseModuleDataItemBean;
        this.adUnitId = adUnitId;
        this.paramsBuilder = adSdkParamsBuilder;
        this.startTime = startTime;
        this.requestListener = sdkAdSourceRequestListener;
        this.timeOutGuard = timeOutGuard;
        this.adInfoBean = sdkAdSourceAdInfoBean;
    }

    @Override
    public void run() {
        // Interstitials need an Activity: use the context itself or the one held by the ad context
        Activity activity = null;
        if (this.context instanceof Activity) {
            activity = (Activity) this.context;
        }
        // Only consulted when the context itself is not an Activity; a null adContext leaves the
        // activity null.
        if (activity == null && this.adContext != null) {
            activity = this.adContext.getActivity();
        }
        // Without an Activity the failure (-1) is uploaded and onFinish(null) called at once,
        // without consulting the timeout guard.
        if (activity == null) {
            LogUtils.w("Ad_SDK", this.moduleBean.getVirtualModuleId() + "]loadMoPubInterstitialAdInfo fail InterstitialAd needs Activity!)");
            AdLoadStatistic.uploadLoadResult(this.context, this.adUnitId, this.paramsBuilder.mTabCategory, -1, this.moduleBean, System.currentTimeMillis() - this.startTime, this.paramsBuilder);
            this.requestListener.onFinish(null);
            return;
        }
        // Keywords stay null when paramsBuilder has no MoPub config.
        String keywords;
        MoPubAdConfig mMoPubAdConfig = this.paramsBuilder.mMoPubAdConfig;
        if (mMoPubAdConfig != null) {
            keywords = mMoPubAdConfig.mKeyWords;
        } else {
            keywords = null;
        }
        MoPubInterstitial moPubInterstitial = null;
        // Any Throwable from construction is logged and handled like the null result below.
        try {
            moPubInterstitial = new MoPubInterstitial(activity, this.adUnitId);
        } catch (Throwable t) {
            LogUtils.w("Ad_SDK", this.moduleBean.getVirtualModuleId() + "]loadMoPubInterstitialAdInfo(Throwable)", t);
        }
        if (moPubInterstitial == null) {
            LogUtils.w("Ad_SDK", this.moduleBean.getVirtualModuleId() + "]loadMoPubInterstitialAdInfo(MoPubInterstitial Failed to load Ad)");
            if (!this.timeOutGuard.hadTimeOut()) {
                this.timeOutGuard.cancel();
                AdLoadStatistic.uploadLoadResult(this.context, this.adUnitId, this.paramsBuilder.mTabCategory, -1, this.moduleBean, System.currentTimeMillis() - this.startTime, this.paramsBuilder);
                this.requestListener.onFinish(null);
                return;
            }
            return;
        }
        moPubInterstitial.setKeywords(keywords);
        // The listener is set before load is called, so a callback raised during loading reaches
        // it.
        moPubInterstitial.setInterstitialAdListener(new SdkAdSourceListener$10$1(this));
        try {
            // A throw from the loader after the listener is attached is reported here only if the
            // guard has not timed out.
            MopubAdLoader.create(this.context, this.moduleBean).load(moPubInterstitial);
        } catch (Throwable t) {
            if (LogUtils.isShowLog()) {
                LogUtils.w("Ad_SDK", this.moduleBean.getVirtualModuleId() + "]loadMoPubInterstitialAdInfo(Exception)", t);
            }
            if (!this.timeOutGuard.hadTimeOut()) {
                this.timeOutGuard.cancel();
                AdLoadStatistic.uploadLoadResult(this.context, this.adUnitId, this.paramsBuilder.mTabCategory, -1, this.moduleBean, System.currentTimeMillis() - this.startTime, this.paramsBuilder);
                this.requestListener.onFinish(null);
            }
        }
    }
}
