/*
 * Handles MoPub banner callbacks for one load started by SdkAdSourceListener$11 and reports the
 * first load outcome to the task's request listener at most once. Both outcomes upload a
 * MopubLoadStatistic record with the APP_LOAD scene, the task's position and the current
 * MopubStateUtils state. A success does so only when the TimeOutGuard has not timed out, while a
 * failure does so before checking it. A success also saves the view through appMonetLoader, stores
 * it in adInfoBean, possibly wrapped in a CsMopubView, and passes the bean to onFinish; a failure
 * destroys the view and passes null. Clicks are forwarded; expand and collapse are only logged.
 */
package com.cs.bd.ad.sdk;

import android.text.TextUtils;

import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.mopub.MopubSwitch;
import com.cs.bd.mopub.model.load.LoadRecord;
import com.cs.bd.mopub.mopubstate.CsMopubView;
import com.cs.bd.mopub.utils.MopubStateUtils;
import com.cs.bd.statistic.AdLoadStatistic;
import com.cs.bd.statistic.MopubLoadStatistic;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.List;

class SdkAdSourceListener$11$1 implements com.mopub.mobileads.MoPubView.BannerAdListener {
    // Only the first load result is handled
    private boolean handled;
    final /* synthetic */ SdkAdSourceListener$11 task;

    SdkAdSourceListener$11$1(SdkAdSourceListener$11 task) {
        this.task = task;
        this.handled = false;
    }

    @Override
    public void onBannerLoaded(MoPubView moPubView) {
        if (!this.handled) {
            this.handled = true;
            // A success that arrives after the timeout is discarded: the view is destroyed and no
            // statistic or result is sent.
            if (this.task.timeOutGuard.hadTimeOut()) {
                if (moPubView != null) {
                    moPubView.destroy();
                    return;
                }
                return;
            }
            MopubLoadStatistic.upload(this.task.context, this.task.adUnitId, LoadRecord.Scene.APP_LOAD.getValue(), "", this.task.position, MopubStateUtils.getState(this.task.context));
            // Called before the guard is cancelled and before any wrapping, so the raw MoPubView
            // is what gets saved with noRequestFlag.
            this.task.appMonetLoader.saveNoRequestId(this.task.adUnitId, this.task.noRequestFlag, moPubView);
            this.task.timeOutGuard.cancel();
            List arrayList = new ArrayList();
            // The raw view is kept for charge-locker requests, a negative position or a disabled
            // MopubSwitch. For example, position -1 keeps it raw, while position 0 with the switch
            // on and isChargeLocker false gets wrapped.
            if (this.task.paramsBuilder.isChargeLocker || this.task.position < 0 || !MopubSwitch.isEnabled(this.task.context)) {
                arrayList.add(moPubView);
            } else {
                // The wrapper is built with the task's request listener and a parameter object
                // from buildCsMopubParam; appMonetId is set on it only when non-empty.
                CsMopubView csMopubView = new CsMopubView(this.task.context, moPubView, SdkAdSourceListener.buildCsMopubParam(this.task.sourceListener, this.task.moduleBean, this.task.position, this.task.appMonetId), this.task.requestListener);
                if (!TextUtils.isEmpty(this.task.appMonetId)) {
                    csMopubView.setAppMonetId(this.task.appMonetId);
                }
                arrayList.add(csMopubView);
            }
            this.task.adInfoBean.addAdViewList(this.task.adUnitId, arrayList);
            if (LogUtils.isShowLog()) {
                LogUtils.i("Ad_SDK", this.task.moduleBean.getVirtualModuleId() + "]loadMoPubBannerAdInfo(onAdLoaded)");
            }
            AdLoadStatistic.uploadLoadResult(this.task.context, this.task.adUnitId, this.task.paramsBuilder.mTabCategory, 1, this.task.moduleBean, System.currentTimeMillis() - this.task.startTime, this.task.paramsBuilder);
            this.task.requestListener.onFinish(this.task.adInfoBean);
        }
    }

    @Override
    public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
        if (!this.handled) {
            this.handled = true;
            // Uploaded on every first failure, even one after the timeout, unlike the success
            // path.
            MopubLoadStatistic.upload(this.task.context, this.task.adUnitId, LoadRecord.Scene.APP_LOAD.getValue(), "", this.task.position, MopubStateUtils.getState(this.task.context));
            if (LogUtils.isShowLog()) {
                String message = "";
                if (moPubErrorCode != null) {
                    message = moPubErrorCode.toString();
                }
                LogUtils.w("Ad_SDK", this.task.moduleBean.getVirtualModuleId() + "]loadMoPubBannerAdInfo(Failed to load Ad), errorMsg:" + message + ")");
            }
            // The view is destroyed on every first failure, timed out or not.
            if (moPubView != null) {
                moPubView.destroy();
            }
            if (!this.task.timeOutGuard.hadTimeOut()) {
                this.task.timeOutGuard.cancel();
                AdLoadStatistic.uploadLoadResult(this.task.context, this.task.adUnitId, this.task.paramsBuilder.mTabCategory, -1, this.task.moduleBean, System.currentTimeMillis() - this.task.startTime, this.task.paramsBuilder);
                this.task.requestListener.onFinish(null);
            }
        }
    }

    @Override
    public void onBannerClicked(MoPubView moPubView) {
        if (LogUtils.isShowLog()) {
            LogUtils.d("Ad_SDK", this.task.moduleBean.getVirtualModuleId() + "]loadMoPubAdInfo onBannerClicked)");
        }
        this.task.requestListener.onAdClicked(moPubView);
    }

    @Override
    public void onBannerExpanded(MoPubView moPubView) {
        if (LogUtils.isShowLog()) {
            LogUtils.d("Ad_SDK", this.task.moduleBean.getVirtualModuleId() + "]loadMoPubAdInfo onBannerExpanded)");
        }
    }

    @Override
    public void onBannerCollapsed(MoPubView moPubView) {
        if (LogUtils.isShowLog()) {
            LogUtils.d("Ad_SDK", this.task.moduleBean.getVirtualModuleId() + "]loadMoPubAdInfo onBannerCollapsed)");
        }
    }
}
