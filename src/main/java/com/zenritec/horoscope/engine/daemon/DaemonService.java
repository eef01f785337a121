package com.zenritec.horoscope.engine.daemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zenritec.horoscope.utils.Logger;

/**
 * Sticky background service that keeps the app process alive for its scheduled work.
 */
public class DaemonService extends Service {

    /**
     * Starting can be refused while the app is in the background (API 26+); then nothing runs.
     */
    public static void start(Context context) {
        // Starting can throw on newer Android when the app is in the background. The failure is
        // only logged.
        try {
            context.startService(new Intent(context, DaemonService.class));
        } catch (RuntimeException e) {
            Logger.w("DaemonService", "start refused: " + e.getMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after killing it. It may then be
        // started with a null intent, which is not read here.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }
}
