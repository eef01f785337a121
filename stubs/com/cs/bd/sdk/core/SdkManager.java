// Stand-in for the maker's user-data SDK (com.cs.bd.sdk.core.SdkManager): deleting the user's data
// clears the local GDPR state (GdprManager) and answers through the callback.
package com.cs.bd.sdk.core;

import com.cs.bd.gdpr.core.GdprManager;
import com.cs.bd.sdk.api.UserDataRequest;

public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void requestDeleteUserData(UserDataRequest.DeleteCallback callback) {
        GdprManager.getInstance().clearUserData();
        callback.onResult(0, true);
    }
}
