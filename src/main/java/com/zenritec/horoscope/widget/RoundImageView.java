/*
 * Clips an image view to a rounded rectangle, or to a circle or pill shape when the circle
 * attribute is set. A mask bitmap of the shape is redrawn on each size change. draw renders the
 * image into an offscreen layer and keeps only the pixels covered by the mask through DST_IN. If
 * the mask cannot be allocated, the image is drawn unclipped.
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
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.zenritec.horoscope.HoroscopeAppSupport;

public class RoundImageView extends AppCompatImageView {

  private Paint paint;
  private Bitmap maskBitmap;
  private boolean circle;
  private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
  private float radius = 12f;

  public RoundImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray array =
        context.obtainStyledAttributes(attrs, HoroscopeAppSupport.Styleable.RoundCorner, 0, 0);
    // The radius is attribute 4 of the RoundCorner styleable, default 12 px, and circle is
    // attribute 3, default false.
    radius = array.getDimensionPixelSize(4,
        12);
    circle = array.getBoolean(3, false);
    array.recycle();
    initPaint();
  }

  public RoundImageView(Context context) {
    this(context, null);
  }

  private void initPaint() {
    // Clearing willNotDraw lets draw() run even when the view has nothing else to render.
    setWillNotDraw(false);
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    paint.setColor(Color.WHITE);
  }

  public void setRadius(int radius) {
    // The new radius is used the next time updateMask runs, which happens from onSizeChanged.
    this.radius = radius;
  }

  private void updateMask() {
    // Nothing is built until the view has a size; the old mask is recycled before the new one is
    // allocated.
    if (getWidth() == 0 || getHeight() == 0) return;
    if (maskBitmap != null && !maskBitmap.isRecycled()) {
      maskBitmap.recycle();
      maskBitmap = null;
    }
    try {
      // Running out of memory is printed and leaves maskBitmap null, so draw skips clipping.
      maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    }
    if (maskBitmap == null) return;
    float radiusX = radius;
    float radiusY = radius;
    if (circle) {
      // Uses half the smaller side for both radii: 200x120 gives 60, a pill shape, and a square
      // view becomes a circle.
      radiusX = Math.min(maskBitmap.getWidth() >> 1, maskBitmap.getHeight() >> 1);
      radiusY = radiusX;
    }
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
      // The layer is drawn with the same paint, whose xfermode is null at this point because it is
      // cleared after each mask draw.
      int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint,
          Canvas.MATRIX_SAVE_FLAG |
              Canvas.CLIP_SAVE_FLAG |
              Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
              Canvas.FULL_COLOR_LAYER_SAVE_FLAG
              | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
      super.draw(canvas);
      // DST_IN keeps the image only where the mask is opaque, cutting the corners off.
      paint.setXfermode(xfermode);
      canvas.drawBitmap(maskBitmap, 0, 0, paint);
      paint.setXfermode(null);
      canvas.restore();
      canvas.restoreToCount(count);
    } else {
      super.draw(canvas);
    }
  }
}
