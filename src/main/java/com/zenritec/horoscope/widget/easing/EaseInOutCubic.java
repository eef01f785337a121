/*
 * Interpolator built on a symmetric ease: each half follows a fourth-power curve, giving 0.03125
 * at t=0.25, 0.5 at t=0.5 and 0.96875 at t=0.75.
 */
package com.zenritec.horoscope.widget.easing;

import android.view.animation.Interpolator;

public class EaseInOutCubic implements Interpolator {

    public static float ease(float currentTime, float beginningValue, float changeValue, float duration) {
        currentTime/= duration/2;
        if(currentTime < 1) {
            return changeValue/2*currentTime*currentTime*currentTime*currentTime + beginningValue;
        }
        currentTime -= 2;
        return -changeValue/2*(currentTime*currentTime*currentTime*currentTime - 2) + beginningValue;
    };

    @Override
    public float getInterpolation(float t) {
        // Maps t through a curve that starts at 0, rises by 1 and lasts 1 time unit, so the input
        // and output both span 0 to 1.
        return ease(t, 0, 1, 1);
    }
}
