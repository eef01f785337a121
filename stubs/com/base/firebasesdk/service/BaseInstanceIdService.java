// Stand-in for the maker's Firebase SDK instance-id service (not served by any registry): each
// delivered intent announces a token refresh, with the new token in the "token" extra (may be
// absent).
package com.base.firebasesdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class BaseInstanceIdService extends Service {

    public abstract void onTokenRefreshed(String refreshedToken);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefreshed(intent == null ? null : intent.getStringExtra("token"));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
