/*
 * Covers a report screen with a blurred snapshot and an unlock button that opens a premium dialog,
 * and takes the cover away when EventBus posts a NameHolder or NumberHolder. show covers a given
 * container, while showInView covers a child of a root view. Both register on EventBus, consume
 * touches until removal, and open the dialog by themselves one second later. openPremium maps the
 * entrance id to a dialog policy, and reportEntrance maps it to a statistics code.
 */
package com.zenritec.horoscope.engine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.premium.PremiumDialogController;
import com.zenritec.horoscope.engine.abtest.ABTest;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.entity.data.NameHolder;
import com.zenritec.horoscope.entity.data.NumberHolder;
import com.zenritec.horoscope.utils.AppUtils2;
import com.zenritec.horoscope.utils.AsyncBlurHelper;
import com.zenritec.horoscope.utils.RxUtils;
import com.zenritec.horoscope.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 报告页的付费解锁入口
 */
public class ReportEntranceOverlay {

    /**
     * Set by removeViews and by the fallback branch in showInView. Once true, the touch listeners
     * let events through and the show methods no longer add views. Nothing in this class sets it
     * back to false, so a reused instance shows no cover again.
     */
    private boolean touchBlocked;
    private TextView unlockButton;
    /**
     * Kept so openPremium can compare its class with the top activity's class.
     */
    private Context context;
    private ImageView backgroundImage;
    /**
     * Parent that the overlay views are added to. removeViews sets it to null, so a second removal
     * does nothing.
     */
    private ViewGroup container;

    public ReportEntranceOverlay() {
    }

    /**
     * Checks registration first, so it can be called repeatedly, from removeViews or from the
     * owner.
     */
    public void unregister(){
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Both events end the overlay the same way, and their contents are ignored. MAIN mode delivers
     * them on the UI thread, where removeView has to run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySucceed(NameHolder pair) {
        removeViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdRewarded(NumberHolder numberHolder) {
        removeViews();
    }

    /**
     * Each view is removed only if it still has a parent; then the overlay is marked finished and
     * stops listening for events.
     */
    private void removeViews() {
        if (backgroundImage != null && container != null) {
            if (backgroundImage.getParent() != null) {
                container.removeView(backgroundImage);
            }
        }
        if (unlockButton != null && container != null) {
            if (unlockButton.getParent() != null) {
                container.removeView(unlockButton);
            }
        }
        touchBlocked = true;
        container = null;
        unregister();
    }

    /**
     * 全屏 场景入口
     */
    public void show(ViewGroup container, Context context, int entrance, int fallback) {
        // When checkFallback accepts the value, nothing is shown and nothing registers.
        if(RuleSet.checkFallback(fallback)){
            return;
        }
        this.container = container;
        this.context = context;
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // create background image view
        backgroundImage = new ImageView(context);
        // Clickable, so taps on the blurred cover are consumed and do not reach the report
        // underneath.
        backgroundImage.setClickable(true);
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundImage.setLayoutParams(layoutParams);

        // create unlock button
        unlockButton = new TextView(context);
        FrameLayout.LayoutParams viewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        unlockButton.setLayoutParams(viewLayoutParams);
        unlockButton.setTextSize(18);
        unlockButton.setTextColor(ContextCompat.getColor(context, R.color.br));
        unlockButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        unlockButton.setGravity(Gravity.CENTER);
        // The button starts hidden and disabled. It becomes visible when the blur arrives and is
        // enabled by the one-second timer.
        unlockButton.setVisibility(View.GONE);
        unlockButton.setCompoundDrawables(null, null, ContextCompat.getDrawable(context, R.drawable.t8), null);
        unlockButton.setCompoundDrawablePadding(ScreenUtils.dp2px(24));
        unlockButton.setBackgroundColor(ContextCompat.getColor(context, R.color.aa));
        unlockButton.setPadding(ScreenUtils.dp2px(48), ScreenUtils.dp2px(10), ScreenUtils.dp2px(24), ScreenUtils.dp2px(10));
        unlockButton.setText(R.string.on);
        unlockButton.setEnabled(false);
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDoubleClick filters quick repeat taps, so the dialog and the stats event do
                // not fire twice.
                if (!AppUtils2.isDoubleClick()) {
                    openPremium(entrance);

                    reportEntrance(entrance);
                }
            }
        });

        // touch block
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch on the container while the overlay is up;
                // after removeViews it returns false and touches pass through.
                if (touchBlocked) {
                    return false;
                }
                return true;
            }
        });

        if (!touchBlocked) {
            this.container.addView(backgroundImage);

            // add button
            viewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            viewLayoutParams.topMargin = ScreenUtils.screenHeight / 2;
            this.container.addView(unlockButton, viewLayoutParams);

            // Blurs the container with radius 12. onError does nothing, so if the blur fails the
            // button is never made visible.
            AsyncBlurHelper.blurViewAsync(container, 12, new Observer<Bitmap>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Bitmap bitmap) {
                    showBitmap(bitmap);
                }

                private void showBitmap(Bitmap bitmap) {
                    unlockButton.setVisibility(View.VISIBLE);

                    backgroundImage.setImageBitmap(bitmap);
                    if (container.getVisibility() != View.VISIBLE) {
                        container.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // start countdown
        final WeakReference<TextView> reference = new WeakReference<>(unlockButton);
        // After one second, on the main thread, the button is enabled and the premium dialog opens
        // without a tap. An entrance that openPremium does not know makes this throw.
        Observable.timer(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxUtils.SimpleObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        onTick(aLong);
                    }

                    public void onTick(Long aLong) {
                        unsubscribe();
                        TextView unlockButton = reference.get();
                        if (unlockButton != null) {
                            unlockButton.setEnabled(true);
                        }

                        openPremium(entrance);
                    }
                });
    }

    /**
     * 人像 场景入口
     *
     * @param view 需要打开弹框的主要的根view
     * @return 是否显示了入口
     */
    public boolean showInView(View view, Context context, int entrance, int fallback) {
        // Returns false without touching the view when checkFallback accepts the value; otherwise
        // it sets up the overlay and returns true.
        if(RuleSet.checkFallback(fallback)){
            return false;
        }

        this.context = context;
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // The overlay goes into the child with id ns, and the blur is taken from cl_report. If
        // either is missing under view, later calls hit a null reference.
        container = (ViewGroup) view.findViewById(R.id.ns);
        final ViewGroup blurView = (ViewGroup) view.findViewById(R.id.cl_report);

        // create background image view
        backgroundImage = new ImageView(context);
        backgroundImage.setClickable(true);
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundImage.setLayoutParams(layoutParams);

        // create unlock button
        unlockButton = new TextView(context);
        FrameLayout.LayoutParams viewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        unlockButton.setLayoutParams(viewLayoutParams);
        unlockButton.setTextSize(18);
        unlockButton.setTextColor(ContextCompat.getColor(context, R.color.br));
        unlockButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        unlockButton.setGravity(Gravity.CENTER);
        unlockButton.setCompoundDrawables(null, null, ContextCompat.getDrawable(context, R.drawable.t8), null);
        unlockButton.setCompoundDrawablePadding(ScreenUtils.dp2px(24));
        unlockButton.setBackgroundColor(ContextCompat.getColor(context, R.color.aa));
        unlockButton.setPadding(ScreenUtils.dp2px(48), ScreenUtils.dp2px(10), ScreenUtils.dp2px(24), ScreenUtils.dp2px(10));
        unlockButton.setText(R.string.on);
        // Unlike in show, this button is enabled from the start and has no double-click filter.
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPremium(entrance);

                reportEntrance(entrance);
            }
        });

        if (RuleSet.checkFallback(fallback)) {
            unlockButton.setVisibility(View.GONE);
            touchBlocked = true;
        }

        // touch block
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (touchBlocked) {
                    return false;
                }
                return true;
            }
        });

        if (!touchBlocked) {
            container.addView(backgroundImage);

            // add button
            viewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            viewLayoutParams.topMargin = ScreenUtils.screenHeight / 2;
            container.addView(unlockButton, viewLayoutParams);

            // Shown at once, before the blur is ready.
            unlockButton.setVisibility(View.VISIBLE);

            // Only the report content is blurred and made visible; the button does not wait for
            // the blur.
            AsyncBlurHelper.blurViewAsync(blurView, 12, new Observer<Bitmap>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Bitmap bitmap) {
                    showBitmap(bitmap);
                }

                private void showBitmap(Bitmap bitmap) {
                    backgroundImage.setImageBitmap(bitmap);

                    if (blurView.getVisibility() != View.VISIBLE) {
                        blurView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // start countdown
        Observable.timer(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxUtils.SimpleObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        onTick(aLong);
                    }

                    public void onTick(Long aLong) {
                        unsubscribe();

                        openPremium(entrance);
                    }
                });

        return true;
    }

    /**
     * Entrances 19, 24, 23, 41 and 21 each have their own event code. Any other value leaves the
     * code empty, and nothing is sent.
     */
    private void reportEntrance(int entrance) {
        String statsCode = "";
        switch (entrance) {
            case 19:
                statsCode = "c000_premium_baby_report_get";
                break;
            case 24:
                statsCode = "c000_premium_sex_report_get";
                break;
            case 23:
                statsCode = "c000_premium_age_report_get";
                break;
            case 41:
                statsCode = "c000_premium_foreigner_report_get";
                break;
            case 21:
                statsCode = "c000_premium_decode_report_get";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(statsCode)) {
            // Source is "2" for an expired subscriber and "1" otherwise.
            StatisticsUploader.getInstance().newBuilder(statsCode)
                    .setSource(SubscriptionManager.getInstance().isExpiredUser() ? "2" : "1").upload();
        }
    }

    /**
     * Entrances 19, 24, 23 and 21 give policy 12, and 41 gives 26. Any other value throws a
     * RuntimeException, including when called from the timer callbacks.
     */
    private void openPremium(int entrance) {
        final int policy;
        ABTest.getInstance().getUser();

        switch (entrance) {
            case 19:
            case 24:
            case 23:
                policy = 12;
                break;
            case 21:
                policy = 12;
                break;

            case 41:
                policy = 26;
                break;

            default:
                throw new RuntimeException("Entrance policy not define here:" + entrance);
        }

        Activity topActivity = PremiumDialogController.getCurrentActivity();
        // The dialog opens only when the top activity has exactly the stored context's class, so a
        // timer tick that fires after the user has moved to another screen shows nothing.
        if (topActivity != null && context != null && topActivity.getClass() == context.getClass()) {
            PremiumDialogController.showPolicyDialog(entrance, policy, true);
        }
    }
}
