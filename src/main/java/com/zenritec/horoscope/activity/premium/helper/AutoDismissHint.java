/*
 * Shows a text hint over a container once a view has been blurred, and reports what happens to a
 * listener. show() hands the view to ViewBlurHelper, and only when the bitmap arrives does it pass
 * the bitmap to onBlurReady and attach a bold, centered TextView. A tap on the hint and a
 * one-second timer both only call onDismiss; removing the view and calling onHidden happen solely
 * in dismiss(). Every callback reads the listener field that show() sets, so show() has to run
 * first.
 */
package com.zenritec.horoscope.activity.premium.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.utils.RxUtils;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.ViewBlurHelper;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class AutoDismissHint {

    private Listener listener;
    private View hintView;

    public void show(final View blurBelow, final ViewGroup container, Listener listener) {
        this.listener = listener;

        ViewBlurHelper.blurViewToCallback(blurBelow, 12, 3, new ViewBlurHelper.BitmapCallback() {
            @Override
            public void onBitmap(final Bitmap bitmap) {
                // The bitmap reaches the listener before attach runs, so anything the listener
                // does with it happens before the hint view exists.
                AutoDismissHint.this.listener.onBlurReady(bitmap);
                attach(container);
            }
        });
    }

    private void attach(final ViewGroup container) {
        // A null container skips everything below, so no tap handler or timer is started and
        // onDismiss is never called from this path.
        if (container != null) {
            Context context = container.getContext();
            hintView = createHintView(context);
            hintView.setLayoutParams(buildLayoutParams(container));
            container.addView(hintView);

            hintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDismiss();
                }
            });

            startCountdown();
        }
    }


    // Dismisses the hint on the first tick, one second after it was shown.
    private void startCountdown() {
        Observable
                .timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new RxUtils.SimpleObserver() {
                    @Override
                    public void onNext(Object o) {
                        onTick((Long) o);
                    }

                    public void onTick(Long aLong) {
                        unsubscribe();
                        listener.onDismiss();
                    }
                });
    }

    /**
     * Does nothing if no hint was ever attached. Otherwise it detaches the hint from any parent
     * and calls onHidden, even when the view was already detached, because hintView is never
     * cleared.
     */
    public void dismiss(){
        if(hintView != null){
            ViewGroup parent = (ViewGroup) hintView.getParent();
            if(parent != null){
                parent.removeView(hintView);
            }
            listener.onHidden();
        }
    }

    private TextView createHintView(Context context) {
        TextView hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        hintView.setTypeface(Typeface.DEFAULT_BOLD);
        hintView.setTextColor(0xFFFFFFFF);
        hintView.setText(R.string.on);
        hintView.setBackgroundResource(R.drawable.cx);
        hintView.setGravity(Gravity.CENTER);
        return hintView;
    }

    /**
     * Sizes the hint 260 by 48 dp with a 200 dp top margin. A ConstraintLayout gets params tied to
     * the parent's left, right and top edges (0 is the parent id), which centers the hint
     * horizontally; every other container falls through to FrameLayout params with centered
     * gravity.
     */
    private ViewGroup.LayoutParams buildLayoutParams(ViewGroup container) {
        int width = ScreenUtils.dp2px(260);
        int height = ScreenUtils.dp2px(48);
        int topMargin = ScreenUtils.dp2px(200);
        if (container instanceof ConstraintLayout) {
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(width, height);
            lp.topMargin = topMargin;
            lp.leftToLeft = 0;
            lp.rightToRight = 0;
            lp.topToTop = 0;
            return lp;

        } else if (container instanceof RelativeLayout) {

        } else if (container instanceof LinearLayout) {

        } else if (container instanceof FrameLayout) {

        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.gravity = Gravity.CENTER;
        lp.topMargin = topMargin;
        return lp;
    }

    public interface Listener {
        void onDismiss();

        void onBlurReady(Bitmap blurBitmap);

        void onHidden();
    }

}
