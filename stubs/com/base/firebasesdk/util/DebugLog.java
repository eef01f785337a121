// Stand-in for the maker's Firebase SDK log (not served by any registry): logcat, all but errors
// only while AppContext debug is on.
package com.base.firebasesdk.util;

import android.util.Log;

import com.base.firebasesdk.AppContext;

public class DebugLog {

    private static final String TAG = "FirebaseSdk";

    public static void debug(String message) {
        if (AppContext.isDebug()) {
            Log.d(TAG, message);
        }
    }

    public static void info(String message) {
        if (AppContext.isDebug()) {
            Log.i(TAG, message);
        }
    }

    public static void log(String message) {
        debug(message);
    }

    public static void error(String message) {
        error(TAG, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logError(String message) {
        error(TAG, message);
    }
}
