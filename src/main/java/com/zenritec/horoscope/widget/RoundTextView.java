/*
 * Clips a TextView, background included, to a rounded rectangle, or to a pill or circle when the
 * circle attribute is set. Each size change redraws a mask bitmap of the shape. draw renders the
 * text view into an offscreen layer and applies the mask with DST_IN, so only pixels inside the
 * shape remain. If no mask exists, the view draws without clipping.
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
import android.widget.TextView;

import com.zenritec.horoscope.HoroscopeAppSupport;

public class RoundTextView extends TextView {

  private Paint paint;
  private Bitmap maskBitmap;
  private boolean circle;
  private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
  private final Paint layerPaint = new Paint();
  private float radius = 12f;

  public RoundTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray array =
        context.obtainStyledAttributes(attrs, HoroscopeAppSupport.Styleable.RoundCorner, 0, 0);
    // The radius is attribute 4 of the RoundCorner styleable, default 12 px, and circle is
    // attribute 3, default false.
    radius = array.getDimensionPixelSize(4,
        12);
    circle = array.getBoolean(3, false);
    initPaint();
  }

  public RoundTextView(Context context) {
    this(context, null);
  }

  private void initPaint() {
    // Clearing willNotDraw lets the overridden draw() run in every case.
    setWillNotDraw(false);
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    paint.setColor(Color.WHITE);
  }

  private void updateMask() {
    // No mask is built before the view has a size; an existing mask is recycled before it is
    // replaced.
    if (getWidth() == 0 || getHeight() == 0) return;
    if (maskBitmap != null && !maskBitmap.isRecycled()) {
      maskBitmap.recycle();
      maskBitmap = null;
    }
    try {
      // Running out of memory is ignored and leaves maskBitmap null, so draw skips the mask.
      maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    } catch (OutOfMemoryError ignored) {
    }
    if (maskBitmap == null) return;
    float densityDpi = getResources().getDisplayMetrics().density / 1.0f;
    float radiusX = radius;
    if (circle) {
      // Half the smaller side is used for both radii: 160x48 gives 24, a pill shape, and a square
      // view becomes a circle.
      radiusX = Math.min(maskBitmap.getWidth() >> 1, maskBitmap.getHeight() >> 1);
    }

    Canvas maskCanvas = new Canvas(maskBitmap);
    maskCanvas.drawRoundRect(new RectF(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()),
        radiusX, radiusX, paint);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    updateMask();
  }

  @Override
  public void draw(Canvas canvas) {
    if (maskBitmap != null) {
      // layerPaint carries no xfermode, so the offscreen layer merges back with normal blending.
      int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), layerPaint,
          Canvas.MATRIX_SAVE_FLAG |
              Canvas.CLIP_SAVE_FLAG |
              Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
              Canvas.FULL_COLOR_LAYER_SAVE_FLAG
              | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
      super.draw(canvas);
      paint.setXfermode(xfermode);
      // DST_IN keeps the rendered text view only where the mask is opaque.
      canvas.drawBitmap(maskBitmap, 0, 0, paint);
      paint.setXfermode(null);
      canvas.restoreToCount(count);
    } else {
      super.draw(canvas);
    }
  }
}
