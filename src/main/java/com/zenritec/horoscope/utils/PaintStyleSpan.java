/*
 * Abstract span whose subclasses put their paint changes in applyToPaint. It runs for both
 * measuring and drawing, so text is laid out with the same style it is drawn in.
 */
package com.zenritec.horoscope.utils;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public abstract class PaintStyleSpan extends MetricAffectingSpan {

    public abstract void applyToPaint(TextPaint tp);

    @Override
    public void updateMeasureState(TextPaint tp) {
        applyToPaint(tp);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        applyToPaint(tp);
    }
}
