// Stand-in for the maker's Firebase SDK system info (not served by any registry): facts from the
// Android APIs.
package com.base.firebasesdk.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

public class SystemInfo {

    /** e.g. "Android 14 (34); Google Pixel 7". */
    public static String getSystemInfo() {
        return "Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + "); "
                + Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** e.g. "1080*2400; 2.625; en_US". */
    public static String getSystemInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels + "; " + metrics.density + "; " + Locale.getDefault();
    }
}
