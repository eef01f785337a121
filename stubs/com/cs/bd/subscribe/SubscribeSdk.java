// Stand-in for the maker's billing SDK entry point (com.cs.bd.subscribe.SubscribeSdk).
package com.cs.bd.subscribe;

import android.app.Activity;
import android.content.Context;

import com.cs.bd.subscribe.billing.BillingManager;
import com.cs.bd.subscribe.client.ClientInfo;

public class SubscribeSdk {

    public static void init(Context context, ClientInfo info) {
        SubscribeManager.getInstance(context).init(info);
    }

    public static BillingManager createManager(Activity activity, BillingManager.BillingListener listener) {
        return new BillingManager(activity, listener);
    }
}
