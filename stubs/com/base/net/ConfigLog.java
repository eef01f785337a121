// Stand-in for the maker's com.base.net log (not served by any registry): logcat while BaseSdk
// debug is on.
package com.base.net;

import android.util.Log;

import com.base.core.BaseSdk;

public class ConfigLog {

    public static boolean isEnabled() {
        return BaseSdk.isDebug();
    }

    public static void log(String tag, String message) {
        if (isEnabled()) {
            Log.d(tag, message);
        }
    }
}
