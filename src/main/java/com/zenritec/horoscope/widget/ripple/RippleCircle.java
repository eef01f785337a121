/*
 * Models one ripple circle whose only animated value is an opacity in 0..1, exposed to
 * ObjectAnimator as the outerOpacity property. setup fixes the radius and density, draw paints the
 * circle through the caller's Paint scaled by that opacity, and fadeIn or fadeOut replace the
 * single running animator. Each opacity change invalidates the owning RippleController, so the
 * circle redraws as an animation runs.
 */
package com.zenritec.horoscope.widget.ripple;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Single expanding ripple.
 */
class RippleCircle {

    private static final Interpolator interpolator = new LinearInterpolator();

    private float opacity = 0.0f;

    private final RippleController owner;
    private final Rect bounds;

    private float radius;
    private float centerX;
    private float centerY;
    private float density;

    private int color;
    private boolean hasExplicitRadius;
    private ObjectAnimator animator;
    private boolean animating;

    /**
     * Attached to the final stage of each fade-out path; it only clears the animating flag.
     */
    private final AnimatorListenerAdapter animatorEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
        }
    };

    public RippleCircle(RippleController owner, Rect bounds) {
        this.owner = owner;
        this.bounds = bounds;
    }

    /**
     * Example: bounds of 300 by 400 give half sizes of 150 and 200, so the derived radius is 250,
     * which is half the diagonal.
     */
    public void setup(int maxRadius, float density) {
        // -1 means the radius is derived from the bounds
        if (maxRadius != -1) {
            hasExplicitRadius = true;
            radius = (float) maxRadius;
        } else {
            final float w = bounds.width() / 2.0f;
            final float h = bounds.height() / 2.0f;
            radius = (float) Math.sqrt(w * w + h * h);
        }
        centerX = 0.0f;
        centerY = 0.0f;
        this.density = density;
    }

    /**
     * Recomputes the half-diagonal after the bounds change, unless setup was given an explicit
     * radius.
     */
    public void updateMaxRadius() {
        if (!hasExplicitRadius) {
            final float w = bounds.width() / 2.0f;
            final float h = bounds.height() / 2.0f;
            radius = (float) Math.sqrt(w * w + h * h);
        }
    }

    /**
     * Property "outerOpacity", driven by the fade animators.
     */
    public float getOuterOpacity() {
        // The getter is needed because a fade animator given only an end value reads its start
        // value through it.
        return opacity;
    }

    public void setOuterOpacity(float opacity) {
        this.opacity = opacity;
        owner.invalidateSelf();
    }

    public boolean isVisible() {
        return opacity > 0;
    }

    public boolean draw(Canvas canvas, Paint paint) {
        final int oldColor = paint.getColor();
        // Remembers the paint color so fadeOut can take its alpha; before the first draw, color is
        // 0, so fadeOut's target alpha is 0.
        color = oldColor;
        return drawCircle(canvas, paint);
    }

    public boolean isActive() {
        return opacity > 0 && radius > 0;
    }

    private boolean drawCircle(Canvas canvas, Paint paint) {
        final int oldAlpha = paint.getAlpha();
        // Example: a paint alpha of 200 at opacity 0.5 gives 100 + 0.5, and the int cast truncates
        // that to 100.
        final int alpha = (int) (oldAlpha * opacity + 0.5f);
        final float radius = this.radius;

        if (alpha > 0 && radius > 0.0f) {
            paint.setAlpha(alpha);
            canvas.drawCircle(centerX, centerY, radius, paint);
            // Restoring the alpha leaves the shared Paint unchanged for whatever draws next.
            paint.setAlpha(oldAlpha);
            return true;
        }

        return false;
    }

    public void fadeIn(boolean fast) {
        // Cancelling first keeps a single animator writing the opacity.
        cancelAnimation();

        final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "outerOpacity", 0.0f, 1.0f);
        animator.setDuration(fast ? 100 : 667);
        animator.setInterpolator(interpolator);
        this.animator = animator;
        animator.start();
    }

    public void fadeOut() {
        cancelAnimation();

        // Example with density 1, radius 40 and opacity 0.25: texY is 0, roomLeft is 1.5, and the
        // duration is 750 / 4.5 + 0.5, truncated to 167 ms. endOpacity stays 0.25, and with a
        // color alpha of 255 the target alpha is 64. At full opacity the duration is 0, so
        // animateFade takes its one-stage branch.
        final float texY = RippleUtils.clamp(
                (radius - 40.0f * density) / (200.0f * density), 0.0f, 1.0f);
        final float roomLeft = RippleUtils.lerp(1.5f, 4.5f, texY);
        int fadeOutDuration = Math.max(0, (int) (((1.0f - opacity) * 1000.0f)
                / (3.0f + roomLeft) + 0.5f));

        final float endOpacity = opacity + texY * (roomLeft * fadeOutDuration) / 1000.0f;
        final float alpha = Color.alpha(color);
        animateFade(333, fadeOutDuration, (int) (endOpacity * alpha + 0.5f));
    }

    /**
     * When innerAnimDuration is positive, the fade runs to finalAlpha / 255 over that time. If
     * outer time remains, a chained fade to 0 runs over the rest, which is 166 ms in the 167 ms
     * example. Otherwise a single fade to 0 takes the whole outer duration.
     */
    private void animateFade(int outerAnimDuration, final int innerAnimDuration, int finalAlpha) {
        ObjectAnimator animator;

        if (innerAnimDuration > 0) {
            animator = ObjectAnimator.ofFloat(
                    this, "outerOpacity", finalAlpha / 255.0f);
            animator.setDuration(innerAnimDuration);
            animator.setInterpolator(interpolator);

            final int timeLeft = outerAnimDuration - innerAnimDuration;
            if (timeLeft > 0) {
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation_) {
                        final ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(
                                RippleCircle.this, "outerOpacity", 0.0f);
                        fadeOutAnimator.setDuration(timeLeft);
                        fadeOutAnimator.setInterpolator(interpolator);
                        fadeOutAnimator.addListener(animatorEndListener);
                        // The chained animator becomes the current one, so cancelAnimation can
                        // still stop it.
                        RippleCircle.this.animator = fadeOutAnimator;
                        fadeOutAnimator.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation_) {
                        // Removing itself on cancel means the onAnimationEnd that Animator sends
                        // after a cancel does not start the second stage.
                        animation_.removeListener(this);
                    }
                });
            } else {
                animator.addListener(animatorEndListener);
            }

        } else {
            /**
             * We quit out early, so just completely fade ourselves out over the outer animation duration.
             */
            animator = ObjectAnimator.ofFloat(this, "outerOpacity", 0.0f);
            animator.setDuration(outerAnimDuration);
            animator.addListener(animatorEndListener);
        }

        this.animator = animator;
        animator.start();
    }

    public void cancelAnimation() {
        stopAnimator();
    }

    private void stopAnimator() {
        // Clearing the field after cancelling makes a repeated call do nothing.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
