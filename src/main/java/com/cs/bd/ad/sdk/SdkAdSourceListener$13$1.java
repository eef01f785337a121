/*
 * Handles the MoPub native network callbacks for one request made by SdkAdSourceListener$13 and
 * reports the first outcome to the task's request listener at most once. A load that arrives after
 * the TimeOutGuard has timed out is destroyed and not reported. Otherwise the guard is cancelled,
 * the ad is stored in adInfoBean under adUnitId, and an event listener is attached for impressions
 * and clicks. A success (1) statistic is then uploaded and onFinish gets the bean. A failure
 * uploads -1 and calls onFinish(null) only if the guard has not timed out.
 */
package com.cs.bd.ad.sdk;

import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.statistic.AdLoadStatistic;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

import java.util.ArrayList;
import java.util.List;

class SdkAdSourceListener$13$1 implements com.mopub.nativeads.MoPubNative.MoPubNativeNetworkListener {
    // Only the first load result is handled
    private boolean handled;
    final /* synthetic */ SdkAdSourceListener$13 task;

    SdkAdSourceListener$13$1(SdkAdSourceListener$13 task) {
        this.task = task;
        this.handled = false;
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        if (!this.handled) {
            // Set first, so any later load or failure callback for this request is ignored.
            this.handled = true;
            if (this.task.timeOutGuard.hadTimeOut()) {
                if (nativeAd != null) {
                    nativeAd.destroy();
                    return;
                }
                return;
            }
            this.task.timeOutGuard.cancel();
            List nativeAdList = new ArrayList();
            nativeAdList.add(nativeAd);
            this.task.adInfoBean.addAdViewList(this.task.adUnitId, nativeAdList);
            if (LogUtils.isShowLog()) {
                LogUtils.i("Ad_SDK", this.task.moduleBean.getVirtualModuleId() + "]loadMoPubNativeAdInfo(onAdLoaded)");
            }
            // Attached before onFinish, so the ad already routes impressions and clicks when the
            // listener receives it.
            nativeAd.setMoPubNativeEventListener(new SdkAdSourceListener$13$1$1(this, nativeAd));
            AdLoadStatistic.uploadLoadResult(this.task.context, this.task.adUnitId, this.task.paramsBuilder.mTabCategory, 1, this.task.moduleBean, System.currentTimeMillis() - this.task.startTime, this.task.paramsBuilder);
            this.task.requestListener.onFinish(this.task.adInfoBean);
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {
        if (!this.handled) {
            this.handled = true;
            if (LogUtils.isShowLog()) {
                String message = "";
                if (nativeErrorCode != null) {
                    message = nativeErrorCode.toString();
                }
                LogUtils.w("Ad_SDK", this.task.moduleBean.getVirtualModuleId() + "]loadMoPubNativeAdInfo(Failed to load Ad), errorMsg:" + message + ")");
            }
            // The failure callback gets no ad object, so unlike the load path nothing is destroyed
            // before the timeout check.
            if (!this.task.timeOutGuard.hadTimeOut()) {
                this.task.timeOutGuard.cancel();
                AdLoadStatistic.uploadLoadResult(this.task.context, this.task.adUnitId, this.task.paramsBuilder.mTabCategory, -1, this.task.moduleBean, System.currentTimeMillis() - this.task.startTime, this.task.paramsBuilder);
                this.task.requestListener.onFinish(null);
            }
        }
    }
}
