// Stand-in for the maker's GDPR SDK start-up helper (com.cs.bd.gdpr.core.GdprHelper); the check
// itself is GdprManager's.
package com.cs.bd.gdpr.core;

import android.content.Context;

import com.cs.bd.gdpr.api.GdprCallbacks;
import com.cs.bd.gdpr.api.GdprConfig;

public class GdprHelper {
    private static final GdprHelper INSTANCE = new GdprHelper();

    public static GdprHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, GdprConfig config) {
        GdprManager.getInstance().init(context, config);
    }

    public void checkUser(GdprCallbacks.UserStateCallback callback) {
        callback.onResult(GdprManager.getInstance().needsConsent());
    }
}
