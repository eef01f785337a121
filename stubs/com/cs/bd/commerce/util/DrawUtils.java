// Stand-in for the maker's commerce draw helper (not served by any registry): dp to px by the
// density last read.
package com.cs.bd.commerce.util;

import android.content.Context;
import android.content.res.Resources;

public class DrawUtils {

    private static float density = Resources.getSystem().getDisplayMetrics().density;

    public static void resetDensity(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(float dip) {
        return (int) (dip * density + 0.5f);
    }
}
