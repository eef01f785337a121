/*
 * Draws one filled shape sized to the view: either a triangle or a half-ellipse. The styled
 * attribute at index 0 picks the shape and defaults to 1, the triangle; index 1 gives the fill
 * color. The paint and path are built once in the constructor. onSizeChanged stores the size that
 * both drawing methods read, and a type other than 1 or 2 draws nothing.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.HoroscopeAppSupport;

public class SpecialShapeView extends View {
    private int shapeType;
    private Path path;
    private Paint paint;
    private int width;
    private int height;
    private int fillColor;

    public SpecialShapeView(Context context) {
        this(context, null);
    }

    public SpecialShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, HoroscopeAppSupport.Styleable.SpecialShapeView, 0, 0);
        shapeType = ta.getInteger(0, 1);
        fillColor = ta.getColor(1, ContextCompat.getColor(getContext(), R.color.a2));
        ta.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shapeType == 1) {
            drawTriangle(canvas);
        } else if (shapeType == 2) {
            drawSemicircle(canvas);
        }

    }

    private void drawTriangle(Canvas canvas) {
        // The path is reset first, so each draw holds a single triangle at the current size.
        path.reset();
        // The base runs along the bottom edge and the apex sits at the top centre. For a 200 by
        // 100 view, the points are (0,100), (200,100) and (100,0).
        path.moveTo(0, height);
        path.lineTo(width, height);
        path.lineTo(width / 2, 0);
        path.close();
        canvas.drawPath(path, paint);
    }


    private void drawSemicircle(Canvas canvas) {
        // The oval is centred on the top edge and reaches down to the bottom edge. Sweeping from 0
        // to 180 degrees, clockwise in Android, covers its lower half, and useCenter closes it
        // along the top. The result is a half-ellipse whose flat side is the top edge.
        RectF rectF = new RectF(0, -height, width, height);
        canvas.drawArc(rectF, 0, 180, true, paint);
    }

}
