// Stand-in for Crashlytics (Fabric; not on Maven Central; plain: no crash-report backend). Keys are kept and
// logged with each exception.
package com.crashlytics.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Crashlytics {

    private static final String TAG = "Crashlytics";
    private static final Map<String, String> keys = new TreeMap<>();

    public static synchronized void setString(String key, String value) {
        keys.put(key, value);
    }

    public static synchronized void setInt(String key, int value) {
        keys.put(key, Integer.toString(value));
    }

    /**
     * Logs only; Crashlytics sends a non-fatal report.
     */
    public static synchronized void logException(Throwable throwable) {
        Log.w(TAG, "Non-fatal exception, keys=" + keys, throwable);
    }
}
