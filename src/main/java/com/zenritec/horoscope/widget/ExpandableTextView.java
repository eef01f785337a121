/*
 * Expands and collapses a text view with a height animation, driven by toggle from a card item
 * whose span value records the state. Expanding measures the collapsed and full heights, then
 * animates the layout height between them. Collapsing animates back to the recorded collapsed
 * height and only then restores the line limit. The toggle view is disabled while the animation
 * runs and rotated 180 degrees each time.
 */
package com.zenritec.horoscope.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.zenritec.horoscope.entity.model.horoscope.RatedCard;

public class ExpandableTextView extends AppCompatTextView {

    /**
     * Static, so every instance shares it, and setMaxLineCount on one view changes the limit used
     * by all later collapses.
     */
    public static int maxLineCount = 7;
    private int collapsedHeight;
    private long animationDuration = 300L;
    private TimeInterpolator expandInterpolator = new AccelerateDecelerateInterpolator();
    private TimeInterpolator collapseInterpolator = new AccelerateDecelerateInterpolator();

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Adds 20% extra spacing between lines.
        setLineSpacing(0, 1.2f);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void toggle(RatedCard item, View toggleView) {
        // Disabled until the animation ends, so a second tap cannot start an overlapping
        // animation.
        toggleView.setEnabled(false);
        // state 3 is expanded, state 2 is collapsed
        if (item.getSpan() == 3) {
            // The span is updated before the animation runs, so the item reflects the new state at
            // once.
            item.setSpan(2);
            collapse(toggleView);
        } else if (item.getSpan() == 2) {
            item.setSpan(3);
            expand(toggleView);
        } else {
            // Any other span leaves the view as it is and re-enables the toggle at once.
            toggleView.setEnabled(true);
        }
    }

    private void collapse(final View toggleView) {
        // Starts from the current full height and ends at the height recorded by the last expand.
        ValueAnimator anim = ValueAnimator.ofInt(ExpandableTextView.this.getMeasuredHeight(), collapsedHeight);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = (int) valueAnimator.getAnimatedValue();
                setLayoutParams(layoutParams);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The line limit is restored only at the end, so the text stays fully laid out
                // while the height shrinks.
                setMaxLines(maxLineCount);

                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                // WRAP_CONTENT lets the text size itself again once the fixed animated heights are
                // no longer needed.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(layoutParams);
                toggleView.setEnabled(true);
            }
        });
        anim.setInterpolator(collapseInterpolator);
        anim.setDuration(animationDuration).start();

        toggleView.animate().rotationBy(180).setDuration(animationDuration).start();
    }

    private void expand(final View toggleView) {
        // Measures at the current width with unbounded height under the current line limit, which
        // gives the collapsed height.
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        collapsedHeight = getMeasuredHeight();

        // Lifting the line limit and measuring again yields the height of the whole text.
        setMaxLines(Integer.MAX_VALUE);
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int textViewExpandedHeight = getMeasuredHeight();

        ValueAnimator anim = ValueAnimator.ofInt(collapsedHeight, textViewExpandedHeight);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                // Each frame sets a fixed height, so the view grows step by step rather than
                // jumping.
                layoutParams.height = (int) valueAnimator.getAnimatedValue();
                setLayoutParams(layoutParams);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(layoutParams);
                toggleView.setEnabled(true);
            }
        });
        anim.setInterpolator(expandInterpolator);
        anim.setDuration(animationDuration).start();

        toggleView.animate().rotationBy(180).setDuration(animationDuration).start();
    }

    /**
     * Zero is ignored, keeping the previous limit.
     */
    public void setMaxLineCount(int maxLineCount) {
        if (maxLineCount != 0)
            ExpandableTextView.maxLineCount = maxLineCount;
    }
}
