// Stand-in for the maker's com.base.network log (not served by any registry): logcat while BaseSdk
// debug is on.
package com.base.network;

import android.util.Log;

import com.base.core.BaseSdk;

public class ConfigLog {

    public static void log(String tag, String message) {
        if (BaseSdk.isDebug()) {
            Log.d(tag, message);
        }
    }
}
