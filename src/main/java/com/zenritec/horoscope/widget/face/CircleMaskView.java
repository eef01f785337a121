/*
 * Paints a translucent layer over the whole view except for a circular window, with an optional
 * outline around that window. Size and colours are read once in the constructor. onSizeChanged
 * records the view size, and onDraw rebuilds the masked shape from it on every draw. The getters
 * expose the circle's centre, radius and top offset so other views can place content over the
 * window.
 */
package com.zenritec.horoscope.widget.face;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.HoroscopeAppSupport;
import com.zenritec.horoscope.utils.ScreenUtils;

/**
 * 显示一个圆形区域遮罩的自定义 View。
 */

public class CircleMaskView extends View {

    private int topMargin;

    private int radius;

    private int maskColor;

    private int strokeColor;

    private int strokeWidth;

    private Paint maskPaint;

    private Paint strokePaint;

    private Path maskPath;

    private Path circlePath;

    private int viewWidth;
    private int viewHeight;

    public CircleMaskView(Context context) {
        this(context, null);
    }

    public CircleMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint = new Paint();
        strokePaint = new Paint();
        maskPath = new Path();
        circlePath = new Path();

        obtainStyledAttributes(attrs);
        setPaint();
    }

    private void obtainStyledAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, HoroscopeAppSupport.Styleable.FacePhotoScanAttr);
        // The radius ignores the attributes and is 0.40555555 of the screen width, the same
        // formula FaceScanImageView uses for its ring. On a 1080 px wide screen it truncates to
        // 437.
        radius = (int) (0.40555555f * ScreenUtils.screenWidth);
        // Unset attributes fall back to: the same dimension resource FaceScanImageView uses for
        // the top margin, half-transparent black for the mask, white for the outline, and 0 for
        // the outline width.
        topMargin = ta.getDimensionPixelSize(4, getResources().getDimensionPixelSize(R.dimen.dv));
        maskColor = ta.getColor(0, Color.parseColor("#7f000000"));
        strokeColor = ta.getColor(2, 0xffffffff);
        strokeWidth = ta.getDimensionPixelSize(3, 0);
        ta.recycle();
    }

    private void setPaint() {
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(maskColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The outer rectangle plus the inner circle make a path with a hole in it. The paths are
        // reset first, so each draw holds one shape at the current size.
        maskPath.reset();
        maskPath.moveTo(0, 0);
        maskPath.rLineTo(0, viewHeight);
        maskPath.rLineTo(viewWidth, 0);
        maskPath.rLineTo(0, -viewHeight);

        // The circle is centred horizontally and its top edge sits topMargin below the view's top,
        // so its centre lies topMargin + radius down.
        int centerX = viewWidth / 2;
        int centerY = topMargin + radius;
        maskPath.close();
        maskPath.addCircle(centerX, centerY, radius, Path.Direction.CW);

        // 矩形与圆方向相反，圆形区域内不填充遮罩色
        canvas.drawPath(maskPath, maskPaint);

        // A zero stroke width, which is the default, draws no outline.
        if (strokeWidth > 0) {
            circlePath.reset();
            circlePath.addCircle(centerX, centerY, radius, Path.Direction.CW);
            canvas.drawPath(circlePath, strokePaint);
        }
    }

    /**
     * Computes the same centre as onDraw but uses getWidth(), so the result is only meaningful
     * once the view has been laid out.
     */
    public Point getCircleCenterPoint() {
        Point p = new Point();
        p.x = getWidth() / 2;
        p.y = topMargin + radius;
        return p;
    }

    public int getRadius() {
        return radius;
    }

    public int getTopMargin() {
        return topMargin;
    }

}
