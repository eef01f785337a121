/*
 * Adds a touch ripple to a TextView by delegating to a RippleController. The view feeds the
 * controller its size, background mask, drawable state and touch points, draws it before the text,
 * and redraws when the controller calls back. An XML flag turns the ripple on in the controller,
 * while effectEnabled gates touches, drawing and state updates at runtime.
 */
package com.zenritec.horoscope.widget.ripple;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenritec.horoscope.HoroscopeAppSupport;

/**
 * Simple {@link TextView} that adds {@link RippleController touch ripple} capability.
 *
 * @see RippleController
 */
public class RippleTextView extends TextView implements RippleController.Callback {

    private RippleController controller;

    private boolean effectEnabled = true;

    private boolean rippleEnabled;

    public RippleTextView(Context context) {
        this(context, null);
    }

    public RippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
        initRipple();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, HoroscopeAppSupport.Styleable.RippleEffect);
        // Reads index 0 of the RippleEffect styleable, which defaults to off when the attribute is
        // absent.
        rippleEnabled = a.getBoolean(0, false);
        a.recycle();
    }

    private void initRipple() {
        controller = new RippleController(getContext());
        controller.setCallback(this);
        controller.setRippleEnabled(rippleEnabled);
        /**
         * Turn off hardware acceleration for this view.
         */
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (controller != null) {
            controller.setBounds(0, 0, w, h);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        // The controller null check matters because the TextView constructor can apply a
        // background before initRipple runs.
        if (getBackground() != null && controller != null) {
            controller.setMask(getBackground());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first, so normal click handling and its return value are unchanged; the
        // ripple only observes DOWN and MOVE events.
        boolean handled = super.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && controller != null) {
            if (effectEnabled) {
                controller.handleTouch(event.getX(), event.getY());
            }
        }
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The ripple is drawn before super.dispatchDraw, so it sits under anything that
        // dispatchDraw paints.
        if (controller != null && effectEnabled) {
            controller.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        if (controller != null && effectEnabled) {
            controller.setDrawableState(getDrawableState());
        }
    }

    public void setEffectEnabled(boolean effectEnabled) {
        // There is no invalidate here, so the change shows at the next redraw.
        this.effectEnabled = effectEnabled;
    }

    public void setMask(int mask) {
        controller.setMask(getContext().getResources().getDrawable(mask));
    }

    @Override
    public void onRippleChanged(RippleController controller) {
        invalidate();
    }
}
