// Stand-in for the maker's billing SDK state (com.cs.bd.subscribe.SubscribeManager): the client
// facts go to the SDK's own preferences (SubscribePrefs); billing answers unpaid (BillingClient).
package com.cs.bd.subscribe;

import android.content.Context;

import com.cs.bd.subscribe.billing.BillingManager;
import com.cs.bd.subscribe.client.ClientInfo;
import com.cs.bd.subscribe.data.SubscribePrefs;

public class SubscribeManager {
    private static SubscribeManager instance;

    private final Context context;
    private final SubscribePrefs prefs;
    private BillingManager billingManager;
    private boolean initialized;

    private SubscribeManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = new SubscribePrefs(this.context);
    }

    public static synchronized SubscribeManager getInstance(Context context) {
        if (instance == null) {
            instance = new SubscribeManager(context);
        }
        return instance;
    }

    void init(ClientInfo info) {
        prefs.saveUtmSource(info.utmSrcInfo);
        prefs.setUpgrade(info.isUpgrade);
        prefs.setInstallTimeStamp(info.installTimeStamp);
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public SubscribePrefs getPrefs() {
        return prefs;
    }

    /** A manager for queries only; nothing listens for purchases on it. */
    public synchronized BillingManager getBillingManager() {
        if (billingManager == null) {
            billingManager = new BillingManager(context, null);
        }
        return billingManager;
    }
}
