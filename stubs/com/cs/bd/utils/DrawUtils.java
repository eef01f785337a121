// Stand-in for the maker's draw helper (not served by any registry): sizes from the display
// metrics.
package com.cs.bd.utils;

import android.content.Context;
import android.content.res.Resources;

public class DrawUtils {

    public static int dip2px(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
