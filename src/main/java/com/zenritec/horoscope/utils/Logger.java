/*
 * Static log wrapper around android.util.Log with many alias methods that all go through the same
 * few calls. One flag, set by init from the app's debuggable flag, decides whether verbose, debug,
 * info and warning output is written. Errors skip the flag.
 */
package com.zenritec.horoscope.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Log wrapper: debug and info output only while the app is debuggable; errors are always logged.
 */
public final class Logger {

    private static final String TAG = "ZodiacHoroscope";

    /**
     * Stays false until init runs, so everything below error level is dropped before then.
     */
    private static boolean debug;

    public static void init(Context context) {
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDebugMode() {
        return debug;
    }

    public static boolean isEnabled() {
        return debug;
    }

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logMessage(String msg) {
        d(TAG, msg);
    }

    public static void logTag(String tag, String msg) {
        d(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        d(tag, msg);
    }

    public static void verbose(String msg) {
        if (debug) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null message into "null"; Log rejects a null message with an
            // exception.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (debug) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        w(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        // Written whatever the debug flag, so errors also show in release builds.
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void error(String msg) {
        // No throwable here, so only the message is logged.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }
}
