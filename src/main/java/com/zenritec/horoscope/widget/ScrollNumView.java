/*
 * Fills the layout with rows of binary-digit text that slide across it and are removed once their
 * slide ends. start() reads the text size, color and display metrics, then posts the first message
 * to ScrollHandler. Each message adds one item and schedules the next, until stop() clears the
 * queue, removes the children and hides the view. addItem picks a random pattern, duration and
 * row, and animateItem adds the TextView and runs its slide. When window focus changes, the view
 * turns itself by 90 degrees so the sideways slide runs vertically on screen.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.utils.ScreenUtils;

import java.util.Random;

public class ScrollNumView extends RelativeLayout {
    private int maxDuration = 10000;
    private int minDuration = 5000;
    /**
     * Text size used only by getLineHeight to measure row height. The range from minOffset up to
     * this value is drawn for a per-item size that is not applied to the view.
     */
    private int measureTextSize = 30;
    private int minOffset = 15;
    /**
     * Drives the spawn loop. Its pending messages are the only thing keeping new items coming, so
     * removing them in stop() ends the loop.
     */
    private ScrollHandler handler = new ScrollHandler();
    private Random random = new Random(System.currentTimeMillis());
    private String[] numberPatterns = {"010100001010101110111010010101100110100101010010", "1010010101100   00100 01011 1010 10 100",
                                       "01 0 110010101101111011010 10 101011", "01000 0 1 0 10 1 0000001111001010101101",
                                       " 0101011101100000101011010101 1001011", "01 0100111010111101011101 10 1 10      0 1 101 ",
                                       "01 0100111010111101011101 10 1 10      0 1 101 ", " 0101010101010 ",
                                       "0101010101 11011011110110000010111101010101010110101", "010101010 010 11 01 010 10 1010101 1 010 10101 0"};
    private int itemCount;
    private int textSize;
    private int textColor;
    private Context context;
    private int measuredHeight = 0;
    /**
     * Row geometry filled in by onWindowFocusChanged, or lazily by addItem while rowCount is still
     * 0.
     */
    private int lineHeight = 0;
    private int rowCount = 0;
    private DisplayMetrics displayMetrics;

    public ScrollNumView(Context context) {
        this(context, null);
    }

    public ScrollNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Must run before the first item is added, because addItem reads textColor, textSize and
     * itemCount set here. The zero-delay message starts the loop on the handler's thread.
     */
    public void start() {
        itemCount = numberPatterns.length;
        textSize = ScreenUtils.dp2px(8.0F);
        textColor = ContextCompat.getColor(getContext(), R.color.x);
        displayMetrics = getResources().getDisplayMetrics();
        handler.sendEmptyMessageDelayed(0, 0);
    }

    /**
     * Clearing every message with a null token ends the loop. Removing the views drops any slides
     * still in flight.
     */
    public void stop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (getChildCount() > 0) {
            removeAllViews();
        }
        setVisibility(GONE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Rows are counted from the unrotated measured height. For example, 400 px divided by 20
        // px gives 20 rows.
        measuredHeight = getMeasuredHeight();
        lineHeight = getLineHeight();
        rowCount = measuredHeight / lineHeight;
        // Width and height are swapped only while the view is not yet rotated, so later focus
        // changes do not swap them back.
        if (getRotation() != 90) {
            getLayoutParams().width = getMeasuredHeight();
            getLayoutParams().height = getMeasuredWidth();
        }
        requestLayout();
        // Rotation turns about the centre, so the view is shifted by half the difference of its
        // sides to line up again. For a view 100 wide and 400 high, that is 150 px left and 150 px
        // down.
        setTranslationX(-Math.abs(getHeight() - getWidth()) / 2);
        setTranslationY(Math.abs(getHeight() - getWidth()) / 2);
        setRotation(90);
    }

    private void addItem() {
        final ScrollNumItem item = new ScrollNumItem();
        String text = numberPatterns[(int) (Math.random() * itemCount)];
        int textSize = (int) (minOffset + (measureTextSize - minOffset) * Math.random());
        item.view = new TextView(context);
        item.view.setText(text);
        item.view.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        item.view.setTextColor(textColor);
        item.textWidth = (int) measureTextWidth(item, text, textSize);
        // Gives a duration from 5000 ms up to just under 10000 ms, so items cross at different
        // speeds.
        item.duration = (int) (minDuration + (maxDuration - minDuration) * Math.random());
        // Falls back to measuring here when no focus change has yet set the row count.
        if (rowCount == 0) {
            measuredHeight = getMeasuredHeight();
            lineHeight = getLineHeight();
            rowCount = measuredHeight / lineHeight;
        }
        // With no rows known, the item goes into one of the first five line positions.
        if (rowCount == 0) {
            item.topMargin = random.nextInt(5) * lineHeight;
        } else {
            // Snaps the item to a whole row. For example, with 6 rows of 20 px, the margin is 0,
            // 20, 40, 60, 80 or 100.
            item.topMargin = random.nextInt(rowCount) * lineHeight;
        }
        animateItem(item);
    }

    private void animateItem(final ScrollNumItem item) {
        // The slide ends at the inner right edge, found as width minus left padding.
        final int start = getRight() - getLeft() - getPaddingLeft();
        RelativeLayout.LayoutParams marginLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        marginLp.topMargin = item.topMargin;
        addView(item.view, marginLp);
        TranslateAnimation animation = createSlideAnimation(item, start);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the view when its slide finishes keeps the child count bounded by the
                // items in flight.
                item.view.clearAnimation();
                removeView(item.view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        item.view.startAnimation(animation);
    }

    private TranslateAnimation createSlideAnimation(ScrollNumItem item, int startX) {
        // Starting at minus the text width puts the item just off the left edge, so it slides in
        // fully from outside.
        TranslateAnimation animation = new TranslateAnimation(-item.textWidth, startX, 0, 0);
        animation.setDuration(item.duration);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // Keeps the item at its end position until onAnimationEnd removes it.
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Width comes from the text bounds of the view's current paint. The textSize argument is not
     * read.
     */
    public float measureTextWidth(ScrollNumItem item, String text, float textSize) {
        Rect bounds = new Rect();
        item.view.getPaint().getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    /**
     * Measures a throwaway TextView set to measureTextSize, using the first pattern. The height of
     * its text bounds is used as the row height.
     */
    private int getLineHeight() {
        ScrollNumItem item = new ScrollNumItem();
        String text = numberPatterns[0];
        item.view = new TextView(context);
        item.view.setText(text);
        item.view.setTextSize(measureTextSize);
        Rect rect = new Rect();
        item.view.getPaint().getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    class ScrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            addItem();
            // Schedules the next item after a random 0 to 299 ms, so the handler adds items
            // repeatedly until stop() clears its queue.
            sendEmptyMessageDelayed(0, (int) (Math.random() * 300));
        }
    }
}
