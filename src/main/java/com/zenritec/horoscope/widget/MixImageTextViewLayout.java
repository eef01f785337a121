/*
 * Splits one string between two text views so the first holds only as many lines as its height
 * fits and the second holds the rest, then animates this layout's height to show or hide the
 * second view. setContent waits until the first view has been laid out, because it needs that
 * view's width and height. expand measures both heights and stores the collapsed one in
 * collapsedHeight, which collapse later animates back to, so expand must run before collapse has a
 * measured target.
 */
package com.zenritec.horoscope.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;

public class MixImageTextViewLayout extends ConstraintLayout {

    private TextView firstTextView;
    private TextView secondTextView;
    /**
     * Length in milliseconds of both the height animation and the 180-degree rotation of the
     * toggle view.
     */
    private long animationDuration = 300;
    /**
     * Overwritten in setContent with how many whole lines fit the first view's height.
     */
    private int visibleLineCount = 4;
    /**
     * Stays 0 until expand measures it.
     */
    private int collapsedHeight;
    private TimeInterpolator expandInterpolator = new AccelerateDecelerateInterpolator();
    private TimeInterpolator collapseInterpolator = new AccelerateDecelerateInterpolator();

    public MixImageTextViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixImageTextViewLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        firstTextView = findViewById(R.id.a1c);
        secondTextView = findViewById(R.id.a1d);
    }

    /**
     * Null or empty content leaves both views untouched and adds no listener.
     */
    public void setContent(String content) {
        if (content != null && !TextUtils.isEmpty(content)) {
            // The listener removes itself after its first call, so each setContent splits the text
            // once, on the layout pass that requestLayout below triggers.
            firstTextView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    StaticLayout layout = new StaticLayout(content, firstTextView.getPaint(), firstTextView.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.2F, 0.0F, true);
                    int lineHeight = layout.getLineBottom(0) - layout.getLineTop(0);
                    // For example, a 200-pixel-tall view with 48-pixel lines gives 4 visible
                    // lines.
                    visibleLineCount = firstTextView.getHeight() / lineHeight;
                    int firstLineEnd = 0;
                    try {
                        firstLineEnd = layout.getLineStart(layout.getLineCount() > visibleLineCount ? visibleLineCount - 1 : layout.getLineCount() - 1);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    // Counts how many characters, starting from that offset, fit in one line of
                    // the view's width.
                    int index = firstTextView.getPaint().breakText(content, firstLineEnd, content.length(), true, firstTextView.getWidth(), null);
                    // Step back to the last break character so the split does not cut a word
                    for (int i = index; i > 0 && firstLineEnd + index < content.length(); i--) {
                        // Scanning back from the fit count, the first break character found ends
                        // the first part and stays on the first view. With no break character the
                        // fit count stands, and the scan is skipped when the split already reaches
                        // the end of the text.
                        if (isBreakChar(content.toCharArray()[firstLineEnd + i - 1])) {
                            index = i;
                            break;
                        }
                    }
                    // Both substrings meet at the same offset, so no character is lost or
                    // repeated.
                    String str1 = content.substring(0, firstLineEnd + index);
                    String str2 = content.substring(index + firstLineEnd);
                    firstTextView.setText(str1);
                    secondTextView.setText(str2);
                    firstTextView.removeOnLayoutChangeListener(this);
                }
            });
            firstTextView.requestLayout();
        }
    }

    /**
     * Any value other than View.VISIBLE collapses.
     */
    public void toggle(int visibility, View view) {
        if (visibility == View.VISIBLE) {
            expand(view);
        } else {
            collapse(view);
        }
    }

    private void collapse(final View view) {
        // Starts from the current measured height, so the animation begins from wherever the
        // layout is now.
        ValueAnimator animator = ValueAnimator.ofInt(getMeasuredHeight(), collapsedHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = getLayoutParams();
                // Setting the layout height on each frame makes the parent relayout this view at
                // the animated height.
                params.height = (int) animation.getAnimatedValue();
                setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The second view is hidden only after the shrink ends, so its text stays in place
                // while the height closes over it.
                secondTextView.setVisibility(View.GONE);
                view.setEnabled(true);
            }
        });
        animator.setInterpolator(expandInterpolator);
        animator.setDuration(animationDuration).start();
        // Rotates the passed view by 180 degrees from its current angle, so alternating expand and
        // collapse flips it back and forth.
        view.animate().rotationBy(180).setDuration(animationDuration).start();
    }

    /**
     * Both measurements use the current width exactly and an unspecified height. This gives the
     * natural height first with the second view gone, then with it visible.
     */
    private void expand(final View view) {
        //1、预先得到 收起 的高度
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        collapsedHeight = getMeasuredHeight();

        //2、修改 TextView 为展开状态
        secondTextView.setVisibility(View.VISIBLE);

        //3、预先得到 展开 时的高度
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        final int expandHeight = getMeasuredHeight();
        ValueAnimator animator = ValueAnimator.ofInt(collapsedHeight, expandHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = (int) animation.getAnimatedValue();
                setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                secondTextView.setVisibility(View.VISIBLE);
                view.setEnabled(true);
            }
        });
        animator.setInterpolator(collapseInterpolator);
        animator.setDuration(animationDuration).start();
        view.animate().rotationBy(180).setDuration(animationDuration).start();
    }

    /**
     * Treats space, comma, period, question mark and exclamation mark as points where the text may
     * be split.
     */
    private boolean isBreakChar(char c) {
        String s = c + "";
        if (TextUtils.equals(s, " ") || TextUtils.equals(s, ",") || TextUtils.equals(s, ".")
                || TextUtils.equals(s, "?") || TextUtils.equals(s, "!")) {
            return true;
        }
        return false;
    }
}
