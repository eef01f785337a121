/*
 * Draws a camera-style frame: four L-shaped corner marks placed inside the padding, and a
 * translucent fill over everything outside the padded box. Colours and sizes come from XML
 * attributes when present and are otherwise the field defaults. They are read once in the
 * constructor and baked into the paints, so later changes to the fields do not reach the drawing.
 * onSizeChanged stores the view size that onDraw uses to place both the corners and the fill path.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zenritec.horoscope.R;

public class PhotoFrameView extends View {

    private Paint framePaint;
    /**
     * The alpha byte 0x80 makes the default fill roughly half transparent.
     */
    private int fillColor = 0x80000000;
    /**
     * Corner arm length and line width are in pixels when they are not overridden by attributes.
     */
    private int cornerLength = 120;
    private Paint fillPaint;
    private Path clipPath;
    private int viewWidth;
    private int viewHeight;
    private int frameColor = 0xFF4D1F9F;
    private int strokeWidth = 12;

    public PhotoFrameView(Context context) {
        this(context, null);
    }

    public PhotoFrameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Attributes are read by their index in the styleable array, and each one falls back
            // to the current field value when it is absent. The array is recycled after reading.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PhotoFrameView);
            fillColor = array.getColor(2, fillColor);
            cornerLength = array.getDimensionPixelSize(3, cornerLength);
            strokeWidth = array.getDimensionPixelSize(4, strokeWidth);
            frameColor = array.getColor(5, frameColor);
            array.recycle();
        }
    }
    private void initPaints() {
        framePaint = new Paint();
        framePaint.setColor(frameColor);
        // Lines drawn with drawLine use this stroke width even though the paint keeps the default
        // FILL style.
        framePaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        clipPath = new Path();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These are 0 until the first layout, and onDraw uses them as the far edges of both the
        // frame and the fill.
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int sx = getPaddingLeft();
        int ex = viewWidth - getPaddingRight();
        int sy = getPaddingTop();
        int ey = viewHeight - getPaddingBottom();

        // Each line of width strokeWidth is centred half a stroke inside the padded edge, so its
        // outer edge sits flush with that edge. For example, with a stroke of 12 the half is 6,
        // and a horizontal line at sy + 6 covers sy to sy + 12.
        final int half = strokeWidth / 2;

        //左上
        canvas.drawLine(sx, sy + half, sx + cornerLength, sy + half, framePaint);
        // In each corner a horizontal arm and a vertical arm, each cornerLength long, start from
        // the padded corner itself, so the two arms overlap in a stroke-sized square there.
        canvas.drawLine(sx + half, sy, sx + half, sy + cornerLength, framePaint);

        //右上
        canvas.drawLine(ex, sy + half, ex - cornerLength, sy + half, framePaint);
        // The right-hand and bottom corners mirror the left-hand and top ones by subtracting from
        // ex and ey instead of adding to sx and sy.
        canvas.drawLine(ex - half, sy, ex - half, sy + cornerLength, framePaint);

        //左下
        canvas.drawLine(sx, ey - half, sx + cornerLength, ey - half, framePaint);
        canvas.drawLine(sx + half, ey, sx + half, ey - cornerLength, framePaint);

        //右下
        canvas.drawLine(ex, ey - half, ex - cornerLength, ey - half, framePaint);
        canvas.drawLine(ex - half, ey, ex - half, ey - cornerLength, framePaint);

        // Each draw rebuilds clipPath from the outer rectangle and the padded inner rectangle,
        // which winds the opposite way and so forms a hole.
        clipPath.reset();
        clipPath.moveTo(0, 0);
        clipPath.lineTo(viewWidth, 0);
        clipPath.lineTo(viewWidth, viewHeight);
        clipPath.lineTo(0, viewHeight);
        clipPath.lineTo(0, 0);
        clipPath.moveTo(sx, sy);
        clipPath.lineTo(sx, ey);
        clipPath.lineTo(ex, ey);
        clipPath.lineTo(ex, sy);
        clipPath.lineTo(sx, sy);
        // The fill covers only the area outside the padded box, leaving the corner lines clear.
        canvas.drawPath(clipPath, fillPaint);
    }
}
