/*
 * Draws three rings side by side, one per ratio from ScoreRatios. Each ring has a gradient arc
 * over 320 degrees for the ratio, a translucent track for the rest, the rounded percent in the
 * middle and a label along the bottom. setData creates the rings on its first call and updates
 * them later. RingItem.layout places a ring and builds its shader, and runs from both setData and
 * onSizeChanged, while onDraw only reads that state.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.ScoreRatios;
import com.zenritec.horoscope.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleRatingView extends View {
    private static final int progressStrokeWidth = ScreenUtils.dp2px(8);
    private static final int trackStrokeWidth = ScreenUtils.dp2px(4);
    private static final int ringRadius = ScreenUtils.dp2px(32);
    private static final int valueTextSize = ScreenUtils.sp2px(20);
    private static final int labelTextSize = ScreenUtils.sp2px(12);
    private static final int bottomPadding = ScreenUtils.dp2px(16);

    private List<RingItem> items = new ArrayList<>();
    private Paint progressPaint;
    private Paint trackPaint;
    private Paint textPaint;

    public CircleRatingView(Context context) {
        super(context);
        initPaints();
    }

    public CircleRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CircleRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);//Paint.Style.STROKE 空心
        progressPaint.setStrokeWidth(progressStrokeWidth);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(0x4CFFFFFF);
        trackPaint.setStrokeWidth(trackStrokeWidth);

        //样式color 锯齿 对齐方式 颜色
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Width follows the spec; height is fixed to the ring diameter plus the label text size
        // and bottom padding, whatever the height spec.
        setMeasuredDimension(w, ringRadius * 2 + labelTextSize + bottomPadding);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Re-lays out every ring for the new width; rings laid out by setData before the first
        // layout got width 0 and all sit at x = 0 until this runs.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            RingItem item = items.get(i);
            item.layout(i, w);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = items.size();
        for (int i = 0; i < size; i++) {
            RingItem item = items.get(i);
            canvas.save();
            progressPaint.setShader(items.get(i).shader);
            // turn the ring so its open end faces down
            canvas.rotate(90, item.centerX, item.centerY);
            // Angles are in the turned frame, and the 40 degrees around angle 0 stay open.
            // Example: progress 0.25 draws the progress arc from 20 spanning 80 degrees, and the
            // track from 100 spanning the remaining 240 up to 340.
            canvas.drawArc(item.arcRect, item.progress * 320 + 20, 320 - item.progress * 320, false, trackPaint);
            canvas.drawArc(item.arcRect, 20,
                    320 * item.progress, false, progressPaint);
            canvas.restore();
            textPaint.setTextSize(labelTextSize);
            textPaint.setTypeface(Typeface.DEFAULT);
            canvas.drawText(item.label, item.centerX, getHeight(), textPaint);
            textPaint.setTextSize(valueTextSize);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            // The width of the text "11" sets the offsets: the number moves left by 0.2 of it, and
            // the % sign sits 0.6 of it right of center, in the label size and 1dp higher.
            float v = textPaint.measureText("11");
            // baselineFor reads the current textPaint metrics, so it must run after the value text
            // size is set.
            float baseline = baselineFor(item.centerY);//text y
            canvas.drawText(item.valueText, item.centerX - v * 0.2f, baseline, textPaint);
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setTextSize(labelTextSize);
            canvas.drawText("%", item.centerX + v * 0.6f, baseline - ScreenUtils.dp2px(1), textPaint);
        }
    }

    private float baselineFor(float centerY) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Moving half of ascent minus descent below the center puts the middle of the glyphs on
        // centerY.
        return centerY + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2;
    }

    public void setData(ScoreRatios ratios) {
        // The first call creates the three rings. Later calls overwrite progress; every call then
        // refreshes the percent text and the ring layout.
        if (items.size() == 3) {//check item size
            items.get(0).progress = ratios.getRatio1();
            items.get(1).progress = ratios.getRatio2();
            items.get(2).progress = ratios.getRatio3();
        } else {
            items.add(new RingItem(getResources().getString(R.string.ml), ratios.getRatio1(),
                    ContextCompat.getColor(getContext(), R.color.gt),
                    ContextCompat.getColor(getContext(), R.color.gs)));
            items.add(new RingItem(getResources().getString(R.string.l6), ratios.getRatio2(),
                    ContextCompat.getColor(getContext(), R.color.gx),
                    ContextCompat.getColor(getContext(), R.color.gw)));
            items.add(new RingItem(getResources().getString(R.string.x_), ratios.getRatio3(),
                    ContextCompat.getColor(getContext(), R.color.gv),
                    ContextCompat.getColor(getContext(), R.color.gu)));
        }
        for (int i = 0; i < items.size(); i++) {
            RingItem item = items.get(i);
            // Rounded percent: 0.456 gives "46".
            item.valueText = Integer.toString(Math.round(item.progress * 100));
            item.layout(i, getWidth());
        }
        invalidate();
    }

    private class RingItem {
        RectF arcRect = new RectF();
        String label;
        String valueText;
        int startColor, endColor;
        float progress;
        float centerX, centerY;
        SweepGradient shader;

        RingItem(String label, float progress, int startColor, int endColor) {
            this.label = label;
            this.progress = progress;
            this.startColor = startColor;
            this.endColor = endColor;
        }

        /**
         * Centers sit at one sixth, one half and five sixths of the width for i = 0, 1, 2 (width
         * 360 gives 60, 180, 300), and at the ring radius plus the track stroke from the top.
         */
        void layout(int i, float width) {
            centerX = width / 6f + width / 3 * i;
            centerY = ringRadius + trackStrokeWidth;
            arcRect.left = centerX - ringRadius;
            arcRect.right = centerX + ringRadius;
            arcRect.top = centerY - ringRadius;
            arcRect.bottom = centerY + ringRadius;
            // The shader fixes progress at layout time, so a new progress shows only after layout
            // runs again, as setData does. Colors blend from startColor at angle 0 to endColor at
            // the fraction progress of a full turn.
            int[] colors = {startColor, endColor};
            float[] stops = {0, progress};
            shader = new SweepGradient(centerX, centerY, colors, stops);
        }
    }
}
