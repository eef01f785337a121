// Stand-in for the maker's buy-channel (attribution) SDK (com.cs.bd.buychannel.BuyChannelApi,
// obfuscated "c"). It asks no server: every user is organic, and each listener hears that once.
package com.cs.bd.buychannel;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cs.bd.buychannel.internal.bean.BuyChannelBean;

public class BuyChannelApi {
    private static final BuyChannelBean BEAN = new BuyChannelBean();
    private static boolean debug;

    public static void setDebugMode() {
        debug = true;
    }

    public static void preInit(boolean newUser, Application application) {
    }

    public static void init(Application application, BuyChannelSetting setting) {
        if (debug) {
            Log.d("BuyChannelApi", "init: user is " + BEAN.getBuyChannel());
        }
    }

    public static void registerBuyChannelListener(Application application, final IBuyChannelUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onBuyChannelUpdate(BEAN.getBuyChannel());
            }
        });
    }

    public static BuyChannelBean getBuyChannelBean(Context context) {
        return BEAN;
    }
}
