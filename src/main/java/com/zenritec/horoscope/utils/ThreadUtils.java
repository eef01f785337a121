/*
 * Owns one background HandlerThread, started when the class loads, and a handler on the main
 * looper. Tasks posted to the worker run one at a time in post order, and main-thread posts run on
 * the UI thread.
 */
package com.zenritec.horoscope.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadUtils {

    private static HandlerThread workThread;
    private static Handler workHandler;
    private static Handler mainHandler;

    static {
        workThread = new HandlerThread("work_thread");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void postToWorker(Runnable runnable) {
        if(runnable != null) {
            workHandler.post(runnable);
        }
    }

    public static void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postToMainDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Removes pending posts of that runnable, including delayed ones.
     */
    public static void removeFromMain(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

}
