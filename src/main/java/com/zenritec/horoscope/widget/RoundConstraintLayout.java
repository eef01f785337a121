/*
 * Clips this layout and its children to a rounded rectangle. On each size change it draws an
 * opaque rounded rectangle into a mask bitmap. draw renders into an offscreen layer and then
 * composites the mask with DST_IN, which keeps layer pixels only where the mask is opaque, before
 * merging the layer back. When no mask could be built, drawing goes ahead without clipping.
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
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.zenritec.horoscope.HoroscopeAppSupport;

public class RoundConstraintLayout extends ConstraintLayout {

  private Paint paint;
  private Bitmap maskBitmap;
  private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
  private final Paint layerPaint = new Paint();
  private float radius = 24f;

  public RoundConstraintLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray array =
        context.obtainStyledAttributes(attrs, HoroscopeAppSupport.Styleable.RoundRelativeLayout, 0, 0);
    // The radius is attribute 0 of the RoundRelativeLayout styleable, defaulting to 24 px.
    // getDimensionPixelSize converts dp values to whole pixels.
    radius = array.getDimensionPixelSize(0,
        24);
    array.recycle();
    initPaint();
  }

  public RoundConstraintLayout(Context context) {
    this(context, null);
  }

  private void initPaint() {
    // A ViewGroup with willNotDraw set can bypass draw(), and then the mask would never be
    // applied.
    setWillNotDraw(false);
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    paint.setColor(Color.WHITE);
  }

  private void updateMask() {
    // The size is zero before the first layout; the mask is built on the next size change.
    if (getWidth() == 0 || getHeight() == 0) return;
    // The old mask is recycled to free its pixels before the replacement is allocated.
    if (maskBitmap != null && !maskBitmap.isRecycled()) {
      maskBitmap.recycle();
      maskBitmap = null;
    }
    try {
      // Running out of memory leaves maskBitmap null, so draw falls back to unclipped output.
      maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    } catch (OutOfMemoryError ignored) {
    }
    if (maskBitmap == null) return;
    float densityDpi = getResources().getDisplayMetrics().density / 1.0f;
    float radiusX = radius;
    float radiusY = radius;

    Canvas maskCanvas = new Canvas(maskBitmap);
    maskCanvas.drawRoundRect(new RectF(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()),
        radiusX, radiusY, paint);
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    updateMask();
  }

  @Override public void draw(Canvas canvas) {
    if (maskBitmap != null) {
      // The offscreen layer keeps DST_IN from erasing whatever was drawn beneath this view.
      int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), layerPaint,
          Canvas.MATRIX_SAVE_FLAG |
              Canvas.CLIP_SAVE_FLAG |
              Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
              Canvas.FULL_COLOR_LAYER_SAVE_FLAG
              | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
      super.draw(canvas);
      paint.setXfermode(xfermode);
      canvas.drawBitmap(maskBitmap, 0, 0, paint);
      // The xfermode is cleared so the shared paint draws the next mask normally.
      paint.setXfermode(null);
      canvas.restoreToCount(count);
    } else {
      super.draw(canvas);
    }
  }
}
