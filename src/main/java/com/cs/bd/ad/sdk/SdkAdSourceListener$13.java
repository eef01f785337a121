/*
 * Builds and sends a MoPub native ad request. It chooses the desired assets from nativeConfig or a
 * default set and takes the location from the same config. It then creates a MoPubNative with
 * SdkAdSourceListener$13$1 as its network listener, registers adRenderer and calls makeRequest
 * with the keywords given at construction. The listener reports the result later. Run itself
 * reports a failure only when makeRequest throws, and only if the shared TimeOutGuard has not
 * timed out.
 */
package com.cs.bd.ad.sdk;

import android.content.Context;
import android.location.Location;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.manager.AdControlManager;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.statistic.AdLoadStatistic;
import com.cs.bd.utils.TimeOutGuard;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.RequestParameters;

import java.util.EnumSet;

class SdkAdSourceListener$13 implements Runnable {
    final /* synthetic */ Context context;
    final /* synthetic */ String adUnitId;
    final /* synthetic */ MoPubAdRenderer adRenderer;
    /**
     * Passed in directly, unlike the banner and interstitial tasks, which read keywords from
     * paramsBuilder.
     */
    final /* synthetic */ String keywords;
    final /* synthetic */ BaseModuleDataItemBean moduleBean;
    /**
     * Must be non-null: run reads its asset set and location without a check.
     */
    final /* synthetic */ MoPubNativeConfig nativeConfig;
    final /* synthetic */ AdSdkParamsBuilder paramsBuilder;
    final /* synthetic */ long startTime;
    final /* synthetic */ AdControlManager.SdkAdSourceRequestListener requestListener;
    final /* synthetic */ TimeOutGuard timeOutGuard;
    final /* synthetic */ SdkAdSourceAdInfoBean adInfoBean;
    final /* synthetic */ SdkAdSourceListener sourceListener;

    SdkAdSourceListener$13(SdkAdSourceListener sourceListener, MoPubNativeConfig moPubNativeConfig, Context context, String adUnitId, TimeOutGuard timeOutGuard, SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean, BaseModuleDataItemBean baseModuleDataItemBean, AdControlManager.SdkAdSourceRequestListener sdkAdSourceRequestListener, AdSdkParamsBuilder adSdkParamsBuilder, long startTime, MoPubAdRenderer moPubAdRenderer, String keywords) {
        this.sourceListener = sourceListener;
        this.nativeConfig = moPubNativeConfig;
        this.context = context;
        this.adUnitId = adUnitId;
        this.timeOutGuard = timeOutGuard;
        this.adInfoBean = sdkAdSourceAdInfoBean;
        this.moduleBean = baseModuleDataItemBean;
        this.requestListener = sdkAdSourceRequestListener;
        this.paramsBuilder = adSdkParamsBuilder;
        this.startTime = startTime;
        this.adRenderer = moPubAdRenderer;
        this.keywords = keywords;
    }

    @Override
    public void run() {
        EnumSet assets;
        Location location;
        // Fall back to the default asset set when the config gives none
        if (this.nativeConfig.mAssetsSet != null) {
            assets = this.nativeConfig.mAssetsSet;
        } else {
            assets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT, RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.STAR_RATING);
        }
        // The location is passed through as it is and may be null when the config holds none.
        location = this.nativeConfig.mLocation;
        // The listener is given at construction, so it is in place before the request is made.
        MoPubNative moPubNative = new MoPubNative(this.context, this.adUnitId, new SdkAdSourceListener$13$1(this));
        moPubNative.registerAdRenderer(this.adRenderer);
        // Keywords, location and asset set are fixed into one RequestParameters object before the
        // request is sent.
        RequestParameters requestParameters = new RequestParameters.Builder().keywords(this.keywords).location(location).desiredAssets(assets).build();
        // Only makeRequest is guarded; a Throwable from it is reported as -1 with onFinish(null)
        // unless the guard has timed out.
        try {
            moPubNative.makeRequest(requestParameters);
        } catch (Throwable t) {
            if (LogUtils.isShowLog()) {
                LogUtils.w("Ad_SDK", this.moduleBean.getVirtualModuleId() + "]loadMoPubNativeAdInfo(Exception)", t);
            }
            if (!this.timeOutGuard.hadTimeOut()) {
                this.timeOutGuard.cancel();
                AdLoadStatistic.uploadLoadResult(this.context, this.adUnitId, this.paramsBuilder.mTabCategory, -1, this.moduleBean, System.currentTimeMillis() - this.startTime, this.paramsBuilder);
                this.requestListener.onFinish(null);
            }
        }
    }
}
