/*
 * Handles the MoPub interstitial callbacks for one load started by SdkAdSourceListener$10 and
 * turns the first load outcome into a single onFinish call on that task's request listener. On
 * success, unless the task's TimeOutGuard has already timed out, it cancels the guard, stores the
 * interstitial in adInfoBean under adUnitId, uploads a result of 1 with the elapsed time and
 * passes the bean on. A timed-out success only destroys the ad. On failure it destroys the ad and,
 * if the guard has not timed out, uploads -1 and passes null. Shown, clicked and dismissed events
 * are forwarded to the listener whatever the load state.
 */
package com.cs.bd.ad.sdk;

import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.statistic.AdLoadStatistic;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.ArrayList;
import java.util.List;

class SdkAdSourceListener$10$1 implements com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener {
    // Only the first load result is handled
    private boolean handled;
    /**
     * The launching task; every callback reads the context, ids, guard, bean and listener from it.
     */
    final /* synthetic */ SdkAdSourceListener$10 task;

    SdkAdSourceListener$10$1(SdkAdSourceListener$10 task) {
        this.task = task;
        this.handled = false;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
        if (!this.handled) {
            // Set before the timeout check, so any later load or failure callback is ignored even
            // after a late success.
            this.handled = true;
            if (this.task.timeOutGuard.hadTimeOut()) {
                // Past the timeout this method reports nothing, so the loaded ad is destroyed
                // rather than kept.
                if (moPubInterstitial != null) {
                    moPubInterstitial.destroy();
                    return;
                }
                return;
            }
            this.task.timeOutGuard.cancel();
            // addAdViewList takes a list, so the single interstitial is wrapped in a one-element
            // list.
            List moPubInterstitialList = new ArrayList();
            moPubInterstitialList.add(moPubInterstitial);
            this.task.adInfoBean.addAdViewList(this.task.adUnitId, moPubInterstitialList);
            if (LogUtils.isShowLog()) {
                LogUtils.i("Ad_SDK", this.task.moduleBean.getVirtualModuleId() + "]loadMoPubInterstitialAdInfo(onAdLoaded)");
            }
            // Elapsed time is measured from the task's startTime: a start at 1000 ms and a load at
            // 3500 ms upload 2500 with result code 1.
            AdLoadStatistic.uploadLoadResult(this.task.context, this.task.adUnitId, this.task.paramsBuilder.mTabCategory, 1, this.task.moduleBean, System.currentTimeMillis() - this.task.startTime, this.task.paramsBuilder);
            this.task.requestListener.onFinish(this.task.adInfoBean);
        }
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
        if (!this.handled) {
            this.handled = true;
            if (LogUtils.isShowLog()) {
                String message = "";
                if (moPubErrorCode != null) {
                    message = moPubErrorCode.toString();
                }
                LogUtils.w("Ad_SDK", this.task.moduleBean.getVirtualModuleId() + "]loadMoPubInterstitialAdInfo(Failed to load Ad), errorMsg:" + message + ")");
            }
            // Unlike the success path, the failed interstitial is destroyed whether or not the
            // guard has timed out.
            if (moPubInterstitial != null) {
                moPubInterstitial.destroy();
            }
            if (!this.task.timeOutGuard.hadTimeOut()) {
                this.task.timeOutGuard.cancel();
                AdLoadStatistic.uploadLoadResult(this.task.context, this.task.adUnitId, this.task.paramsBuilder.mTabCategory, -1, this.task.moduleBean, System.currentTimeMillis() - this.task.startTime, this.task.paramsBuilder);
                this.task.requestListener.onFinish(null);
            }
        }
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
        if (LogUtils.isShowLog()) {
            LogUtils.d("Ad_SDK", this.task.moduleBean.getVirtualModuleId() + "]loadMoPubInterstitialAdInfo onInterstitialShown)");
        }
        this.task.requestListener.onAdShowed(moPubInterstitial);
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
        if (LogUtils.isShowLog()) {
            LogUtils.d("Ad_SDK", this.task.moduleBean.getVirtualModuleId() + "]loadMoPubInterstitialAdInfo onInterstitialClicked)");
        }
        this.task.requestListener.onAdClicked(moPubInterstitial);
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
        if (LogUtils.isShowLog()) {
            LogUtils.d("Ad_SDK", this.task.moduleBean.getVirtualModuleId() + "]loadMoPubInterstitialAdInfo onInterstitialDismissed)");
        }
        this.task.requestListener.onAdClosed(moPubInterstitial);
    }
}
