/*
 * Shows a horizontal strip of text tabs linked to a ViewPager, with an underline across all tabs
 * and a short indicator bar that follows paging. setTitles builds one fixed-width TextView per
 * title, and a click on a tab selects the matching page. After setViewPager, the page listener
 * blends tab colors, scrolls the strip to keep the current tab visible, and sets scrollOffset,
 * which dispatchDraw uses to place the indicator. Tab width is the screen width divided by
 * visibleTabCount and is fixed in the constructor.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.HoroscopeAppSupport;
import com.zenritec.horoscope.utils.ColorUtils;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.ViewUtils;

import java.util.List;

/**
 * Marks this view as a decor view, so a ViewPager that holds it as a child lays it out beside the
 * pages instead of as a page.
 */
@ViewPager.DecorView
public class TabLayout extends LinearLayout {
    private int visibleTabCount = 4;

    private float indicatorWidth = 36;
    private float indicatorHeight = 3;
    private int indicatorColor = 0xFFFFFFFF;

    private float underlineHeight = 3;
    private int underlineColor = 0x4CFFFFFF;

    private int normalTextColor = 0x4CFFFFFF;
    private int selectedTextColor = 0xFFFFD803;
    private float textSize = 13;

    /**
     * Stays at 4 until setTitles sets the real count. The underline width depends on it.
     */
    private int tabCount = 4;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int tabWidth;
    private TabEventListener eventListener;
    /**
     * Horizontal offset of the indicator in pixels, set on every page scroll.
     */
    private float scrollOffset;
    private ViewPager viewPager;
    private boolean rtl;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Every child is cast to TextView, which holds because setTitles adds only TextViews.
            // The current tab and the next one get colors blended by positionOffset in opposite
            // order, so one fades as the other brightens.
            for (int i = 0; i < getChildCount(); i++) {
                TextView view = (TextView) getChildAt(i);
                if (position == i) {
                    view.setTextColor(ColorUtils.blendColors(positionOffset, selectedTextColor, normalTextColor));
                } else if (position + 1 == i) {
                    view.setTextColor(ColorUtils.blendColors(positionOffset, normalTextColor, selectedTextColor));
                } else {
                    view.setTextColor(normalTextColor);
                }
            }

            boolean fixOffset;
            int constantRtlOffset = visibleTabCount - 1;
            if (rtl) {
                // In RTL the position and offset are mirrored and the threshold drops to 0. With 4
                // visible tabs, position 3 at offset 0.25 becomes -1 at 0.75, which scrolls to
                // -0.25 tab widths.
                position = visibleTabCount - position - 2;
                positionOffset = 1.0f - positionOffset;
                constantRtlOffset = (visibleTabCount - constantRtlOffset - 1);
                fixOffset = (position < constantRtlOffset);
            } else {
                // Left to right, the strip stays unscrolled until the position reaches the last
                // visible slot, visibleTabCount - 1. With 4 visible tabs and a tab width of 270,
                // position 4 at offset 0.5 scrolls to (4 - 3 + 0.5) * 270 = 405.
                fixOffset = !(position < constantRtlOffset);
            }

            if (fixOffset) {
                scrollTo((int) ((position - constantRtlOffset + positionOffset) * tabWidth), 0);
            } else {
                scrollTo(0, 0);
            }

            // Uses the possibly mirrored values, so the indicator follows the same direction as
            // the scroll.
            scrollOffset = (position + positionOffset) * tabWidth;
            invalidate();
        }
    };

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        // Uses visibleTabCount as read from the attributes, so readAttributes must run first.
        tabWidth = ScreenUtils.screenWidth / visibleTabCount;
        setBackgroundColor(ContextCompat.getColor(context, R.color.bn));
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, HoroscopeAppSupport.Styleable.TabLayout);
        indicatorWidth = ta.getDimension(16, indicatorWidth);
        indicatorHeight = ta.getDimension(17, indicatorHeight);
        underlineHeight = ta.getDimension(19, underlineHeight);
        visibleTabCount = ta.getInt(20, visibleTabCount);
        if (ta.hasValue(24)) {
            // The dimension arrives in pixels and is divided by scaledDensity back to sp, because
            // setTitles passes it to setTextSize, which takes sp.
            textSize = ta.getDimension(24, textSize) / context.getResources().getDisplayMetrics().scaledDensity;
        }

        // The colors always come from these resources, so the field defaults above are replaced
        // whatever the attributes hold.
        indicatorColor = ContextCompat.getColor(context, R.color.bu);
        underlineColor = ContextCompat.getColor(context, R.color.h2);
        normalTextColor = ContextCompat.getColor(context, R.color.bv);
        selectedTextColor = ContextCompat.getColor(context, R.color.bw);
        ta.recycle();
        rtl = ViewUtils.isRtlLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so both bars lie on top of the tab texts.
        super.dispatchDraw(canvas);
        paint.setColor(underlineColor);
        canvas.drawRect(0, getHeight() - underlineHeight, tabWidth * tabCount, getHeight(), paint);
        paint.setColor(indicatorColor);
        // Centres the indicator on the tab. With a tab width of 270 and an offset of 405, the
        // centre is 540 and a 36 px bar spans 522 to 558.
        float startX = tabWidth / 2 + scrollOffset;
        canvas.drawRect(startX - indicatorWidth / 2, getHeight() - indicatorHeight, startX + indicatorWidth / 2, getHeight(), paint);
    }

    public void setTitles(List<String> titles) {
        tabCount = titles.size();
        // One LayoutParams object is given to every tab. Its bottom margin keeps the text above
        // the underline.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.width = tabWidth;
        params.bottomMargin = (int) underlineHeight;
        for (int i = 0; i < titles.size(); i++) {
            String title = titles.get(i);
            TextView textView = new TextView(getContext());
            textView.setTextColor(normalTextColor);
            textView.setTextSize(textSize);
            textView.setText(title);
            textView.setGravity(Gravity.CENTER);
            // The index stored as the tag is read back on click to choose the page.
            textView.setTag(i);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index, true);
                    }
                }
            });
            addView(textView, params);
        }
    }

    /**
     * Colors, scrolling and the indicator only move after this call, since the page listener
     * drives all three.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(pageChangeListener);
    }

    public void setEventListener(TabEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener and the click handlers are cleared only when a pager was set.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                childView.setOnClickListener(null);
            }
        }
    }

    public interface TabEventListener {

    }
}
