/*
 * Clips a RelativeLayout and all its children to rounded corners. A mask bitmap holding an opaque
 * rounded rectangle is rebuilt whenever the size changes. draw renders the whole layout into an
 * offscreen layer, then draws the mask over it with DST_IN so only pixels inside the shape
 * survive, and merges the layer back. With no mask, for example before the first layout or after a
 * failed allocation, the layout draws normally.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zenritec.horoscope.HoroscopeAppSupport;

public class RoundRelativeLayout extends RelativeLayout {

    private Paint paint;
    private Bitmap maskBitmap;
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private final Paint layerPaint = new Paint();
    private float radius = 12f;

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array =
                context.obtainStyledAttributes(attrs, HoroscopeAppSupport.Styleable.RoundRelativeLayout, 0, 0);
        // The radius is attribute 0 of the RoundRelativeLayout styleable, defaulting to 12 px and
        // converted to whole pixels.
        radius = array.getDimensionPixelSize(0,
                12);
        array.recycle();
        initPaint();
    }

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    private void initPaint() {
        // A ViewGroup with willNotDraw set can bypass draw(), which would leave the mask unused.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);
    }

    private void updateMask() {
        // Zero width or height means no layout yet; the mask is made on the next size change.
        if (getWidth() == 0 || getHeight() == 0) return;
        // The previous mask is recycled first, so only one mask bitmap is held at a time.
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        try {
            // An allocation failure is swallowed and leaves maskBitmap null, so drawing goes ahead
            // unclipped.
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError ignored) {
        }
        if (maskBitmap == null) return;
        float densityDpi = getResources().getDisplayMetrics().density / 1.0f;
        float radiusX = radius;
        float radiusY = radius;
        Canvas maskCanvas = new Canvas(maskBitmap);
        // The white, fully opaque rounded rectangle marks the area that stays visible.
        maskCanvas.drawRoundRect(new RectF(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()),
                radiusX, radiusY, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMask();
    }

    @Override
    public void draw(Canvas canvas) {
        if (maskBitmap != null) {
            // The separate layerPaint has no xfermode, so the layer merges back normally, and
            // DST_IN then affects only this view's own pixels.
            int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), layerPaint,
                    Canvas.MATRIX_SAVE_FLAG |
                            Canvas.CLIP_SAVE_FLAG |
                            Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                            Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                            | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            super.draw(canvas);
            paint.setXfermode(xfermode);
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
            // The xfermode is reset so the shared paint draws the next mask with normal blending.
            paint.setXfermode(null);
            canvas.restoreToCount(count);
        } else {
            super.draw(canvas);
        }
    }
}
