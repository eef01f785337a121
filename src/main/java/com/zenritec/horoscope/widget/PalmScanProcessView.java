/*
 * Runs a palm-photo processing screen as a small state machine in which setState shows and hides
 * child views for each stage and starts that stage's animation. When the filter view reports that
 * its scan has ended, the view moves itself to state 6 and calls the StateListener's onComplete.
 * While attached to a window it is registered with the default EventBus: a load event for module
 * 4121 binds an ad and slides it in over a cover image, and a click event for the same type
 * uploads a click statistic for the stored ad info. Children are looked up once in
 * onFinishInflate, so setState and the ad handlers assume inflation has finished.
 */
package com.zenritec.horoscope.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.data.ad.AdDataHolder;
import com.zenritec.horoscope.entity.data.ad.AdModuleHolder;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.widget.adlayout.AdCustomView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PalmScanProcessView extends FrameLayout {

    private TextView headerText;
    private ImageView headerImage;
    private ImageView rotatingImage;
    private ViewGroup photoContainer;
    private PhotoFrameView photoFrame;
    private RandomLinearProgressView progressView;
    private ImageView adCoverImage;
    private AdCustomView adView;
    private ViewGroup resultContainer;
    private PalmScanFilterView filterView;
    private TextView hintText;
    private StateListener stateListener;
    /**
     * Starts at 1, the initial stage; getState returns the last value passed to setState, even one
     * that the switch does not handle.
     */
    private int state = 1;
    private ImageView palmImage;

    public PalmScanProcessView(Context context) {
        super(context);
    }

    public PalmScanProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PalmScanProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each field is filled only here, so setState, applyVisibility and the palm-frame getters
        // must not run before inflation completes.
        photoFrame = findViewById(R.id.v7);
        headerImage = findViewById(R.id.v8);
        palmImage = findViewById(R.id.vb);
        headerText = findViewById(R.id.v6);
        rotatingImage = findViewById(R.id.va);
        photoContainer = findViewById(R.id.v_);
        progressView = findViewById(R.id.vf);
        adCoverImage = findViewById(R.id.vd);
        adView = findViewById(R.id.ve);
        resultContainer = findViewById(R.id.vc);
        filterView = findViewById(R.id.v5);
        hintText = findViewById(R.id.v9);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregistration in onDetachedFromWindow, so ad events are
        // delivered only while the view is attached and the bus holds no reference after it is
        // detached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only states 1, 3, 5 and 6 change the views; any other value is stored and nothing else
     * happens.
     */
    public void setState(int state) {
        this.state = state;
        switch (state) {
            case 1:
                // Stage 1 shows the header and the photo area, hides the rest and clears the
                // filter view's bitmap.
                applyVisibility(true, false, false, false, true);
                filterView.clearBitmap();
                break;
            case 3:
                // The hint is hidden here because rotate is true. rotationBy adds 3600 degrees to
                // the current rotation over 10,000 ms, which is ten turns at one turn per second,
                // counted from wherever an earlier call left it.
                applyVisibility(false, true, true, false, true);
                rotatingImage.animate()
                        .rotationBy(360 * 10)
                        .setDuration(10 * 1000)
                        .start();
                break;
            case 5:

                // Only the filter and hint stay visible. The header image is left as it was
                // because applyVisibility hides only the header text. The listener is set before
                // startScan so that the scan's end reaches setState(6).
                applyVisibility(false, false, true, false, false);
                if (filterView != null) {
                    filterView.setFilterListener(filterListener);
                    filterView.startScan();
                }
                break;
            case 6:
                // Stage 6 is reached through filterListener once the scan ends and hands
                // completion to the listener.
                stateListener.onComplete();
                break;
        }
    }

    /**
     * Stops the filter view's scan; the state is not changed here.
     */
    public void startFiltering() {
        filterView.stopScan();
    }

    private CircularProgressView.AnimationEndListener processListener = new CircularProgressView.AnimationEndListener() {
        @Override
        public void onFinished() {
            if (stateListener != null) {
                stateListener.onComplete();
            }
        }
    };

    public int getState() {
        return state;
    }

    public void setFilterSrcBitmap(Bitmap bitmap) {
        if (filterView != null) {
            filterView.setSrcBitmap(bitmap);
        }
    }

    /**
     * Bridges the filter view's scan-end callback into the state machine by moving to stage 6.
     */
    private PalmScanFilterView.ScanEndListener filterListener = new PalmScanFilterView.ScanEndListener() {
        @Override
        public void onScanEnd() {
            setState(6);
        }
    };

    /**
     * Each flag switches a group between VISIBLE and INVISIBLE, so hidden views keep their layout
     * space. The header image is only ever made visible, never hidden, and the hint's visibility
     * depends on both filter and rotate.
     */
    private void applyVisibility(boolean head, boolean rotate, boolean filter, boolean result, boolean photo) {
        if (head) {
            headerImage.setVisibility(VISIBLE);
            headerText.setVisibility(VISIBLE);
        } else {
            headerText.setVisibility(INVISIBLE);
        }

        if (rotate) {
            rotatingImage.setVisibility(VISIBLE);
        } else {
            rotatingImage.setVisibility(INVISIBLE);
        }

        if (filter) {
            filterView.setVisibility(VISIBLE);
            hintText.setVisibility(rotate ? INVISIBLE : VISIBLE);
        } else {
            filterView.setVisibility(INVISIBLE);
            hintText.setVisibility(INVISIBLE);
        }

        if (result) {
            resultContainer.setVisibility(VISIBLE);
        } else {
            resultContainer.setVisibility(INVISIBLE);
        }

        if (photo) {
            photoContainer.setVisibility(VISIBLE);
            photoFrame.setVisibility(VISIBLE);
        } else {
            photoContainer.setVisibility(INVISIBLE);
            photoFrame.setVisibility(INVISIBLE);
        }
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public interface StateListener {
        void onComplete();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadFinish(AdModuleHolder adModuleHolder) {
        // Events for other module types are ignored. The module info is kept in adInfo so that
        // onAdClick can report clicks for the same ad.
        if (adModuleHolder.getModuleType() == 4121) {
            Logger.log("手相照片处理广告：加载成功了！！！");
            adInfo = adModuleHolder.getModuleInfo();
            if (adInfo != null && adView != null) {
                adView.bindAd(adInfo, 4121);
                playAdEnterAnimation();
            }
        }
    }

    private AdModuleInfoBean adInfo;

    /**
     * With no thread mode given, EventBus calls this on the posting thread; it only logs and
     * uploads, so it does not touch views.
     */
    @Subscribe
    public void onAdClick(AdDataHolder adDataHolder) {
        if (adDataHolder.getAdType() == 4121
                && adInfo != null) {
            Logger.log("手相照片处理广告：被点击了！！！");
            StatisticsUploader.uploadAdClick(adInfo);
        }
    }

    /**
     * The cover slides left by its own width while the ad slides in from its own width to 0, both
     * over 1000 ms. For example, with widths of 300 px the cover ends at -300 and the ad moves
     * from 300 to 0. Widths are read when the call is made, so before layout they are 0 and
     * nothing moves. showAd runs at the start so the ad is visible while it slides, and the cover
     * is hidden at the end.
     */
    private void playAdEnterAnimation() {

        if (adCoverImage != null && adView != null) {
            ObjectAnimator coverAnimator = ObjectAnimator.ofFloat(adCoverImage, TRANSLATION_X, -adCoverImage.getWidth());
            ObjectAnimator adAttachAnimator = ObjectAnimator.ofFloat(adView, TRANSLATION_X, adView.getWidth(), 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(1000);
            animatorSet.playTogether(adAttachAnimator, coverAnimator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    adView.showAd();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    adCoverImage.setVisibility(INVISIBLE);
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Returns {width, height} of the palm image in pixels, which is 0 before layout.
     */
    public int[] getPalmFrameSize() {
        return new int[]{palmImage.getWidth(), palmImage.getHeight()};
    }

    /**
     * getLocationOnScreen writes the top-left corner's screen x into index 0 and its y into index
     * 1.
     */
    public int[] getPalmFrameLocation() {
        int[] location = new int[2];
        palmImage.getLocationOnScreen(location);
        return location;
    }
}
