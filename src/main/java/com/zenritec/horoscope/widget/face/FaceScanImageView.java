/*
 * Draws an animated scanning overlay on top of a face photo: a fixed ring, three arcs turning
 * inside it, a circle of ticks with a moving highlighted run, and groups of face landmarks that
 * appear one after another. setBitmap supplies the photo and the scale applied to landmark
 * coordinates. setData supplies the landmark groups and prepares one Path per group. onDraw
 * derives every animation step from elapsed uptime and calls invalidate to redraw continuously
 * unless paused; the listener gets onComplete once, after the landmark animation ends.
 */
package com.zenritec.horoscope.widget.face;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.HoroscopeAppSupport;
import com.zenritec.horoscope.entity.model.horoscope.face.FacePointInfo;
import com.zenritec.horoscope.utils.BitmapUtils;
import com.zenritec.horoscope.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FaceScanImageView extends AppCompatImageView implements FaceScanView {

    private int outerRingStroke;
    private int outerRingColor = Color.parseColor("#99FFFFFF");
    private int arcStroke;
    private int arcColor = Color.parseColor("#7560f6");
    private int arcCount = 3;
    private int tickStroke;
    private int normalTickColor = 0xffffffff;
    private int highlightTickColor = Color.parseColor("#7560f6");
    private int ringInset;
    private int tickGap;
    private int tickLength;
    private int pointLineStroke;
    private int pointRadius;
    private int insideDuration = 1000;
    private int outsideDuration = 2000;
    private int faceDuration = 3000;
    private int tickCount = 36;
    /**
     * Offset from the first to the last highlighted tick. The run is inclusive at both ends, so 36
     * / 6 = 6 lights seven ticks.
     */
    private int highlightLength = tickCount / 6;

    private int ringRadius;
    private Point center = new Point();
    private int viewWidth, viewHeight, topOffset;
    private int arcSweep = 70;

    private Paint outerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint highlightTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint pointLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private List<Path> pointPaths;
    private FacePointInfo facePoints;

    private RectF arcBounds = new RectF();

    private boolean completed = false;
    private boolean paused;

    /**
     * Zero means not started. Each progress getter stamps its start time on first use, so the
     * animations start with the first draw rather than at construction.
     */
    private long insideStartTime, outsideStartTime, faceStartTime;
    private float scale;

    private FaceScanView.OnScanListener scanListener;

    public FaceScanImageView(Context context) {
        this(context, null);
    }

    public FaceScanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDimensions(attrs);
        setupPaints();
    }

    private void loadDimensions(AttributeSet attrs) {
        outerRingStroke = ScreenUtils.dp2px(1);
        arcStroke = ScreenUtils.dp2px(4);
        tickStroke = ScreenUtils.dp2px(2);
        ringInset = ScreenUtils.dp2px(6);
        tickGap = ScreenUtils.dp2px(4);
        tickLength = ScreenUtils.dp2px(14);
        pointLineStroke = ScreenUtils.dp2px(1);
        pointRadius = ScreenUtils.dp2px(1.5f);
        topOffset = getResources().getDimensionPixelOffset(R.dimen.dv);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, HoroscopeAppSupport.Styleable.FacePhotoScanAttr);
        ringRadius = (int) (0.40555555f * ScreenUtils.screenWidth);
        ta.recycle();
    }

    private void setupPaints() {
        outerRingPaint.setColor(outerRingColor);
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setStrokeWidth(outerRingStroke);
        arcPaint.setColor(arcColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcStroke);
        tickPaint.setColor(normalTickColor);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(tickStroke);
        highlightTickPaint.setColor(highlightTickColor);
        highlightTickPaint.setStyle(Paint.Style.STROKE);
        highlightTickPaint.setStrokeWidth(tickStroke);
        pointPaint.setColor(0xffffffff);
        pointLinePaint.setColor(0xffffffff);
        pointLinePaint.setStyle(Paint.Style.STROKE);
        pointLinePaint.setStrokeWidth(pointLineStroke);
        pointLinePaint.setAlpha(0x99);
    }

    /**
     * One empty Path per landmark group, filled in onDraw on the first draw that reaches that
     * group.
     */
    private void createPointPaths() {
        pointPaths = new ArrayList<>();
        for (int i = 0; i < facePoints.getAllPointGroups().size(); ++i) {
            pointPaths.add(new Path());
        }
    }

    private void applySize(int newWidth, int newHeight) {
        this.viewWidth = newWidth;
        this.viewHeight = newHeight;
        center.x = newWidth / 2;
        center.y = newHeight / 2;
        // arcBounds is relative to the ring centre because onDraw translates there before drawing.
        arcBounds.set(-ringRadius + ringInset, -ringRadius + ringInset, ringRadius - ringInset, ringRadius - ringInset);
        setScaleType(ScaleType.CENTER_INSIDE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.viewWidth, this.viewHeight);
        // The margin topOffset - tickGap - tickLength lifts the view by the tick band. This puts
        // the ring centre topOffset + ringRadius below the parent's top, the same formula
        // CircleMaskView uses for its circle.
        params.setMargins(0, topOffset - tickGap - tickLength, 0, 0);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs. The square covers the ring plus the gap and tick length on
        // each side; with ringRadius 437 and 48 px of gap plus tick, the side is 970 px.
        int width = (ringRadius + tickGap + tickLength) * 2;
        int height = (ringRadius + tickGap + tickLength) * 2;
        applySize(width, height);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int saved = canvas.save();

        // 中心位置
        canvas.translate(center.x, center.y);

        // 外围环
        canvas.drawCircle(0, 0, ringRadius, outerRingPaint);

        // 环内弧线
        int innerSaved = canvas.save();
        // While paused, only the photo and the outer ring are drawn and no invalidate is posted,
        // so the overlay freezes until resume invalidates again.
        if (!paused) {
            // The base rotation follows inside progress; at 350 ms into the 1000 ms cycle it is
            // 126 degrees. Each arc then turns a further 360 / 3 = 120 degrees.
            canvas.rotate(360 * getInsideProgress());
            for (int i = 0; i < arcCount; ++i) {
                canvas.rotate(360 / arcCount);
                canvas.drawArc(arcBounds, 0, arcSweep, false, arcPaint);
                canvas.save();
            }

            canvas.restoreToCount(innerSaved);
            // 刻度
            int tickIndex = (int) (getOutsideProgress() * tickCount);
            int tickEndIndex = tickIndex + highlightLength;
            for (int i = 0; i < tickCount; ++i) {
                boolean drawHighlight =
                        i <= tickEndIndex && i >= tickIndex || tickEndIndex > tickCount && i <= tickEndIndex - tickCount;
                Paint pp = drawHighlight ? highlightTickPaint : tickPaint;
                canvas.rotate(360 / tickCount);
                canvas.drawLine(ringRadius + tickGap, 0, ringRadius + tickGap + tickLength, 0, pp);
                canvas.save();
            }

            // Returns to the view's own origin, then moves to the top-left corner of the ring's
            // bounding square and scales by the factor from setBitmap before the landmarks are
            // drawn.
            canvas.restoreToCount(saved);

            // 脸部关键点
            canvas.translate(center.x - ringRadius, center.y - ringRadius);
            canvas.scale(scale, scale);
            if (facePoints != null) {
                float progress = getFaceProgress();
                for (int i = 0; i < facePoints.getAllPointGroups().size(); i++) {
                    // Group i appears once progress reaches i * 0.1, which is every 300 ms with
                    // the 3000 ms face duration; at 900 ms, groups 0 to 3 are drawn.
                    if (progress < i * 0.1f) {
                        break;
                    }

                    Path path = pointPaths.get(i);
                    // A group's polyline is built only on the first draw that reaches it. Later
                    // frames reuse the stored Path and only redraw the dots.
                    boolean pathIsEmpty = path.isEmpty();
                    for (int j = 0; j < ((List) facePoints.getAllPointGroups().get(i)).size(); j++) {
                        FacePointInfo.FacePoint p = (FacePointInfo.FacePoint) ((List) facePoints.getAllPointGroups().get(i)).get(j);
                        if (pathIsEmpty) {
                            if (j == 0) {
                                path.moveTo(p.pointX, p.pointY);
                            } else {
                                path.lineTo(p.pointX, p.pointY);
                            }
                        }

                        canvas.drawCircle(p.pointX, p.pointY, pointRadius, pointPaint);
                    }

                    canvas.drawPath(path, pointLinePaint);
                    // Progress is clamped at 1, so this fires on the first frame at or after 3000
                    // ms in which a group is drawn. The completed flag keeps it from firing again.
                    if (progress == 1f && !completed && scanListener != null) {
                        scanListener.onComplete();
                        completed = true;
                    }
                }
            }

            invalidate();
        }
    }

    private float getInsideProgress() {
        if (insideStartTime == 0) {
            insideStartTime = SystemClock.uptimeMillis();
        }
        // Elapsed time modulo the duration makes the progress a repeating 0-to-1 sawtooth.
        return Math.max(0,
                Math.min(1, (float) (SystemClock.uptimeMillis() - insideStartTime) % insideDuration / insideDuration));
    }

    private float getOutsideProgress() {
        if (outsideStartTime == 0) {
            outsideStartTime = SystemClock.uptimeMillis();
        }
        return Math.max(0,
                Math.min(1, (float) (SystemClock.uptimeMillis() - outsideStartTime) % outsideDuration / outsideDuration));
    }

    private float getFaceProgress() {
        if (faceStartTime == 0) {
            faceStartTime = SystemClock.uptimeMillis();
        }
        // Unlike the ring animations, this progress does not wrap: it rises once from 0 to 1 and
        // then stays at 1.
        return Math.max(0, Math.min(1, (SystemClock.uptimeMillis() - faceStartTime) / (float) faceDuration));
    }

    public static int getRadius() {
        return (int) (0.40555555f * ScreenUtils.screenWidth);
    }

    @Override
    public void setData(FacePointInfo data) {
        this.facePoints = data;
        createPointPaths();
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
        // Dividing the dot radius and line width by scale cancels the canvas scale in onDraw, so
        // both keep their on-screen size; for example, scale 0.5 turns a 4 px radius into 8, which
        // is drawn back at 4 px.
        scale = 1.0f / BitmapUtils.getScaleFactor(bitmap.getWidth());
        pointRadius = (int) (pointRadius / scale);
        pointLinePaint.setStrokeWidth(pointLineStroke / scale);
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        // Invalidating restarts the draw loop that stopped while paused. The start times were
        // never reset, so the animations jump ahead to the current elapsed time.
        paused = false;
        invalidate();
    }

    @Override
    public void setOnScanListener(OnScanListener listener) {
        scanListener = listener;
    }

    @Override
    public View getView() {
        return this;
    }
}
