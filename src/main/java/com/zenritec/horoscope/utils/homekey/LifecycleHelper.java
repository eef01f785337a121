/*
 * Listens for the system broadcast sent when system dialogs close and turns its reason extra into
 * a DrawerCallback call for homekey, recentapps or lock. register stores the callback and
 * registers the receiver on the given context; unregister removes the receiver.
 */
package com.zenritec.horoscope.utils.homekey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

public class LifecycleHelper {
    private Context context;
    private BroadcastReceiver receiver;
    private DrawerCallback listener;
    private boolean registered;

    public LifecycleHelper(Context context) {
        this.context=null;
        receiver = null;
        this.context = context;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Returns without a call when the intent or action is missing, the reason is empty
                // or no callback is set; other reasons fall to the empty default.
                if(intent==null||intent.getAction()==null)
                    return;
                if(intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                    String reason = intent.getStringExtra("reason");
                    if (TextUtils.isEmpty(reason)||LifecycleHelper.this.listener==null)
                        return;
                    switch (reason) {
                        case "homekey":
                            listener.onHomeKey();
                            break;
                        case "recentapps":
                            listener.onRecentApps();
                            break;
                        case "lock":
                            listener.onLock();
                            break;
                        default:
                    }
                }
            }
        };
    }


    public void register(DrawerCallback callback) {
        listener = callback;
        context.registerReceiver(receiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        registered = true;
    }

    /**
     * The flag lets unregister run more than once, or before register, without calling
     * unregisterReceiver.
     */
    public void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
