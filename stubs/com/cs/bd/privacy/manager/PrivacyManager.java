// Stand-in for the maker's privacy SDK (com.cs.bd.privacy.manager.PrivacyManager): consent and data
// deletion go to the local GDPR state (GdprManager).
package com.cs.bd.privacy.manager;

import com.cs.bd.gdpr.core.GdprManager;
import com.cs.bd.privacy.api.PrivacyApi;

public class PrivacyManager {
    private static final PrivacyManager INSTANCE = new PrivacyManager();

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    /** The maker's SDK reports the showing to its server; there is nothing to keep here. */
    public void onPolicyShow() {
    }

    public void onPolicyAgree() {
        GdprManager.getInstance().setConsent(true);
    }

    public void deleteUserData(PrivacyApi.DeleteDataCallback callback) {
        GdprManager.getInstance().clearUserData();
        if (callback != null) {
            callback.onResult(0, true);
        }
    }
}
