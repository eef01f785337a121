/*
 * Draws a radar chart: each entry gets an axis spaced evenly clockwise from the top, with its
 * label and value text beyond the outer ring. A filled polygon joins points whose distance from
 * the center follows each value. setData stores the entries and the rounded-up average shown in
 * the center. onSizeChanged, or setData when a size already exists, builds the polygon and its
 * gradient, and onDraw paints rings, rays, labels, polygon and center text.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.ChartCard;
import com.zenritec.horoscope.utils.DateFormatUtils;
import com.zenritec.horoscope.utils.ScreenUtils;

import java.util.List;

public class CircleRateView extends View {
    private static final int strokeWidth = ScreenUtils.dp2px(1.5f);
    private static final int smallTextSize = ScreenUtils.dp2px(14);
    private static final int largeTextSize = ScreenUtils.dp2px(17);
    private static final int centerTextSize = ScreenUtils.dp2px(36);//center text size
    private Paint ringPaint, labelPaint, fillPaint, dashPaint;
    private float unit;
    private List<ChartCard.ChartEntry> entries;
    private Path polygonPath;
    private float centerY, centerX;
    private String centerText;

    public CircleRateView(Context context) {
        this(context, null);
    }

    public CircleRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        polygonPath = new Path();
        dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(strokeWidth);
        dashPaint.setColor(DateFormatUtils.getColor(R.color.bx));
        dashPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always three quarters of the width, whatever the height spec. Example: width
        // 320 gives unit 20, height 240 and centerX 160; centerY is half of the height plus both
        // text sizes, in integer arithmetic.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        unit = w / 16f;
        int h = (int) (w * 0.75f);
        centerX = w / 2;
        centerY = (smallTextSize + h + largeTextSize) / 2;
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (entries != null) {
            buildPolygon();
            // The gradient runs vertically from four units above the center to two below, between
            // two fixed colors, and keeps the end colors outside that band.
            fillPaint.setShader(new LinearGradient(centerX, centerY - unit * 4, centerX, centerY + unit * 2,
                    0xB23710FF, 0xB28D3AFF, Shader.TileMode.CLAMP));
        }
    }

    /**
     * Each vertex starts straight above the center at distance unit * (value - 0.5) and is mapped
     * through a rotation that grows by 360 / size degrees per entry. Example with five entries:
     * vertex 2 turns 144 degrees clockwise; a value of 5 reaches 4.5 units, the outer ring, and a
     * value of 1 reaches only 0.5.
     */
    private void buildPolygon() {
        polygonPath.reset();
        float[] src = new float[2];
        src[0] = centerX;
        float[] dst = new float[2];
        Matrix matrix = new Matrix();
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            //构建矩阵
            if (i > 0) {
                //有轴点构造出多边形图形
                matrix.postRotate(360f / size, centerX, centerY);
            }
            //获取对应图形长度
            src[1] = centerY - unit * (entries.get(i).value - 0.5f);
            matrix.mapPoints(dst, src);
            if (i == 0) {
                //根据源点按照矩阵大小画出图形
                polygonPath.moveTo(dst[0], dst[1]);
            } else {
                polygonPath.lineTo(dst[0], dst[1]);
            }
        }
        polygonPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Like setData, a null or empty list draws nothing, as it has no average to show.
        if (entries != null && !entries.isEmpty()) {
            ringPaint.setColor(DateFormatUtils.getColor(R.color.bx));
            //画四个圆方框圈
            for (int i = 1; i < 5; i++) {
                // Ring radii are 1.5 to 4.5 units, the distances that values 2 to 5 reach on the
                // polygon.
                canvas.drawCircle(centerX, centerY, unit * (i + 0.5f), ringPaint);
            }
            canvas.save();
            labelPaint.setColor(DateFormatUtils.getColor(R.color.ev));
            int item = entries.size();
            for (int i = 0; i < item; i++) {
                canvas.save();
                float labelY = centerY - unit * (i == 0 ? 5.8f : 6.4f);
                ChartCard.ChartEntry entry = entries.get(i);
                // The canvas turns by 360 / item around the center after each axis; this opposite
                // turn around the label point undoes the accumulated angle so each label stays
                // upright. For five entries the step is 72 degrees.
                canvas.rotate(-360 / item * i, centerX, labelY);//旋转画布
                labelPaint.setTextSize(smallTextSize);
                // draw name
                canvas.drawText(entry.label, centerX, labelY - ScreenUtils.dp2px(8), labelPaint);
                // draw score text
                labelPaint.setTextSize(largeTextSize);
                canvas.drawText(entry.getValueText(), centerX, labelY + smallTextSize, labelPaint);

                // rotate back
                canvas.restore();
                // draw ray
                canvas.drawLine(centerX, centerY - 1.5f * unit, centerX, centerY - 4.5f * unit, dashPaint);
                canvas.rotate(360 / item, centerX, centerY);
            }
            // Undoes every per-axis rotation, so the polygon, built in view coordinates, is drawn
            // unrotated.
            canvas.restore();
            //填充颜色
            canvas.drawPath(polygonPath, fillPaint);
            // draw polygon outline
            ringPaint.setColor(0xFF602DFC);
            canvas.drawPath(polygonPath, ringPaint);
            // draw center text
            labelPaint.setColor(0xFFFFCC00);
            labelPaint.setTextSize(centerTextSize);//text size
            // Shifting by half of top + bottom puts the vertical middle of the text on centerY.
            Paint.FontMetricsInt fontMetricsInt = labelPaint.getFontMetricsInt();
            //获得字体高度
            int baseline = (int) centerY - (fontMetricsInt.bottom + fontMetricsInt.top) / 2;//baseline值
            //画text value
            canvas.drawText(centerText, centerX, baseline, labelPaint);
        }
    }

    /**
     * card must not be null. A null or empty list replaces the entries but keeps the old
     * centerText and skips the layout request and rebuild. Example: values 3, 4 and 4 total 11, an
     * average of 3.67, shown as 4.
     */
    public void setData(ChartCard card) {
        entries = card.getEntries();
        if (entries != null && !entries.isEmpty()) {
            float total = 0f;
            for (ChartCard.ChartEntry entry : entries) {
                total += entry.value;//total
            }
            centerText = String.valueOf((int) Math.ceil(total / entries.size()));//center text
            requestLayout();
            // A view laid out before keeps its size, so onSizeChanged does not run again and the
            // polygon and gradient for the new entries are built here.
            if (getWidth() > 0) {
                onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
            }
        }
    }
}
