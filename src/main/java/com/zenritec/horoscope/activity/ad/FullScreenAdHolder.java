/*
 * Keeps one holder per full-screen ad slot in a static SparseArray, and each holder registers on
 * EventBus when it is built, so it follows that slot's ad data for the life of the process.
 * prepareAd takes a preloaded ad or starts a load, and the result arrives later through
 * onAdLoadFinish. showAd wraps the stored data in an AdCustomView and adds it to the activity's
 * decor view. Click, close and subscription events clear the stored ad and forward to the Callback
 * set by bindLifecycle. That callback is dropped when the lifecycle owner is destroyed, while the
 * holder itself stays in the map and on the bus.
 */
package com.zenritec.horoscope.activity.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.engine.ad.AdManager;
import com.zenritec.horoscope.entity.data.NameHolder;
import com.zenritec.horoscope.entity.data.ad.AdDataHolder;
import com.zenritec.horoscope.entity.data.ad.AdModuleHolder;
import com.zenritec.horoscope.entity.data.ad.ValueHolder;
import com.zenritec.horoscope.widget.adlayout.AdCustomView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 调用方式：
 *
 * 1。首先获取它的实例：FullScreenAdHolder.getInstance(slotId)
 * 2。调用 bindLifecycle(callback, owner)
 */
@SuppressLint("RestrictedApi")
public class FullScreenAdHolder implements GenericLifecycleObserver {
    // slotId --> FullScreenAdHolder
    private static SparseArray<FullScreenAdHolder> instances = new SparseArray<>();
    /**
     * Only one callback per slot: a later bindLifecycle replaces the earlier one, and ON_DESTROY
     * sets it to null, which is why every use checks for null first.
     */
    private Callback callback;
    private int slotId;
    /**
     * Null means there is nothing to show. It is filled by prepareAd or onAdLoadFinish and reset
     * by clearAd.
     */
    private AdModuleInfoBean adData;

    /**
     * 获取它的实例
     *
     * @param slotId 广告模块ID
     */
    public synchronized static FullScreenAdHolder getInstance(int slotId) {
        // The method is synchronized, so the lookup and the insert happen as one step and two
        // threads asking for the same slot get the same holder.
        FullScreenAdHolder holder = instances.get(slotId);

        if (holder == null) {
            holder = new FullScreenAdHolder(slotId);
            instances.put(slotId, holder);
        }

        return holder;
    }

    private FullScreenAdHolder(int slotId) {
        this.slotId = slotId;
        // Each holder receives the events for every slot, so each handler below compares the
        // event's id with slotId before acting.
        EventBus.getDefault().register(this);
    }

    /**
     * 预加载广告
     * @return 已有预加载广告时返回false，否则返回发起加载的结果
     */
    public boolean prepareAd() {
        adData = AdManager.getInstance().getPreloadAd(slotId);
        // A false result does not mean failure. When a preloaded ad already exists it returns
        // false with adData ready; otherwise it returns whatever loadAdIfEnabled reports, and the
        // data only arrives later via onAdLoadFinish.
        return adData == null ? AdManager.getInstance().loadAdIfEnabled(HoroscopeApp.getAppContext(), slotId) : false;
    }

    /**
     * 在activity的界面上展示全屏广告
     *
     * @param activity 展示广告的界面
     * @return 成功展示广告时返回true，否则返回false
     */
    public boolean showAd(Activity activity) {
        boolean hasNewModule;

        if (adData == null) {
            AdManager.logAd(slotId, "当前没有拿到广告数据，不展示");
            hasNewModule = false;
        } else {
            AdCustomView customView = new AdCustomView(activity);
            customView.setTag("FullScreenAd");
            customView.bindAd(adData, slotId);

            // bindAd decides whether the view actually holds an ad, so hasAd is checked only after
            // binding.
            if (customView.hasAd()) {
                FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();

                // The tag lookup stops a second full-screen ad from stacking over one already on
                // screen. In that case the view built above is simply not attached.
                if (decorView.findViewWithTag("FullScreenAd") != null) {
                    AdManager.logAd(slotId, "广告已经在展示中...");
                    hasNewModule = false;
                } else {
                    decorView.addView(customView);
                    customView.showAd();

                    if (callback != null) {
                        callback.onShow();
                    }

                    AdManager.logAd(slotId, "正在展示广告...");
                    hasNewModule = true;
                }
            } else {
                AdManager.logAd(slotId, "广告数据有误，不展示");
                hasNewModule = false;
            }
        }

        return hasNewModule;
    }

    /**
     * 清除本地保存的广告
     */
    private void clearAd() {
        adData = null;
        // Clearing the manager's copy as well stops a later prepareAd from picking the same ad up
        // again as a preload.
        AdManager.getInstance().clearAd(slotId);
    }

    /**
     * @param callback 广告展示情况的回调
     * @param owner    UI界面的组建
     */
    public FullScreenAdHolder bindLifecycle(Callback callback, LifecycleOwner owner) {
        this.callback = callback;
        // Registering as an observer is what lets onStateChanged release the callback when this
        // owner is destroyed.
        owner.getLifecycle().addObserver(this);
        return this;
    }

    @Subscribe
    public void onAdLoadFinish(AdModuleHolder holder) {
        if (holder.getModuleType() == slotId) {
            adData = holder.getModuleInfo();
        }
    }

    @Subscribe
    public void onAdClick(AdDataHolder holder) {
        if (holder.getAdType() == slotId) {
            clearAd();

            if (callback != null) {
                callback.onClick();
            }

            AdManager.logAd(slotId, "广告被点击");
        }
    }

    @Subscribe
    public void onAdClose(ValueHolder holder) {
        if (holder.getValue() == slotId) {
            clearAd();

            if (callback != null) {
                callback.onClose();
            }

            AdManager.logAd(slotId, "广告被关闭");
        }
    }

    /**
     * This handler has no slot check and runs on the main thread, so a subscription success clears
     * the ad of every holder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubSuccess(NameHolder holder) {
        clearAd();
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_DESTROY is handled. Other lifecycle events leave the callback in place.
        if (event == Lifecycle.Event.ON_DESTROY) {
            // 由这里判断监听器是否可以移除了
            source.getLifecycle().removeObserver(this);
            callback = null;
            AdManager.logAd(slotId, "广告宿主被销毁，清除监听器");
        }
    }

    public interface Callback {

        void onShow();

        void onClick();

        void onClose();
    }
}
