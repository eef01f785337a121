// Stand-in for the maker's Firebase SDK messaging service (not served by any registry): each
// delivered intent's string extras are the message, handed to onMessage and onMessageData.
package com.base.firebasesdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.base.firebasesdk.bean.MessageBean;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseMessagingService extends Service {

    public abstract void onMessage(MessageBean message);

    public abstract void onMessageData(Map<String, String> messageMap);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            Map<String, String> data = new HashMap<String, String>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    data.put(key, (String) value);
                }
            }
            onMessage(new MessageBean(data));
            onMessageData(data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
