/*
 * Animates a circular progress indicator that moves forward by a random amount on each frame until
 * it completes a full turn. The sweep angle is mapped to a 0–100 percentage and to one of ten
 * captions. Drawing is handed to a subclass, and a listener is called once the angle reaches 360.
 * onDraw keeps the animation going by calling invalidate after each step, and subclasses read
 * angle, progress and label inside drawContent.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.utils.StringUtils;

public abstract class CircularProgressView extends View {
    /**
     * Captions are picked by 40-degree band; angles below 360 only reach indices 0 to 8, so the
     * last caption appears only at the full turn.
     */
    private final String[] labels = new String[]{StringUtils.getStringById(R.string.tn),
            StringUtils.getStringById(R.string.kv), StringUtils.getStringById(R.string.k4),
            StringUtils.getStringById(R.string.ka), StringUtils.getStringById(R.string.kk),
            StringUtils.getStringById(R.string.lb), StringUtils.getStringById(R.string.xm),
            StringUtils.getStringById(R.string.dq), StringUtils.getStringById(R.string.k8),
            StringUtils.getStringById(R.string.e_)};
    private boolean running = true;

    protected float angle;
    protected int progress;
    protected String label;
    private AnimationEndListener animListener;

    public CircularProgressView(Context context) {
        super(context);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!running) {
            return;
        }

        // Percent is angle / 3.6 and band is angle / 40, both truncated; for example angle 180
        // gives progress 50 and index 4 (180 / 40 = 4.5).
        progress = (int) (angle / 3.6f);
        int index = (int) (angle / 40f);
        // Clamping to exactly 360 makes the equality test below hold, so the frame loop stops and
        // the listener is called.
        if (angle >= 360f) {
            angle = 360f;
            progress = 100;
            index = labels.length - 1;
        } else {
            progress = (progress <= 100) ? progress : 100;
            index = (index > labels.length - 1) ? labels.length - 1 : index;
        }

        label = labels[index];
        drawContent(canvas);

        if (angle == 360f) {
            if (animListener != null) {
                animListener.onFinished();
            }
        } else {
            // Each frame adds 4·r⁴ degrees for r in [0, 1), so steps range from 0 up to just under
            // 4 and are mostly small (r = 0.5 gives 0.25), which makes the advance look uneven;
            // invalidate schedules the next frame.
            angle += 4 * Math.pow(Math.random(), 4);
            invalidate();
        }
    }

    public void setAnimListener(AnimationEndListener listener) {
        animListener = listener;
    }

    protected abstract void drawContent(Canvas canvas);

    public interface AnimationEndListener {
        void onFinished();
    }

}
