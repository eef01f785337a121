// Stand-in for the maker's com.base.common log (not served by any registry): logcat while BaseSdk
// debug is on; errors always.
package com.base.common;

import android.util.Log;

import com.base.core.BaseSdk;

public class ConfigLog {

    private static final String TAG = "BaseCommon";

    public static void debug(String message) {
        debug(TAG, message);
    }

    public static void debug(String tag, String message) {
        if (BaseSdk.isDebug()) {
            Log.d(tag, message);
        }
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
