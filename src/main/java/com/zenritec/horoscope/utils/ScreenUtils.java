/*
 * The static block fills the public fields once, the first time the class is used, and the dp and
 * sp converters read them from then on. These values are not refreshed later, for example after
 * rotation.
 */
package com.zenritec.horoscope.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zenritec.horoscope.HoroscopeApp;

/**
 * Screen metrics, read once when the class loads. realHeight includes the system bars.
 */
public final class ScreenUtils {

    public static int screenWidth;
    public static int screenHeight;
    public static int realHeight;
    public static float density;
    private static float scaledDensity;

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;
        // realHeight keeps this value when there is no app context yet or no window manager.
        realHeight = screenHeight;
        Context context = HoroscopeApp.getAppContext();
        // The app context can still be null if the class loads before it is set.
        WindowManager wm = context != null ? (WindowManager) context.getSystemService(Context.WINDOW_SERVICE) : null;
        if (wm != null) {
            DisplayMetrics real = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(real);
            realHeight = real.heightPixels;
        }
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel for positive input: 10dp at
        // density 2.625 gives 26.25 + 0.5, which truncates to 26.
        return (int) (dp * density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * scaledDensity + 0.5f);
    }
}
