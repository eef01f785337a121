/*
 * Draws a horizontal bar chart with one 32dp row per ChartCard entry. Each row has a label on the
 * left, a grey track, a gradient bar whose length is the entry's value as a percentage of the
 * track, and the rounded value text on the right. setData stores the entries and requests layout,
 * and onMeasure sizes the height from the entry count. onSizeChanged builds one gradient per
 * entry, and onDraw walks the rows, moving the canvas down 32dp after each. The bar geometry is
 * computed the same way in onSizeChanged and onDraw, so the two must be changed together.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.ChartCard;
import com.zenritec.horoscope.utils.DateFormatUtils;
import com.zenritec.horoscope.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ColumnarRateView extends View {

    private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF barRect = new RectF();
    private int trackColor = DateFormatUtils.getColor(R.color.g3);

    private List<ChartCard.ChartEntry> items;
    private List<Shader> shaders;

    /**
     * Pairs of start and end colors: entry i uses the values at 2i and 2i+1, so the table covers
     * six entries.
     */
    private static final int[] gradientColors = new int[]{
            -12344065, -10037505,
            -25550, -11933,
            -9811713, -5993473,
            -16524927, -11468836,
            -40846, -28029,
            -7457812, -1867009
    };

    public ColumnarRateView(Context context) {
        this(context, null);
    }

    public ColumnarRateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setTextSize(ScreenUtils.sp2px(14f));
        labelPaint.setColor(DateFormatUtils.getColor(R.color.ev));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

        int itemMinHeight = ScreenUtils.dp2px(32f);
        // Each row is 32dp tall, so with no data the view measures zero height; the width is taken
        // from the spec whatever its mode.
        int measuredHeight = (items == null ? 0 : items.size()) * itemMinHeight;

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (items != null) {
            float maxLabelLength = getMaxLength();
            // Track width is what is left after the widest label, a 30dp gap, the width of "100"
            // and another 30dp. For example, w=1000px, widest label 200px, 30dp=90px and
            // "100"=60px give 1000-200-90-60-90=560px, starting at x=290.
            float maxTextWidth = w - maxLabelLength - ScreenUtils.dp2px(30f) - labelPaint.measureText("100") - ScreenUtils.dp2px(30f);
            float startX = maxLabelLength + ScreenUtils.dp2px(30f);

            shaders = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                // The gradient spans exactly the bar for this value, so its end color lands on the
                // bar's tip; value 50 runs from 290 to 570 in that example, and values are treated
                // as 0–100.
                float endX = startX + items.get(i).value / 100.0F * maxTextWidth;
                Shader shader = new LinearGradient(startX, 0, endX, 0,
                        gradientColors[i * 2], gradientColors[i * 2 + 1], Shader.TileMode.CLAMP);
                shaders.add(shader);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items != null) {
            canvas.save();

            // The bar runs 11–21dp within each 32dp row, 2dp beyond the 13–19dp track on each
            // side; barBottom also serves as the text baseline.
            int barTop = ScreenUtils.dp2px(11f);
            int barBottom = ScreenUtils.dp2px(21f);

            float maxLabelLength = getMaxLength();
            float startX = maxLabelLength + ScreenUtils.dp2px(30f);
            // Same width formula as onSizeChanged, so the bars line up with their gradients.
            float maxTextWidth = getWidth() - maxLabelLength - ScreenUtils.dp2px(30f)
                    - labelPaint.measureText("100") - ScreenUtils.dp2px(30f);
            ChartCard.ChartEntry entry;
            for (int i = 0; i < items.size(); i++) {
                entry = items.get(i);

                // draw left label
                canvas.drawText(entry.label, ScreenUtils.dp2px(16f), barBottom, labelPaint);
                // draw track bar
                barRect.set(startX, ScreenUtils.dp2px(13f), startX + maxTextWidth, ScreenUtils.dp2px(19f));
                // The shared paint still holds the previous row's shader, so it is cleared before
                // drawing the flat track.
                barPaint.setShader(null);
                barPaint.setColor(trackColor);
                canvas.drawRoundRect(barRect, ScreenUtils.dp2px(3f), ScreenUtils.dp2px(3f), barPaint);
                // draw rate column
                barRect.set(startX, barTop, startX + entry.value / 100.0F * maxTextWidth, barBottom);
                // shaders is filled only in onSizeChanged, one per entry in the same order as
                // items.
                barPaint.setShader(shaders.get(i));
                barPaint.setColor(0xFFFFFFFF);
                canvas.drawRoundRect(barRect, ScreenUtils.dp2px(5f), ScreenUtils.dp2px(5f), barPaint);
                // draw right label
                canvas.drawText(entry.getRoundedText(), startX + maxTextWidth + ScreenUtils.dp2px(16f), barBottom, labelPaint);

                // Moves the next row 32dp down, matching the per-row height used in onMeasure;
                // restore undoes the accumulated shift.
                canvas.translate(0, ScreenUtils.dp2px(32f));
            }

            canvas.restore();
        }
    }

    /**
     * Returns the widest label in pixels under labelPaint, or 0 for an empty list; items must be
     * non-null.
     */
    private float getMaxLength() {
        float length = 0f;
        for (ChartCard.ChartEntry entry : items)
            length = Math.max(length, labelPaint.measureText(entry.label));
        return length;
    }

    public void setData(ChartCard chart) {
        this.items = chart.getEntries();

        // Only a non-null list triggers relayout, after which the height becomes 32dp per entry; a
        // null list leaves the chart undrawn.
        if (items != null)
            requestLayout();
    }
}
