// Stand-in for the maker's billing SDK log (com.cs.bd.subscribe.util.Logger): writes to the Android
// log while enabled.
package com.cs.bd.subscribe.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "SubscribeSdk";
    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void log(String msg) {
        if (enabled) {
            Log.v(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }
}
