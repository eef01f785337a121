/*
 * Draws a book page that swings open in 3D and then peels back its lower-right corner, with an
 * optional answer TextView child drawn on top. The constructor loads and scales two bitmaps, and
 * onSizeChanged fixes the page corners and the curve that the curl follows. Each dispatchDraw
 * recomputes the fold from curlPoint, paints the page layers through matrices built with Camera,
 * and then lets super draw the children. Two state values drive the drawing: rotateY, set by the
 * rotation animators, and curlPoint, moved along the curve by setPresent. The point arrays and the
 * curve exist only after the first non-zero size.
 */
package com.zenritec.horoscope.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.utils.ScreenUtils;

public class PagingView extends FrameLayout {

    /**
     * Page rotation in degrees: 0 at rest and -180 at the end of the show rotation. It feeds the
     * camera angles, the horizontal shift and the layer order in drawPage.
     */
    private float rotateY;

    private AnimatorSet showAnimator, hideAnimator;

    private Paint bitmapPaint;

    private Paint shadowPaint;

    private Path pageEdgePath, shadowPath;

    private Path basePath;

    private Path clipBackPath, clipFrontPath, clipPagePath;

    private Camera camera;

    private Matrix matrix;

    private PointF endPointA, edgePointB;

    private PointF curlPoint;

    private PointF cornerPoint, leftPoint, topPoint;

    private PointF controlPointG, controlPointH;

    /**
     * Scratch output for PathMeasure.getPosTan; only the position pair is read, and the tangent
     * argument is passed as null.
     */
    private float[] posTan = new float[2];

    private Bitmap pageBitmap, curlBitmap;

    /**
     * clipLeft and clipTop are the left and top of the rectangle the fold clip paths are built in;
     * viewWidth is the screen width, not this view's width.
     */
    private int clipLeft, clipTop, viewWidth;

    private float pageLeft, pageTop;

    private TextView answerView;

    private GradientDrawable leftGradient, rightGradient, topGradient;

    /**
     * A 4dp step used for the camera distance and to nudge the layers apart.
     */
    private final int spacing = ScreenUtils.dp2px(4f);

    /**
     * cornerPoints holds the page's top-right, bottom-left and bottom-right corners as x,y pairs.
     * frontPoints and backPoints receive them mapped through whichever matrix was built last, so
     * their contents depend on the call order inside drawPage.
     */
    private float[] cornerPoints, frontPoints, backPoints;

    private PathMeasure pathMeasure;

    public PagingView(Context context) {
        this(context, null);
    }

    public PagingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setColor(0xFFBC9A74);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The filter multiplies each RGB channel by 0xDD/0xFF (about 0.87) and adds nothing, so
        // bitmaps drawn with shadowPaint come out slightly darker.
        shadowPaint.setColorFilter(new LightingColorFilter(0xDDDDDD, 0));

        pageEdgePath = new Path();
        shadowPath = new Path();
        basePath = new Path();
        clipBackPath = new Path();
        clipFrontPath = new Path();
        clipPagePath = new Path();

        camera = new Camera();
        // Sets the camera's z location from spacing, which sets how strong the perspective of the
        // later rotations is; for example, 12px of spacing gives z = -36.
        camera.setLocation(0, 0, -spacing * 3);
        matrix = new Matrix();
        endPointA = new PointF();
        edgePointB = new PointF();
        curlPoint = new PointF();
        cornerPoint = new PointF();
        leftPoint = new PointF();
        topPoint = new PointF();
        controlPointG = new PointF();
        controlPointH = new PointF();
        viewWidth = ScreenUtils.screenWidth;

        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.kx);
        // Scales each bitmap so its width becomes a third of the screen width; for example, a
        // 720px-wide source on a 1080px screen gets 0.33*1080/720 = 0.495. The matrix is only
        // scratch here and is rebuilt before every draw.
        float scale1 = 0.33f * viewWidth / bitmap1.getWidth();
        matrix.setScale(scale1, scale1);
        pageBitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);

        Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.l6);
        float scale2 = 0.33f * viewWidth / bitmap2.getWidth();
        matrix.setScale(scale2, scale2);
        curlBitmap = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, true);

        // Each gradient fades from a translucent dark colour to the same colour at zero alpha, and
        // serves as a fold shadow; its bounds are set at draw time.
        leftGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0x44111111, 0x111111});
        leftGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        rightGradient = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{0x60111111, 0x111111});
        rightGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        topGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x60111111, 0x111111});
        topGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only a TextView first child becomes answerView. It is sized to a third of the screen
        // width, shifted right by a sixth minus spacing, and hidden until the show fade.
        if (getChildCount() > 0 && getChildAt(0) instanceof TextView) {
            answerView = (TextView) getChildAt(0);
            LayoutParams layoutParams = (LayoutParams) answerView.getLayoutParams();
            layoutParams.width = viewWidth / 3;
            layoutParams.leftMargin = viewWidth / 6 - spacing;
            answerView.setAlpha(0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The geometry is computed once, on the first non-zero size; later size changes keep those
        // values.
        if (cornerPoints == null && w * h > 0) {
            Rect pageRect = new Rect((w - pageBitmap.getWidth()) / 2,
                    (h - pageBitmap.getHeight()) / 2,
                    (pageBitmap.getWidth() + w) / 2,
                    (pageBitmap.getHeight() + h) / 2);

            cornerPoints = new float[]{pageRect.right, pageRect.top,
                    pageRect.left, pageRect.bottom, pageRect.right, pageRect.bottom};

            frontPoints = new float[cornerPoints.length];
            backPoints = new float[cornerPoints.length];

            pageLeft = (getWidth() - pageBitmap.getWidth()) / 2;
            pageTop = (getHeight() - pageBitmap.getHeight()) / 2;

            // The fold region is twice curlBitmap's width, centred horizontally, and curlBitmap's
            // height, centred vertically. For example, in a 1080x800 view with a 356x500 curl
            // bitmap, clipLeft is 184, clipTop is 150 and the corner is (896, 650).
            clipLeft = w / 2 - curlBitmap.getWidth();
            clipTop = (h - curlBitmap.getHeight()) / 2;

            cornerPoint.x = w / 2 + curlBitmap.getWidth();
            cornerPoint.y = (h + curlBitmap.getHeight()) / 2;
            // build the curl line path
            Path segmentPath = new Path();
            segmentPath.moveTo(cornerPoint.x, cornerPoint.y);
            // The curve runs from the corner, pulled toward a point a quarter of the curl height
            // above the centre, to the region's bottom-left, on the same row as the corner.
            segmentPath.quadTo(w / 2, h / 2 - curlBitmap.getHeight() / 4, w / 2 - curlBitmap.getWidth(), (h + curlBitmap.getHeight()) / 2);
            pathMeasure = new PathMeasure(segmentPath, false);
            pathMeasure.getPosTan(1.0f, posTan, null);

            curlPoint.x = posTan[0];
            curlPoint.y = posTan[1];
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The clip paths depend only on curlPoint. They must be rebuilt before drawing, because
        // drawPage and drawFlipEffects both clip with them.
        updateClipPaths();

        drawPage(canvas);

        // The flap, its mirrored back and the fold shadows are drawn only once rotateY has reached
        // exactly -180.
        if (rotateY == -180) {
            drawFlipEffects(canvas);
        }
        // The children are drawn after the page, so the answer text sits above it.
        super.dispatchDraw(canvas);
    }

    private void drawFlipEffects(Canvas canvas) {
        // Tilt of the fold, from its two ends: atan2 of the horizontal leg over the vertical leg,
        // in degrees. For example, leftPoint 100 left of the corner and topPoint 100 above it give
        // 45.
        float dragAngle = (float) Math.toDegrees(Math.atan2(cornerPoint.x - leftPoint.x, cornerPoint.y - topPoint.y));

        canvas.save();
        camera.save();
        camera.rotateX(30);
        camera.getMatrix(matrix);
        camera.restore();
        // Pivots on the page's left edge at mid-height, tilts 30 degrees about x, then moves back,
        // shifted slightly left and up by multiples of spacing.
        matrix.preTranslate(-(getWidth() - pageBitmap.getWidth()) / 2, -getHeight() / 2);
        matrix.postTranslate((getWidth() - pageBitmap.getWidth()) / 2 - spacing * 1.2f, getHeight() / 2 - spacing * 2);
        canvas.concat(matrix);

        canvas.save();
        canvas.clipPath(clipBackPath);
        // Mirroring the curl bitmap about its centre, then rotating it by twice the fold angle
        // around its bottom-left corner, reflects it across the fold. The translate puts that
        // corner on curlPoint, and clipBackPath keeps only the flap.
        matrix.setScale(-1, 1, curlBitmap.getWidth() / 2, 0);
        matrix.postRotate(2 * dragAngle, 0, curlBitmap.getHeight());
        matrix.postTranslate(curlPoint.x, curlPoint.y - curlBitmap.getHeight());
        canvas.concat(matrix);
        canvas.drawBitmap(curlBitmap, 0, 0, shadowPaint);
        canvas.restore();

        canvas.save();
        canvas.clipPath(clipFrontPath);
        // A shadow band a quarter of the curl width wide, starting at leftPoint and turned to run
        // along the fold, limited to the area between the fold and the corner.
        canvas.rotate(dragAngle, leftPoint.x, leftPoint.y);
        leftGradient.setBounds((int) leftPoint.x, 0, (int) (leftPoint.x + curlBitmap.getWidth() / 4), getHeight());
        leftGradient.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.clipPath(clipPagePath);
        canvas.rotate(dragAngle * 2, curlPoint.x, curlPoint.y);
        int curlX = (int) curlPoint.x;
        int curlY = (int) curlPoint.y;
        // The right and top gradients are thin strips along the two edges that meet at curlPoint,
        // rotated with the flap.
        rightGradient.setBounds(curlX - 15, curlY - curlBitmap.getHeight(), curlX, curlY + 5);
        rightGradient.draw(canvas);
        topGradient.setBounds(curlX - 5, curlY, curlX + curlBitmap.getWidth(), curlY + 15);
        topGradient.draw(canvas);
        canvas.restore();

        canvas.restore();
    }

    /**
     * Paints the page in layers: the flat page, the offset back sheet with a left-edge shadow, a
     * filled band joining the front and back corners, the turning sheets in an order chosen by
     * rotateY, and finally a curved bottom-left edge. The helpers remap frontPoints and
     * backPoints, so each path uses whichever transform ran last.
     */
    private void drawPage(Canvas canvas) {
        canvas.save();
        applyTransform(canvas, false);
        mapPoints(frontPoints);

        pageEdgePath.reset();
        pageEdgePath.moveTo(frontPoints[2], frontPoints[3]);
        edgePointB.x = frontPoints[2];
        edgePointB.y = frontPoints[3];

        // Draws the page slightly enlarged about its left edge at mid-height.
        canvas.scale(1.04f, 1.1f, pageLeft, getHeight() / 2);
        canvas.drawBitmap(pageBitmap, pageLeft, pageTop, bitmapPaint);
        canvas.restore();

        canvas.save();
        // matrix still holds the non-curl transform from applyTransform. The shift by -spacing and
        // -2*spacing draws curlBitmap offset behind the page.
        matrix.postTranslate(-spacing, -spacing * 2);
        mapPoints(backPoints);

        canvas.concat(matrix);
        canvas.drawBitmap(curlBitmap, pageLeft, pageTop, bitmapPaint);
        canvas.clipPath(clipPagePath);

        leftGradient.setBounds((int) pageLeft, clipTop,
                (int) pageLeft + curlBitmap.getWidth() / 4, (int) cornerPoint.y);
        leftGradient.draw(canvas);
        canvas.restore();

        // The polygon runs front top-right, bottom-right, bottom-left, then back bottom-left,
        // bottom-right, top-right, filling the gap between the two sheets with the paper colour.
        Path baseCurlPagePath = buildCurlPath(basePath);
        canvas.drawPath(baseCurlPagePath, bitmapPaint);

        // Above -75 (for example -60), the curl sheet goes under the front page. From -75 down
        // (for example -90), it is drawn over the front page, plus a band built from the points
        // those two calls just remapped.
        if (rotateY > -75) {
            drawCurlBitmap(canvas);
            drawFrontPage(canvas);
        } else {
            drawFrontPage(canvas);
            drawCurlBitmap(canvas);
            Path shadowCurlPath = buildCurlPath(shadowPath);
            canvas.drawPath(shadowCurlPath, bitmapPaint);
        }

        // pageEdgePath began at the front bottom-left from the first mapping. It now curves, with
        // the back bottom-left as control, to the front bottom-left as drawFrontPage remapped it,
        // then returns to the back corner.
        pageEdgePath.quadTo(backPoints[2], backPoints[3],
                frontPoints[2], frontPoints[3]);

        pageEdgePath.lineTo(backPoints[2], backPoints[3]);
        pageEdgePath.close();
        canvas.drawPath(pageEdgePath, bitmapPaint);
    }

    private void drawFrontPage(Canvas canvas) {
        canvas.save();
        // Uses the curl rotation plus the shadow shift.
        applyTransformWithShift(canvas, true, true);
        mapPoints(frontPoints);
        endPointA.x = frontPoints[2];
        endPointA.y = frontPoints[3];
        canvas.scale(1.06f, 1.1f, pageLeft, getHeight() / 2);
        canvas.drawBitmap(pageBitmap, pageLeft, pageTop, bitmapPaint);
        canvas.restore();
    }

    private void drawCurlBitmap(Canvas canvas) {
        canvas.save();

        // A null canvas only builds matrix, so the extra shift can be added before the concat.
        applyTransform(null, true);
        matrix.postTranslate(-spacing, -spacing * 2);
        mapPoints(backPoints);

        canvas.concat(matrix);
        canvas.drawBitmap(curlBitmap, pageLeft, pageTop, shadowPaint);
        canvas.restore();
    }

    private void applyTransform(Canvas canvas, boolean isCurl) {
        applyTransformWithShift(canvas, isCurl, false);
    }

    private void applyTransformWithShift(Canvas canvas, boolean isCurl, boolean isShadow) {
        camera.save();
        // At rotateY 0 the angles are Y -20 and Z -5; at -180 they are Y 0 and Z 1. The curl
        // variants add rotateY itself about Y.
        camera.rotateY(-20 * rotateY / 180 - 20);
        camera.rotateX(30);
        camera.rotateZ(-5 - rotateY / 30);
        camera.rotateY(isCurl ? rotateY : 0);
        camera.getMatrix(matrix);
        camera.restore();
        // preTranslate moves the pivot to the page's left edge at mid-height, so the rotations
        // swing the page about that edge. postTranslate moves it back, less offX: at -180, offX is
        // -pageWidth/2, so the page ends half its width further right.
        matrix.preTranslate(-(getWidth() - pageBitmap.getWidth()) / 2, -getHeight() / 2);
        float offX = rotateY * pageBitmap.getWidth() / 360f;
        matrix.postTranslate((getWidth() - pageBitmap.getWidth()) / 2 - offX, getHeight() / 2);

        if (isShadow) {
            // Always 2.4*spacing left; vertically 4*spacing up at rotateY 0, shrinking to no shift
            // at -180.
            matrix.postTranslate(-spacing * 2.4f, -rotateY * spacing * 4 / 180 - (spacing * 4));
        }

        if (canvas != null) {
            canvas.concat(matrix);
        }
    }

    private void mapPoints(float[] dst) {
        // Writes the three corners, mapped through the current matrix, into dst; cornerPoints
        // stays unchanged.
        matrix.mapPoints(dst, cornerPoints);
    }

    private Path buildCurlPath(Path path) {
        path.reset();
        path.moveTo(frontPoints[0], frontPoints[1]);
        path.lineTo(frontPoints[4], frontPoints[5]);
        path.lineTo(frontPoints[2], frontPoints[3]);
        path.lineTo(backPoints[2], backPoints[3]);
        path.lineTo(backPoints[4], backPoints[5]);
        path.lineTo(backPoints[0], backPoints[1]);
        path.close();
        return path;
    }

    // Finds where the fold line through the midpoint of curl and corner meets the page edges.
    private void computeCurlPoints() {
        // The fold is the perpendicular bisector of the segment from curl to corner, so the corner
        // folds exactly onto curlPoint.
        PointF control = midpoint(curlPoint, cornerPoint);
        float controlOffsetY = cornerPoint.y - control.y;
        float controlOffsetX = cornerPoint.x - control.x;

        // dy²/dx + dx is the distance from the corner to where the bisector meets the bottom row.
        // For example, corner (900,650) and curl (700,550) give midpoint (800,600), dx 100 and dy
        // 50, so 125 and leftPoint.x is 775. The swapped call gives 100²/50 + 50 = 250, so
        // topPoint.y is 400.
        leftPoint.x = cornerPoint.x - computeRadius(controlOffsetY, controlOffsetX);
        leftPoint.y = cornerPoint.y;

        float baseOffsetY = cornerPoint.x - control.x;
        float baseOffsetX = cornerPoint.y - control.y;

        topPoint.x = cornerPoint.x;
        topPoint.y = cornerPoint.y - computeRadius(baseOffsetY, baseOffsetX);

        // The fraction of the way from topPoint down to the corner's row at which clipTop lies.
        // For example, topPoint.y 100, clipTop 150 and corner.y 650 give 0.1.
        float fGRatio = (clipTop - topPoint.y) / (cornerPoint.y - topPoint.y);

        // H is where the fold crosses the clipTop row; G lies the same fraction of the way from
        // topPoint toward curlPoint.
        lerpPoint(topPoint, curlPoint, fGRatio, controlPointG);
        lerpPoint(topPoint, leftPoint, fGRatio, controlPointH);
    }

    private void updateClipPaths() {
        computeCurlPoints();

        resetPaths(clipPagePath, clipFrontPath, clipBackPath);

        // clipPagePath is the part of the page that stays flat: from the curl to the fold's bottom
        // end, along the region's left and top, back to the fold.
        clipPagePath.lineTo(leftPoint.x, leftPoint.y);
        clipPagePath.lineTo(clipLeft, leftPoint.y);
        clipPagePath.lineTo(clipLeft, clipTop);

        // clipFrontPath is the area between the fold and the corner, uncovered as the corner
        // lifts.
        clipFrontPath.lineTo(leftPoint.x, leftPoint.y);
        clipFrontPath.lineTo(cornerPoint.x, cornerPoint.y);

        // clipBackPath is the folded flap: curlPoint and the two ends of the fold.
        clipBackPath.lineTo(leftPoint.x, leftPoint.y);

        // If the fold meets the right edge below clipTop, topPoint closes the shapes. Otherwise
        // the fold leaves through the top edge, so the shapes are cut there at H and G.
        if (topPoint.y > clipTop) {
            clipPagePath.lineTo(cornerPoint.x, clipTop);
            clipFrontPath.lineTo(topPoint.x, topPoint.y);
            clipBackPath.lineTo(topPoint.x, topPoint.y);
        } else {
            clipFrontPath.lineTo(cornerPoint.x, clipTop);
            clipFrontPath.lineTo(controlPointH.x, controlPointH.y);
            clipFrontPath.lineTo(controlPointG.x, controlPointG.y);
            clipBackPath.lineTo(controlPointH.x, controlPointH.y);
            clipBackPath.lineTo(controlPointG.x, controlPointG.y);
        }

        clipPagePath.lineTo(topPoint.x, topPoint.y);
        clipPagePath.close();
        clipFrontPath.close();
        clipBackPath.close();
    }

    private void resetPaths(Path... paths) {
        for (Path path : paths) {
            path.reset();
            path.moveTo(curlPoint.x, curlPoint.y);
        }
    }

    private PointF midpoint(PointF a, PointF b) {
        PointF m = new PointF();
        m.x = (a.x + b.x) / 2;
        m.y = (a.y + b.y) / 2;
        return m;
    }

    private void lerpPoint(PointF start, PointF end, float t, PointF out) {
        out.x = start.x + (end.x - start.x) * t;
        out.y = start.y + (end.y - start.y) * t;
    }

    /**
     * Returns infinity or NaN when factorX is zero; setPresent keeps curlPoint away from the
     * points where that happens.
     */
    private float computeRadius(float offsetY, float factorX) {
        return (offsetY * offsetY / factorX + factorX);
    }

    private void setRotateY(float rotateY) {
        this.rotateY = rotateY;
        invalidate();
    }

    /**
     * Maps a percentage to a distance along the curve; for example, 80 puts curlPoint at 0.8 of
     * its length. Clamping away from 0 and 1 keeps the point off the curve's ends: the start is
     * the corner itself, and the end lies on the corner's row, where computeRadius would divide by
     * zero.
     */
    private void setPresent(int present) {
        float ratio = present / 100f;
        if (ratio == 1) {
            ratio = 0.999f;
        } else if (ratio == 0) {
            ratio = 0.001f;
        }

        pathMeasure.getPosTan(pathMeasure.getLength() * ratio, posTan, null);
        curlPoint.x = posTan[0];
        curlPoint.y = posTan[1];
        invalidate();
    }

    private void createShowAnimator() {
        // The animation runs from 20 to -180 over 800ms. Values above 0 are dropped, so its first
        // stretch acts as a short hold at rest.
        ValueAnimator rotateAnimator = ValueAnimator.ofInt(20, -180).setDuration(800);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animateValue = (int) animation.getAnimatedValue();
                if (animateValue <= 0) {
                    setRotateY(animateValue);
                }
            }
        });

        // Taking the value mod 150 and capping it at 100 gives six passes, each curling from 0 to
        // 100 and then holding. For example, 230 maps to 80, and 420 maps to 120, capped to 100.
        // The run starts at 400ms and ends at 2800ms, when the fade begins.
        ValueAnimator unfoldAnimator = ValueAnimator.ofInt(0, 899).setDuration(2400);
        unfoldAnimator.setStartDelay(400);
        unfoldAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int v = (int) animation.getAnimatedValue() % 150;
                setPresent(Math.min(v, 100));
            }
        });

        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(answerView, "alpha", 0, 1);
        fadeAnimator.setStartDelay(2800);

        showAnimator = new AnimatorSet();
        showAnimator.playTogether(rotateAnimator, unfoldAnimator, fadeAnimator);
    }

    private void createHideAnimator() {
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(answerView, "alpha", 1, 0);
        // Turns the page back from -180 to 0 over 800ms while the answer fades out.
        ValueAnimator rotateAnimator = ValueAnimator.ofInt(-180, 0).setDuration(800);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animateValue = (int) animation.getAnimatedValue();
                if (animateValue >= -180) {
                    setRotateY(animateValue);
                }
            }
        });

        hideAnimator = new AnimatorSet();
        hideAnimator.playTogether(fadeAnimator, rotateAnimator);
    }

    public void startShowAnimation(Animator.AnimatorListener listener) {
        if (showAnimator == null) {
            createShowAnimator();
        }
        // Only the listener passed to the latest start call stays attached to the reused set.
        showAnimator.removeAllListeners();
        showAnimator.addListener(listener);
        showAnimator.start();
    }

    public void startHideAnimation(Animator.AnimatorListener listener) {
        if (hideAnimator == null) {
            createHideAnimator();
        }
        hideAnimator.removeAllListeners();
        hideAnimator.addListener(listener);
        hideAnimator.start();
    }

    /**
     * Hides the answer and returns the rotation to 0; curlPoint stays where the last show left it.
     */
    public void reset() {
        answerView.setAlpha(0);
        setRotateY(0);
    }

    /**
     * Ignored when the layout gave no TextView child.
     */
    public void setAnswer(String currAnswer) {
        if (answerView != null) {
            answerView.setText(currAnswer);
        }
    }

}
