package com.zenritec.horoscope.engine.monitor;

import android.app.Application;

import com.zenritec.horoscope.utils.Logger;

/**
 * Crash monitor: logs every uncaught exception with its thread, then hands it to the handler that
 * was installed before.
 */
public class MonitorManager {

    /**
     * Each call wraps the current handler again, so calling it twice logs every crash twice.
     */
    public void init(Application application) {
        // Captured before replacing, so crashes still reach the earlier handler after logging.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Logger.e("MonitorManager", "Uncaught exception in " + thread.getName(), throwable);
                // With no earlier handler, the exception is only logged.
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
