/*
 * Premium page that, on top of the base page behavior, requests one full-screen ad from holder
 * 4132 per instance. The request happens in initViews if the engine config already has time
 * controls; otherwise it waits for an AbConfigFetchedEvent over EventBus. Both paths share the
 * isAdRequested flag, so whichever runs first makes the request and the other does nothing.
 */
package com.zenritec.horoscope.activity.premium.base;

import android.support.v4.app.Fragment;

import com.zenritec.horoscope.activity.ad.FullScreenAdHolder;
import com.zenritec.horoscope.activity.premium.BasePremiumPage;
import com.zenritec.horoscope.activity.premium.helper.PrivacyLinks;
import com.zenritec.horoscope.engine.EngineConfig;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class AbAdPremiumPage extends BasePremiumPage<Fragment> {

    /**
     * Set by whichever of initViews or the event handler requests the ad first and never reset, so
     * once it is true the event handler returns at once.
     */
    private boolean isAdRequested;

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        if (EngineConfig.getInstance().hasTimeControls()) {
            isAdRequested = true;
            Logger.i("AdManager", "进入页面前拉取到ab配置，开始查看是否请求广告");
            if (FullScreenAdHolder.getInstance(4132)
                    .prepareAd()) {
                StatisticsUploader.getInstance().newBuilder("a000_inad_retaint_req").upload();
            }
        } else {
            Logger.i("AdManager", "进入页面没有拉取到ab配置，等待回调...");
        }
    }

    /**
     * Always returns true after reporting the close type. The page is dismissed only when
     * PrivacyLinks.showPremiumIfNeeded(true) returns false.
     */
    @Override
    public boolean isLoading() {
        reportCloseType();

        if (!PrivacyLinks.showPremiumIfNeeded(true)) {
            dismissSafely();
        }
        return true;
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    private void reportCloseType() {
        // Entrance 1 reports close value "2" and entrance 6 reports "1"; any other entrance sends
        // no close event.
        int entrance = getEntrance();
        if (entrance == 1) {
            trackEventWithValue("c000_premium_close", "2");
        } else if (entrance == 6) {
            trackEventWithValue("c000_premium_close", "1");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here means a config event that arrives after onDestroy no longer triggers an
        // ad request.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses EventBus's default posting thread, so it runs on whichever thread posts the event.
     */
    @Subscribe
    public void onLoadAdAfterFetchAbConfig(AbConfigFetchedEvent event) {
        if (isAdRequested) {
            return;
        }

        isAdRequested = true;

        Logger.i("AdManager", "拉取到ab配置了，开始查看是否请求广告");

        if (FullScreenAdHolder.getInstance(4132)
                .prepareAd()) {
            StatisticsUploader.getInstance().newBuilder("a000_inad_retaint_req").upload();
        }
    }

    public static class AbConfigFetchedEvent {

    }

}
