// Stand-in for the maker's commerce log (not served by any registry): logcat, shown when the tag
// "CommerceLog" is loggable at DEBUG (adb shell setprop log.tag.CommerceLog DEBUG).
package com.cs.bd.commerce.util;

import android.util.Log;

public class LogUtils {

    public static boolean isShowLog() {
        return Log.isLoggable("CommerceLog", Log.DEBUG);
    }

    public static void d(String tag, String message) {
        if (isShowLog()) {
            Log.d(tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (isShowLog()) {
            Log.i(tag, message);
        }
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void w(String tag, String message, Throwable t) {
        Log.w(tag, message, t);
    }
}
