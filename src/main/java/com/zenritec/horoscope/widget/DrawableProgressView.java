/*
 * Shows progress as a horizontal row of copies of one drawable that grows over time on RxJava
 * interval timers. startAnimation adds an image every 1500ms until the row is one short of
 * maxChildCount. smoothMoveToEnd stops that timer, fills the rest every 300ms and then calls the
 * listener. Both timers deliver ticks on the main thread and decide what to do from getChildCount,
 * so the row's child count is the shared progress state. stopAll cancels whichever timer is
 * running.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenritec.horoscope.HoroscopeAppSupport;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.RxUtils;
import com.zenritec.horoscope.utils.ScreenUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DrawableProgressView extends LinearLayout {

    /**
     * Target number of images, from the attribute at index 1, default 6.
     */
    private int maxChildCount;
    /**
     * Gap before each image after the first, in dp, default 24.
     */
    private int itemSpacing;
    private Drawable drawable;

    private Subscription animationSubscription;
    private Subscription smoothSubscription;

    private ImageView progressImage;

    public DrawableProgressView(Context context) {
        this(context, null);
    }

    public DrawableProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        readAttributes(attrs);
        initImage();
    }

    /**
     * The drawable can only come from XML attributes, so a view built without attrs, or without
     * that attribute, throws here.
     */
    private void initImage() {
        if (drawable == null)
            throw new IllegalArgumentException("DrawableProgressView need to set its own Drawable");

        // This image is only a holder; addFirstImage and addImage each create and add a fresh
        // ImageView.
        progressImage = new ImageView(getContext());
        progressImage.setImageDrawable(drawable);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray arr = getContext().obtainStyledAttributes(attrs, HoroscopeAppSupport.Styleable.DrawableProgressView);
            drawable = arr.getDrawable(0);
            maxChildCount = arr.getInt(1, 6);
            itemSpacing = arr.getInt(2, 24);
            arr.recycle();
        }
    }

    public void startAnimation() {
        // First tick at 0ms. With maxChildCount 6, ticks 0 to 4 add images so five show at 6000ms,
        // and tick 5 at 7500ms finds five and cancels, leaving room for the last image.
        animationSubscription = Observable.interval(0L, 1500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxUtils.SimpleObserver() {
                    @Override
                    public void onNext(Object o) {
                        onTick((Long) o);
                    }

                    public void onTick(Long tick) {
                        Logger.log("DrawableProgressView", "startAnimation");
                        if (getChildCount() == 0) {
                            addFirstImage();
                        } else if (getChildCount() > 0 && getChildCount() < maxChildCount - 1) {
                            addImage();
                        } else if (getChildCount() == maxChildCount - 1) {
                            cancelAnimation();
                        }
                    }
                });
    }

    public void smoothMoveToEnd(final OnSmoothEndListener onSmoothEndListener) {
        // Stops the slower timer so only one timer adds images.
        cancelAnimation();

        // From five of six images, tick 0 adds the sixth at once and tick 1 at 300ms finds six,
        // cancels and notifies. From zero images, six ticks fill the row and the seventh ends it.
        smoothSubscription = Observable.interval(0L, 300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxUtils.SimpleObserver() {
                    @Override
                    public void onNext(Object o) {
                        onTick((Long) o);
                    }

                    public void onTick(Long tick) {
                        Logger.log("DrawableProgressView", "smoothMoveToEnd");
                        if (getChildCount() == 0) {
                            addFirstImage();
                        } else if (getChildCount() > 0 && getChildCount() < maxChildCount) {
                            addImage();
                        } else if (getChildCount() == maxChildCount) {
                            // Cancelling before notifying keeps the listener from firing again on
                            // a later tick.
                            cancelSmoothMove();
                            if (onSmoothEndListener != null)
                                onSmoothEndListener.onEnd();
                        }
                    }
                });
    }

    /**
     * The first image gets no margin, so spacing only appears between images.
     */
    private void addFirstImage() {
        progressImage = new ImageView(getContext());
        progressImage.setImageDrawable(drawable);
        addView(progressImage);
    }

    private void addImage() {
        progressImage = new ImageView(getContext());
        progressImage.setImageDrawable(drawable);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // On API 17 and later the start margin follows layout direction; older versions only
        // support a left margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // itemSpacing is held in dp and converted to pixels here.
            params.setMarginStart(ScreenUtils.dp2px(itemSpacing));
        } else {
            params.leftMargin = ScreenUtils.dp2px(itemSpacing);
        }
        addView(progressImage, params);
    }

    private void cancelAnimation() {
        if (animationSubscription != null && !animationSubscription.isUnsubscribed())
            animationSubscription.unsubscribe();
    }

    private void cancelSmoothMove() {
        if (smoothSubscription != null && !smoothSubscription.isUnsubscribed())
            smoothSubscription.unsubscribe();
    }

    /**
     * Cancels both timers; otherwise each runs until its own end condition.
     */
    public void stopAll() {
        cancelAnimation();
        cancelSmoothMove();
    }

    public interface OnSmoothEndListener {
        void onEnd();
    }
}
