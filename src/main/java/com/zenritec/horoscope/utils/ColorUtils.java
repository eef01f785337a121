/*
 * Blends two ARGB colors channel by channel, moving each channel from start toward end by ratio
 * and rounding. For example, ratio 0.5 between 0xFF000000 and 0xFFFFFFFF gives 127.5, rounded to
 * 128, so the result is 0xFF808080; ratio 0 returns start and ratio 1 returns end.
 */
package com.zenritec.horoscope.utils;

public class ColorUtils {

    public static Integer blendColors(float ratio, int start, int end) {
        final float start_a = ((start >> 24) & 0xff);
        final float start_r = ((start >> 16) & 0xff);
        final float start_g = ((start >> 8) & 0xff);
        final float start_b = (start & 0xff);

        final float end_a = ((end >> 24) & 0xff);
        final float end_r = ((end >> 16) & 0xff);
        final float end_g = ((end >> 8) & 0xff);
        final float end_b = (end & 0xff);

        return Math.round(start_a + (end_a - start_a) * ratio) << 24 | Math.round(start_r + (end_r - start_r) * ratio) << 16
                | Math.round(start_g + (end_g - start_g) * ratio) << 8 | Math.round(start_b + (end_b - start_b) * ratio);
    }
}
