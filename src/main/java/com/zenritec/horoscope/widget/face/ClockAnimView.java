/*
 * A compound view that inflates two circle images and animates them on request. startSpin and
 * startPulse each load a fresh pair of animation resources, force linear timing on both, and start
 * one on each circle. Because startAnimation replaces a view's current animation, calling either
 * method switches modes rather than stacking them.
 */
package com.zenritec.horoscope.widget.face;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.daily.zodiac.signs.horoscope.palmistry.R;

public class ClockAnimView extends ConstraintLayout {

    View ivCircleSmall, ivCircleBig;

    public ClockAnimView(Context context) {
        this(context, null);
    }

    public ClockAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.bc, this);
        ivCircleSmall = findViewById(R.id.m4);
        ivCircleBig = findViewById(R.id.m5);
    }

    public void startSpin() {
        LinearInterpolator lin = new LinearInterpolator();
        // The animations are loaded anew on every call, so each call restarts both circles from
        // the beginning.
        Animation rotateAnima = AnimationUtils.loadAnimation(getContext(), R.anim.o);
        Animation smallAnima = AnimationUtils.loadAnimation(getContext(), R.anim.p);
        rotateAnima.setInterpolator(lin);
        smallAnima.setInterpolator(lin);
        ivCircleBig.startAnimation(smallAnima);
        ivCircleSmall.startAnimation(rotateAnima);
    }

    public void startPulse() {
        LinearInterpolator lin = new LinearInterpolator();
        Animation biggerAnima = AnimationUtils.loadAnimation(getContext(), R.anim.m);
        Animation smallerAnima = AnimationUtils.loadAnimation(getContext(), R.anim.n);
        biggerAnima.setInterpolator(lin);
        smallerAnima.setInterpolator(lin);
        ivCircleBig.startAnimation(smallerAnima);
        ivCircleSmall.startAnimation(biggerAnima);
    }
}
