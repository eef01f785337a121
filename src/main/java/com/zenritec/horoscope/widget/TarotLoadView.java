/*
 * Draws a loading spinner of ten dots that each circle around the view's centre, with a default
 * size of 40 dp. Every layout pass rebuilds the dots: five in a column near the top edge and five
 * near the bottom, shrinking in size along each column. Attaching to a window starts one endless
 * animator per dot, and each animator writes its angle into the shared angles array and triggers a
 * redraw. Drawing rotates the canvas by each dot's angle around the centre. Detaching cancels and
 * clears the animators, so the next attach starts a fresh set.
 */
package com.zenritec.horoscope.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.zenritec.horoscope.utils.ScreenUtils;

public class TarotLoadView extends View {
    protected PointF center;
    /**
     * Read only in layoutDots, so a new value takes effect at the next layout.
     */
    protected int dotColor = Color.parseColor("#ffffff");
    private Dot[] dots;
    private float[] angles;
    private int dotCount;

    private ValueAnimator animator;
    /**
     * An empty list means no animation is running, which is how onAttachedToWindow avoids starting
     * a second set.
     */
    private final List<ValueAnimator> animators = new ArrayList<>();

    private int width;
    private int height;

    public TarotLoadView(Context context) {
        super(context);
        init();
    }

    public TarotLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TarotLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        width = ScreenUtils.dp2px(40f);
        height = ScreenUtils.dp2px(40f);
        dotCount = 10;
        angles = new float[dotCount];
    }

    /**
     * resolveSize gives the 40 dp default when the parent allows it, and otherwise the parent's
     * exact or smaller limit.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = resolveSize(width, widthMeasureSpec);
        int h = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    /**
     * Dots are rebuilt on every layout so their positions follow the current size; drawDots relies
     * on the dots and center created here.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutDots();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animators.isEmpty()) {
            startAnimations();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        for (ValueAnimator a : animators) {
            a.cancel();
        }
        animators.clear();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDots(canvas);
    }

    // Half of the dots sit near the top, the other half near the bottom, each shrinking in size.
    public void layoutDots() {
        float minDimension = Math.min(getWidth(), getHeight());
        // Example: a 120 x 120 px view gives a base radius of 12, top dots centred at y = 12, and
        // bottom dots at y = 108.
        float dotRadius = minDimension / 10f;
        center = new PointF(getWidth() / 2f, getHeight() / 2f);
        this.dots = new Dot[dotCount];
        for (int i = 0; i < dotCount / 2; i++) {
            dots[i] = new Dot();
            dots[i].setCenter(center.x, dotRadius);
            dots[i].setColor(dotColor);
            // For i = 0..4 the radii are 12, 10, 8, 6 and 4 in the example, so each dot is a sixth
            // of the base radius smaller.
            dots[i].setRadius(dotRadius - dotRadius * i / 6f);
        }
        for (int i = dotCount / 2; i < dotCount; i++) {
            dots[i] = new Dot();
            dots[i].setCenter(center.x, minDimension - dotRadius);
            dots[i].setColor(dotColor);
            // Subtracting 5 makes the bottom column repeat the same sizes, 12 down to 4, so both
            // columns match.
            dots[i].setRadius(dotRadius - dotRadius * (i - 5) / 6f);
        }
    }

    public void startAnimations() {
        for (int i = 0; i < dotCount; i++) {
            // The field only holds the latest animator; the list keeps all ten so they can be
            // cancelled.
            animator = ValueAnimator.ofFloat(0f, 360f);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(1700);
            // Delays are 0, 100, 200, 300 and 400 ms for each column, so the larger dots lead and
            // the smaller ones trail behind.
            animator.setStartDelay(100 * (i >= 5 ? i - 5 : i));
            final int index = i;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // index is a final copy of the loop counter, so each listener updates only its
                    // own dot's angle.
                    angles[index] = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
            animators.add(animator);
        }
    }

    public void drawDots(Canvas canvas) {
        for (int i = 0; i < dotCount; i++) {
            canvas.save();
            // Rotating about the centre moves each dot along a circle; save and restore keep one
            // dot's rotation from adding to the next.
            canvas.rotate(angles[i], center.x, center.y);
            dots[i].draw(canvas);
            canvas.restore();
        }
    }

    /**
     * A single filled anti-aliased circle with a settable centre, radius and colour.
     */
    public static class Dot {
        protected Paint paint = new Paint();
        private PointF center;
        private float radius;

        public Dot() {
            paint.setAntiAlias(true);
            center = new PointF();
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        public void setCenter(float x, float y) {
            this.center.set(x, y);
        }

        public void setColor(int color) {
            paint.setColor(color);
        }

        public void draw(Canvas canvas) {
            canvas.drawCircle(center.x, center.y, radius, paint);
        }
    }
}
