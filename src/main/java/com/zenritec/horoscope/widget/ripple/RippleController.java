/*
 * Draws a press ripple for a host view. The host feeds in bounds, touch points and drawable
 * states: a switch to pressed starts a new RippleCircle fading in, and a switch back fades it out.
 * draw paints the circle at the last touch point into an offscreen layer clipped to the bounds,
 * then keeps only the pixels a set mask covers. invalidateSelf is package-private and reachable
 * from RippleCircle, which receives this controller; it passes redraw requests to the Callback.
 */
package com.zenritec.horoscope.widget.ripple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Touch ripple for views without the platform one: a press starts a circle at the touch point
 * that fades in, the release fades it out, and the optional mask limits where it is drawn.
 */
public class RippleController {

    public interface Callback {
        void onRippleChanged(RippleController controller);
    }

    private static final int RIPPLE_COLOR = 0x33000000;

    private final float density;
    private final Rect bounds = new Rect();
    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint();

    private Callback callback;
    private boolean rippleEnabled;
    private Drawable mask;
    private RippleCircle ripple;
    private boolean pressed;
    private float hotspotX;
    private float hotspotY;

    public RippleController(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        ripplePaint.setColor(RIPPLE_COLOR);
        // DST_IN keeps the layer below only where the mask drawn with this paint has coverage,
        // scaled by the mask's alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setRippleEnabled(boolean enabled) {
        rippleEnabled = enabled;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
        if (ripple != null) {
            ripple.updateMaxRadius();
        }
    }

    public void setMask(Drawable mask) {
        this.mask = mask;
    }

    public void handleTouch(float x, float y) {
        hotspotX = x;
        hotspotY = y;
    }

    public void setDrawableState(int[] state) {
        boolean nowPressed = false;
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                nowPressed = true;
                break;
            }
        }
        // Only a change of the pressed flag acts, so repeated states such as focus changes return
        // here; while disabled, presses are ignored and pressed is left unchanged.
        if (!rippleEnabled || nowPressed == pressed) {
            return;
        }
        pressed = nowPressed;
        if (pressed) {
            // An earlier ripple is cancelled and replaced, so a quick second press starts fresh
            // instead of leaving the old animation running.
            if (ripple != null) {
                ripple.cancelAnimation();
            }
            ripple = new RippleCircle(this, bounds);
            ripple.setup(-1, density);
            ripple.fadeIn(false);
        } else if (ripple != null) {
            ripple.fadeOut();
        }
    }

    public void draw(Canvas canvas) {
        if (ripple == null || !ripple.isVisible()) {
            return;
        }
        // The offscreen layer makes the mask's DST_IN pass affect only the ripple and not what the
        // view drew before; restoreToCount composites the mask layer onto it, then the result onto
        // the canvas.
        int count = canvas.saveLayer(new RectF(bounds), null, Canvas.ALL_SAVE_FLAG);
        canvas.clipRect(bounds);
        // Translating to the hotspot places RippleCircle's origin at the last touch point; the
        // translation is undone before the mask is drawn in bounds coordinates.
        canvas.translate(hotspotX, hotspotY);
        ripple.draw(canvas, ripplePaint);
        canvas.translate(-hotspotX, -hotspotY);
        if (mask != null) {
            canvas.saveLayer(new RectF(bounds), maskPaint, Canvas.ALL_SAVE_FLAG);
            mask.setBounds(bounds);
            mask.draw(canvas);
        }
        canvas.restoreToCount(count);
    }

    void invalidateSelf() {
        if (callback != null) {
            callback.onRippleChanged(this);
        }
    }
}
