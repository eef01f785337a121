// Stand-in for the maker's privacy SDK API (com.cs.bd.privacy.api.PrivacyApi): its callback type.
package com.cs.bd.privacy.api;

public class PrivacyApi {

    public interface DeleteDataCallback {
        /** code 0 with deleteDataSuccessful true means the user's data is gone. */
        void onResult(int code, boolean deleteDataSuccessful);
    }
}
