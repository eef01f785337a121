/*
 * A vertical text picker built on ScrollView. Items become centred rows in one vertical
 * LinearLayout, with offset blank rows added at each end so the first and last real items can
 * reach the middle slot. The first row measured sets the row height, and the wheel's height
 * becomes visibleCount rows. While scrolling, the rows entering and leaving the middle slot blend
 * colour and scale. On touch release, a delayed Runnable polls until the scroll stops, then snaps
 * to the nearest row and reports the choice. currentPosition indexes the padded list, while
 * setSelection and getSelectedIndex use unpadded indices.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.utils.CollectionUtils;
import com.zenritec.horoscope.utils.ColorUtils;
import com.zenritec.horoscope.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮
 */

public class WheelView extends ScrollView {

    private int visibleCount;
    private List<String> items;
    private LinearLayout container;

    /**
     * Index into the padded items list; with offset 1, the value 1 is the first real item.
     */
    private int currentPosition = 1;
    private int selectedColor;
    private int unselectedColor;

    /**
     * Blank rows added at each end; setItems and buildItems read it, so setOffset must come before
     * setItems.
     */
    private int offset = 1;

    private OnWheelViewListener listener;
    private int[] lineYs;

    private int itemHeight = 0;
    private int viewWidth;

    private Paint linePaint;
    private int lineWidth;

    /**
     * scrollY recorded at the last check; the scroll is treated as stopped when two checks in a
     * row see the same value.
     */
    int scrollPosition;

    /**
     * Delay in milliseconds between stop checks.
     */
    int scrollCheckDelay = 50;

    private boolean showTopLine = true;
    private boolean showBottomLine = true;
    /**
     * Start and end of the divider lines as fractions of the view width.
     */
    private float lineStartRatio = 0.15f;
    private float lineEndRatio = 0.85f;
    /**
     * Vertical row padding in dp, split evenly between top and bottom.
     */
    private int textPadding = 20;

    /**
     * Inset in dp that moves each divider line toward the middle slot.
     */
    private int linePadding = 2;

    public WheelView(Context context) {
        super(context);
        initView(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(final Context context) {
        selectedColor = ContextCompat.getColor(context, R.color.c0);
        unselectedColor = Color.parseColor("#99ffffff");
        lineWidth = ScreenUtils.dp2px(2f);
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView holds one direct child, so every row goes into this container.
        this.addView(container);
    }

    /**
     * The list is copied, never kept. Example: [A, B, C] with offset 1 becomes ["", A, B, C, ""].
     */
    public void setItems(List<String> list) {
        if (null == items) {
            items = new ArrayList<>();
        }
        if (null != container) {
            container.removeAllViews();
        }
        items.clear();
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }
        buildItems();
        updateItemStyles(getScrollY());
    }

    public void setTextColors(int selectedColor, int unselectedColor) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
    }

    public void setDivider(int lineWidth, boolean showTopLine, boolean showBottomLine,
                             float lineStartRatio, float lineEndRatio, int linePadding) {
        this.lineWidth = lineWidth;
        this.showTopLine = showTopLine;
        this.showBottomLine = showBottomLine;
        this.lineStartRatio = lineStartRatio;
        this.lineEndRatio = lineEndRatio;
        this.linePadding = linePadding;
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    private void buildItems() {
        // Offset 1 gives 3 visible rows: a blank or neighbour row above, the selected row, and one
        // below.
        visibleCount = offset * 2 + 1;
        for (String item : items) {
            TextView textView = createItemView(item);
            container.addView(textView);
        }
        updateItemStyles(0);
    }

    private TextView createItemView(String text) {
        TextView textView = new TextView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setSingleLine(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xffaaaaaa);
        // Rows start grey and at 0.9 scale until updateItemStyles restyles the ones next to the
        // middle slot.
        textView.setScaleX(0.9f);
        textView.setScaleY(0.9f);

        int paddingPx = ScreenUtils.dp2px(textPadding);
        textView.setPadding(ScreenUtils.dp2px(20f), paddingPx / 2, ScreenUtils.dp2px(20f), paddingPx / 2);

        // The first measured item defines the row height and the wheel's total height
        if (0 == itemHeight) {
            // Measured only once, so every row is assumed to be this height. The following lines
            // need this view to already have layout params from its parent.
            itemHeight = measureHeight(textView);
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, itemHeight * visibleCount);
            container.setLayoutParams(containerParams);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = itemHeight * visibleCount;
        }
        return textView;
    }

    private int measureHeight(View v) {
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // An unspecified width and a very large AT_MOST height give the row's natural single-line
        // height.
        int heightSpec = MeasureSpec.makeMeasureSpec(0x1FFFFFFF, MeasureSpec.AT_MOST);
        v.measure(widthSpec, heightSpec);
        return v.getMeasuredHeight();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateItemStyles(t);
    }

    private void updateItemStyles(int scrollY) {
        // itemHeight must be non-zero, which holds once setItems has built a row. Example:
        // itemHeight 60 and scrollY 150 give position 2, child 3, and percentage 0.5, so children
        // 3 and 4 both scale to 0.95.
        int position = scrollY / itemHeight;
        int positionWithOffset = position + offset;
        float percentage = (scrollY % itemHeight) * 1.0f / itemHeight;

        TextView currentView = (TextView) container.getChildAt(positionWithOffset);
        if (currentView != null) {
            // The next row passes the two colours in the opposite order, so one row fades as the
            // other brightens.
            currentView.setTextColor(ColorUtils.blendColors(percentage, selectedColor, unselectedColor));
            currentView.setScaleX(1f - 0.1f * percentage);
            currentView.setScaleY(1f - 0.1f * percentage);
        }

        TextView nextView = (TextView) container.getChildAt(positionWithOffset + 1);
        if (nextView != null) {
            nextView.setTextColor(ColorUtils.blendColors(percentage, unselectedColor, selectedColor));
            nextView.setScaleX(0.9f + 0.1f * percentage);
            nextView.setScaleY(0.9f + 0.1f * percentage);
        }
    }

    @Override
    public void fling(int velocityY) {
        // Halving the fling velocity makes the wheel travel a shorter distance per flick.
        super.fling(velocityY / 2);
    }

    Runnable scrollChecker;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the finger lift starts polling; the event still goes to ScrollView so normal
        // scrolling and flinging happen.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            scrollPosition = getScrollY();
            postDelayed(scrollChecker, scrollCheckDelay);
        }
        return super.onTouchEvent(ev);
    }

    // Once scrolling has stopped, snap to the nearest item and report the selection
    {
        // An instance initializer runs before any constructor body, so the Runnable exists before
        // the first touch can post it.
        scrollChecker = new Runnable() {
            public void run() {
                int newPosition = getScrollY();
                if (scrollPosition - newPosition == 0) {
                    // Example: itemHeight 60 and scrollPosition 100 give remainder 40, more than
                    // 30, so it scrolls to 120 and selects padded index 3. A scrollPosition of 80
                    // scrolls back to 60 and selects index 2.
                    int remainder = scrollPosition % itemHeight;
                    int division = scrollPosition / itemHeight;
                    if (remainder == 0) {
                        currentPosition = division + offset;
                        notifySelected();
                    } else {
                        if (remainder > itemHeight / 2) {
                            // The listener is notified right after the smooth scroll starts, not
                            // when it ends.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    WheelView.this.smoothScrollTo(0, scrollPosition - remainder + itemHeight);
                                    currentPosition = division + offset + 1;
                                    notifySelected();
                                }
                            });
                        } else {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    WheelView.this.smoothScrollTo(0, scrollPosition - remainder);
                                    currentPosition = division + offset;
                                    notifySelected();
                                }
                            });
                        }
                    }
                } else {
                    // Still moving, so the new position is recorded and checked again after the
                    // delay.
                    scrollPosition = getScrollY();
                    postDelayed(scrollChecker, scrollCheckDelay);
                }
            }
        };
    }

    /**
     * The background is rebuilt so the divider lines use the new width; the null argument is
     * ignored.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        setBackground(null);
    }

    /**
     * Whatever drawable is passed is replaced by one that draws only the divider lines.
     */
    @Override
    public void setBackground(Drawable background) {
        if (viewWidth == 0) {
            // Falls back to the screen width until onSizeChanged has given a real width.
            viewWidth = ScreenUtils.screenWidth;
        }
        // The paint is created once, so the stroke width is taken from lineWidth only on this
        // first call.
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setColor(255);
            linePaint.setStrokeWidth(lineWidth);
        }
        super.setBackground(new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                // The colour is set on every draw, so the lines always match the selected text
                // colour.
                linePaint.setColor(selectedColor);
                if (showTopLine) {
                    canvas.drawLine(viewWidth * lineStartRatio, getLineYs()[0],
                            viewWidth * lineEndRatio, getLineYs()[0], linePaint);
                }
                if (showBottomLine) {
                    canvas.drawLine(viewWidth * lineStartRatio, getLineYs()[1],
                            viewWidth * lineEndRatio, getLineYs()[1], linePaint);
                }
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter cf) {
            }

            @Override
            public int getOpacity() {
                return PixelFormat.UNKNOWN;
            }
        });
    }

    /**
     * Cached on first use. Example: itemHeight 60, offset 1 and a 4 px padding give lines at 64
     * and 116. Later changes to the row height, offset or padding are not picked up.
     */
    private int[] getLineYs() {
        if (lineYs == null) {
            lineYs = new int[2];
            lineYs[0] = itemHeight * offset + ScreenUtils.dp2px(linePadding);
            lineYs[1] = itemHeight * (offset + 1) - ScreenUtils.dp2px(linePadding);
        }
        return lineYs;
    }

    /**
     * Reports the padded index and its text, only when a listener is set and
     * CollectionUtils.isValidIndex accepts currentPosition.
     */
    private void notifySelected() {
        if (null != listener && CollectionUtils.isValidIndex(items, currentPosition)) {
            listener.onItemSelected(currentPosition, items.get(currentPosition));
        }
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * position is unpadded. currentPosition changes at once, but the scroll is posted to run after
     * layout. Example: position 2 with itemHeight 60 scrolls to 120, which puts padded row 3 in
     * the middle slot.
     */
    public void setSelection(final int position) {
        currentPosition = offset + position;
        post(new Runnable() {
            @Override
            public void run() {
                WheelView.this.scrollTo(0, position * itemHeight);
                notifySelected();
            }
        });
    }

    /**
     * Falls back to an empty string when currentPosition is outside the list.
     */
    public String getSelectedItem() {
        return CollectionUtils.getOrDefault(items, currentPosition, "");
    }

    /**
     * Removes the padding. Example: padded 3 with offset 1 returns 2.
     */
    public int getSelectedIndex() {
        return currentPosition - offset;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    public interface OnWheelViewListener {
        void onItemSelected(int index, String item);
    }

}
