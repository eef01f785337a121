/*
 * Small float helpers for the ripple math, plus a two-decimal formatter.
 */
package com.zenritec.horoscope.widget.ripple;

import java.text.DecimalFormat;
import java.util.Random;

/**
 * Collection of utilities
 */
public final class RippleUtils {

    private static final Random random = new Random();

    public static float clamp(float value, float low, float high) {
        if (value < low) {
            return low;
        }
        return value > high ? high : value;
    }

    public static float lerp(float min, float max, float factor) {
        // Example: lerp(1.5, 4.5, 0.5) gives 3.0; factors outside 0..1 extrapolate.
        return min + factor * (max - min);
    }

    public static String format2(float value){
        // The pattern 0.00 prints exactly two decimals, using the default locale's separator.
        DecimalFormat decimalFormat=new DecimalFormat("0.00");
        return  decimalFormat.format(value);
    }
}
