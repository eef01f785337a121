/*
 * Draws one rounded dot per ViewPager page and a wider active bar that stretches toward the next
 * dot while the pager scrolls. setViewPager must be called first: it creates both rectangles and
 * registers the page listener, and onDraw draws nothing until a pager with an adapter is set. The
 * listener stores the page and bar shape and invalidates; onDetachedFromWindow unregisters it.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.utils.ScreenUtils;

public class CircleIndicator extends View {
    private ViewPager viewPager;
    private PageChangeListener pageListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedGap = ScreenUtils.dp2px(10);
    private int dotSize = ScreenUtils.dp2px(6);
    private int cornerRadius = ScreenUtils.dp2px(3);
    private int currentPage;
    private RectF dotRect, activeRect;
    private float activeOffset;
    /**
     * One step is a dot plus the gap after it: the pixels of 6dp plus 10dp.
     */
    private int stepWidth = dotSize + selectedGap;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            super.onDraw(canvas);
            return;
        }
        canvas.save();
        int count = viewPager.getAdapter().getCount();
        // Centers count steps horizontally; the top edge of every dot sits at half the view
        // height.
        int startX = (getWidth() -stepWidth * count) / 2;
        canvas.translate(startX, getHeight() / 2);
        paint.setColor(getResources().getColor(R.color.en));
        for (int i = 0; i < count; i++) {
            canvas.drawRoundRect(dotRect, cornerRadius, cornerRadius, paint);
            canvas.translate(stepWidth, 0);
            // Dots after the current page shift right by one extra gap, leaving room for the bar,
            // which is a full step wide at rest.
            if (i == currentPage) {
                canvas.translate(selectedGap, 0);
            }
        }
        canvas.restore();
        canvas.translate(startX + activeOffset, getHeight() / 2);
        paint.setColor(getResources().getColor(R.color.em));
        canvas.drawRoundRect(activeRect, cornerRadius, cornerRadius, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewPager != null && pageListener != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        pageListener = new PageChangeListener();
        this.viewPager.addOnPageChangeListener(pageListener);
        dotRect = new RectF(0, 0, dotSize, dotSize);
        activeRect = new RectF(0, 0, stepWidth, dotSize);
        invalidate();
    }

    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float offset, int pixels) {
            activeOffset = stepWidth * position;
            activeRect.set(0, 0, stepWidth, dotSize);
            currentPage = position;
            // offset runs from 0 toward 1 on the way to the next page. Up to 0.5, the bar's right
            // edge grows from one to two steps; after that, its left edge moves from 0 to one
            // step. Example: 0.25 spans 0 to 1.5 steps, 0.75 spans 0.5 to 2 steps, both measured
            // from activeOffset.
            if (offset > 0.5) {
                activeRect.set(stepWidth * (offset * 2 - 1), 0, stepWidth * 2, dotSize);
            } else {
                activeRect.set(0, 0, stepWidth * (offset * 2 + 1), dotSize);
            }
            invalidate();
        }
    }
}
