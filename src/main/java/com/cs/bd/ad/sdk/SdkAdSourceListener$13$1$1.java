/*
 * Forwards the impression and click events of one loaded native ad to the request listener of the
 * SdkAdSourceListener$13 task, reaching it through the network listener that attached this object.
 * The ad captured at construction is what gets passed on, not the shown or clicked View. Each
 * event is also logged when logging is on.
 */
package com.cs.bd.ad.sdk;

import android.view.View;

import com.cs.bd.commerce.util.LogUtils;
import com.mopub.nativeads.NativeAd;

class SdkAdSourceListener$13$1$1 implements com.mopub.nativeads.NativeAd.MoPubNativeEventListener {
    final /* synthetic */ NativeAd ad;
    final /* synthetic */ SdkAdSourceListener$13$1 networkListener;

    SdkAdSourceListener$13$1$1(SdkAdSourceListener$13$1 networkListener, NativeAd nativeAd) {
        this.networkListener = networkListener;
        this.ad = nativeAd;
    }

    @Override
    public void onImpression(View view) {
        if (LogUtils.isShowLog()) {
            LogUtils.d("Ad_SDK", this.networkListener.task.moduleBean.getVirtualModuleId() + "]loadMoPubNativeAdInfo onImpression)");
        }
        this.networkListener.task.requestListener.onAdShowed(this.ad);
    }

    @Override
    public void onClick(View view) {
        if (LogUtils.isShowLog()) {
            LogUtils.d("Ad_SDK", this.networkListener.task.moduleBean.getVirtualModuleId() + "]loadMoPubNativeAdInfo onClick)");
        }
        this.networkListener.task.requestListener.onAdClicked(this.ad);
    }
}
