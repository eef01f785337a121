/*
 * Shows a bitmap with a scan line sweeping down over it, and a frame overlay that appears only
 * above the line. startScan animates scanY over five seconds, and each step redraws. onDraw paints
 * the source bitmap, then the line bitmap ending at scanY, then the frame on an offscreen layer
 * where everything from scanY down is erased. When the animation ends, the registered
 * ScanEndListener is told.
 */
package com.zenritec.horoscope.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.utils.ScreenUtils;

public class PalmScanFilterView extends View {

    private boolean scanning;
    private Paint bitmapPaint, maskPaint;
    private Bitmap srcBitmap, scaledBitmap;
    private int scanY = 0, viewHeight;
    private Path clipPath;
    private Rect clipRect;
    private ScanEndListener scanEndListener;
    private Drawable frameDrawable;
    private Xfermode xferMode;

    /**
     * Replaced by each startScan call; stopScan acts only on the latest one.
     */
    ValueAnimator scanAnimator;

    public PalmScanFilterView(Context context) {
        super(context);
        initPaints();
    }

    public PalmScanFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public PalmScanFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        frameDrawable = getResources().getDrawable(R.drawable.w9);
        // DST_OUT clears destination pixels wherever the source is drawn, with the source's colour
        // ignored.
        xferMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        clipPath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        // The clip rect and scaled line are made only for a non-zero size. The line is stretched
        // to the view width and keeps its own height.
        if (w > 0 && h > 0) {
            clipRect = new Rect(0, 0, w, h);
            Bitmap line = BitmapFactory.decodeResource(getResources(), R.drawable.w_);
            scaledBitmap = Bitmap.createScaledBitmap(line, w, line.getHeight(), true);
            frameDrawable.setBounds(0, 0, w, h);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (srcBitmap != null) {
            // The same rect is used for source and destination, so the bitmap's top-left
            // view-sized area is drawn at 1:1.
            canvas.drawBitmap(srcBitmap, clipRect, clipRect, bitmapPaint);

            if (scanning) {
                // The top is placed at scanY minus the line's height, so the line's bottom edge
                // sits on scanY.
                canvas.drawBitmap(scaledBitmap, 0, scanY - scaledBitmap.getHeight(), null);
            }

            // The frame and the eraser are drawn into their own layer, so DST_OUT removes only
            // frame pixels and leaves the photo below intact.
            canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), maskPaint, Canvas.ALL_SAVE_FLAG);
            frameDrawable.draw(canvas);
            maskPaint.setXfermode(xferMode);

            clipPath.reset();
            clipPath.addRect(0, scanY, getWidth(), getHeight(), Path.Direction.CW);
            canvas.drawPath(clipPath, maskPaint);

            // The xfermode is cleared before restore, so maskPaint is plain again when it is next
            // passed to saveLayer.
            maskPaint.setXfermode(null);
            canvas.restore();
        }
    }

    /**
     * A null bitmap is ignored, and the previous one stays shown.
     */
    public void setSrcBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            srcBitmap = bitmap;
            invalidate();
        }
    }

    public void clearBitmap() {
        srcBitmap = null;
        invalidate();
    }

    public void startScan() {
        startScanAnimation();
    }

    private void startScanAnimation() {
        scanning = true;
        // Sweeps from 112dp down to 140dp above the bottom; for example, a 2000px view at 3x
        // density runs from 336 to 1580.
        scanAnimator = ValueAnimator.ofInt(ScreenUtils.dp2px(112f),
                viewHeight - ScreenUtils.dp2px(140f));
        scanAnimator.setDuration(5000);

        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scanY = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        scanAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (scanEndListener != null) {
                    scanEndListener.onScanEnd();
                }
            }
        });
        scanAnimator.start();
    }

    public void stopScan() {
        if (scanAnimator != null) {
            // Cancelling fires onAnimationEnd, so the end listener is told that the scan ended;
            // the listeners are removed after that. scanning stays true, and the line is still
            // drawn at its last position.
            scanAnimator.cancel();
            scanAnimator.removeAllListeners();
        }
    }

    public void setFilterListener(ScanEndListener scanEndListener) {
        this.scanEndListener = scanEndListener;
    }

    public interface ScanEndListener {
        void onScanEnd();
    }

}
