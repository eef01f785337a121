/*
 * Rounds the four corners of a RelativeLayout. Its children are drawn into an offscreen layer, and
 * a DST_OUT paint then erases a wedge from each corner before the layer is composited back. The
 * four radii default to 8dp each, and a corner with radius 0 is left square. Each corner path is
 * the region between the corner's square and a quarter circle of that radius, so what remains is a
 * rounded edge.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CornerRelativeLayout extends RelativeLayout {

    private Paint paint;
    private Xfermode xfermode;

    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    public CornerRelativeLayout(Context context) {
        super(context);
        initPaint();
    }

    public CornerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        // Under DST_OUT only the source alpha matters, so an opaque color removes the covered
        // pixels completely.
        paint.setColor(0xFFFFFFFF);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

        int cornerSize = dpToPx(8f);
        topLeftRadius = cornerSize;
        topRightRadius = cornerSize;
        bottomLeftRadius = cornerSize;
        bottomRightRadius = cornerSize;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer isolates the children so the erase below removes only their pixels, not what
        // the parent already drew beneath this view.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), paint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // Set after super.dispatchDraw so the children draw normally and only the corner paths
        // erase.
        paint.setXfermode(xfermode);

        clipTopLeft(canvas);
        clipTopRight(canvas);
        clipBottomLeft(canvas);
        clipBottomRight(canvas);

        // Cleared before restore so the next frame's saveLayer and child drawing start with a
        // plain paint.
        paint.setXfermode(null);
        canvas.restore();
    }

    private void clipTopLeft(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            // The path runs from (0,r) to the corner (0,0) to (r,0), then arcs on the 2r square
            // from its top point back round to its left point. With r=22 this erases the area
            // outside a 22px quarter circle.
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    private void clipTopRight(Canvas canvas) {
        if (topRightRadius > 0) {
            int x = getWidth();
            Path path = new Path();
            path.moveTo(x - topRightRadius, 0);
            path.lineTo(x, 0);
            path.lineTo(x, topRightRadius);
            // Arc on the top-right 2r square, from its right point sweeping back to its top point.
            path.arcTo(new RectF(x - topRightRadius * 2, 0, x, topRightRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    private void clipBottomLeft(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int y = getHeight();
            Path path = new Path();
            path.moveTo(0, y - bottomLeftRadius);
            path.lineTo(0, y);
            path.lineTo(bottomLeftRadius, y);
            // The arc starts at the bottom point of the oval and sweeps 90° clockwise to its left
            // point.
            path.arcTo(new RectF(0, y - bottomLeftRadius * 2, bottomLeftRadius * 2, y), 90, 90);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    private void clipBottomRight(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int x = getWidth();
            int y = getHeight();
            Path path = new Path();
            path.moveTo(x - bottomRightRadius, y);
            path.lineTo(x, y);
            path.lineTo(x, y - bottomRightRadius);
            // Arc from the right point of the oval sweeping to its bottom point.
            path.arcTo(new RectF(x - bottomRightRadius * 2, y - bottomRightRadius * 2, x, y), 0, 90);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Rounds to the nearest pixel; for example, 8dp at density 2.75 gives 22.5, truncated to 22.
     */
    public int dpToPx(float dp) {
        return (int) (dp * this.getContext().getResources().getDisplayMetrics().density + 0.5F);
    }

}
