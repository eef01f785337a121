/*
 * A horizontal row of five star ImageViews that either plays an automatic fill animation or
 * follows the user's finger. scheduleAnimation posts a runnable every 50 ms that calls setRating
 * with 0 to 5 in turn. The first touch pauses that loop; later touch events map the x position to
 * a rating through snapRating, or on release to the tag of the star under the finger. The paused
 * flag is shared between the touch path and the posted runnable.
 */
package com.zenritec.horoscope.activity.rating;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daily.zodiac.signs.horoscope.palmistry.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustomerRatingBar extends LinearLayout {

    private int starCount = 5;
    /**
     * ratingStep controls snapping in snapRating: 1.0 rounds to whole stars.
     */
    private float ratingStep = 1.0F, ratingValue = 0.0F;
    private boolean touched;
    private int animationFrame = 0;
    protected Handler handler = new Handler();
    protected List<ImageView> stars;
    protected Runnable pendingRunnable;
    private StarViewRenderer starRenderer;
    private volatile boolean paused;
    private OnRatingChangeListener ratingChangeListener;

    public interface StarViewRenderer {
        void setStarEmpty(ImageView imageView);

        void setStarFilled(ImageView imageView, int step);

        void clearStar(ImageView imageView);
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(CustomerRatingBar ratingBar, float rating);
    }

    public CustomerRatingBar(Context context) {
        this(context, null);
    }

    public CustomerRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerRatingBar(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initStars();
    }

    private void initStars() {
        starRenderer = new DefaultStarViewRenderer();
        stars = new ArrayList<>();
        // Tags run from 1 to starCount and are the rating value each star stands for; setRating
        // and handleTouchUp rely on them.
        for (int i = 1; i <= starCount; i++) {
            ImageView view = createStar(i);
            addView(view);
            stars.add(view);
        }
    }

    private ImageView createStar(int i) {
        ImageView view = new ImageView(getContext());
        view.setTag(i);
        starRenderer.setStarEmpty(view);
        return view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event keeps touches on the bar rather than on the individual star
        // views.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touched = true;
        float x = event.getX();
        // The first event while the animation runs only stops it, so no star changes until the
        // next event.
        if (!paused) {
            paused = true;
            pauseAnimation();
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    updateStars(x);
                    break;
                case MotionEvent.ACTION_UP:
                    handleTouchUp(x);
                    break;
            }
            // Stops parents such as scroll containers from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void updateStars(float x) {
        for (ImageView view : stars) {
            // Each star projects x onto the whole scale, so equal-width adjacent stars all give
            // the same value; the value kept is the one from the last star.
            float rating = snapRating(view, ratingStep, x);
            setRating(rating);
            ratingValue = rating;
        }
    }

    /**
     * Stars with a tag up to ceil(rating) are drawn filled and the rest are cleared; for 2.5,
     * stars 1 to 3 fill and stars 4 and 5 clear. Only a star whose tag equals the rating exactly
     * gets the two animations. Listeners are notified for animated frames as well as touches.
     */
    public void setRating(float rating) {
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        if (ratingChangeListener != null) {
            ratingChangeListener.onRatingChanged(this, rating);
        }
        for (ImageView view : stars) {
            int tag = (int) view.getTag();
            if (tag > Math.ceil(rating)) {
                starRenderer.clearStar(view);
            } else {
                starRenderer.setStarFilled(view, tag);
                if (tag == rating) {
                    Animation firstAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.a0);
                    Animation secondAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.y);
                    view.startAnimation(firstAnimation);
                    view.startAnimation(secondAnimation);
                }
            }
        }
    }

    private void handleTouchUp(float x) {
        for (ImageView view : stars) {
            // Snaps to the whole-star value of the star under x; if x lies on a boundary or
            // outside every star, the rating from the last move stays.
            if (isWithinStar(x, view)) {
                float rating = (int) view.getTag();
                setRating(rating);
                ratingValue = rating;
                break;
            }
        }
    }

    private boolean isWithinStar(float x, View star) {
        return (x > star.getLeft()) && (x < star.getRight());
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.ratingChangeListener = listener;
    }

    public void resumeAnimation() {
        paused = false;
        scheduleAnimation();
    }

    public void scheduleAnimation() {
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                if (!paused) {
                    // Frames cycle 0, 1, ..., 5, 0, so the bar fills star by star and then
                    // empties.
                    if (animationFrame == 6) {
                        animationFrame = 0;
                    }
                    setRating(animationFrame++);
                    // Each step reposts itself; a runnable that runs while paused does nothing and
                    // ends the loop.
                    scheduleAnimation();
                }
            }
        };
        handler.postDelayed(pendingRunnable, 50L);
    }

    public void pauseAnimation() {
        paused = true;
        // Removes every callback posted on this handler, not just the current one.
        handler.removeCallbacksAndMessages(null);
        for (ImageView star : stars) {
            star.clearAnimation();
        }
    }

    public boolean hasTouched() {
        return touched;
    }

    public float getRatingNumber() {
        return ratingValue;
    }

    /**
     * Example: a star with tag 3, left 200 and width 100, with x at 230, gives a fraction of 0.3,
     * which rounds to 0 at step 1, so the result is 3 - (1 - 0) = 2. At x 250 the fraction 0.5
     * rounds to 1, giving 3. Formatting to two decimals and parsing back trims float noise.
     */
    private static float snapRating(View view, float step, float x) {
        float rating = Float.parseFloat(getDecimalFormat()
                .format((x - view.getLeft()) / view.getWidth()));
        float rounded = Math.round(rating / step) * step;
        rating = Float.parseFloat(getDecimalFormat().format((int) view.getTag()
                - (1 - rounded)));
        return rating;
    }

    private static DecimalFormat decimalFormat;

    /**
     * Built once on first use with English symbols, so the output always uses '.' and parseFloat
     * can read it in any locale.
     */
    private static DecimalFormat getDecimalFormat() {
        if (decimalFormat == null) {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
            symbols.setDecimalSeparator('.');
            decimalFormat = new DecimalFormat("#.##", symbols);
        }
        return decimalFormat;
    }
}
