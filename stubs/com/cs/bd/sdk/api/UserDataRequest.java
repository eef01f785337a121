// Stand-in for the maker's user-data request API (com.cs.bd.sdk.api.UserDataRequest): its callback.
package com.cs.bd.sdk.api;

public class UserDataRequest {

    public interface DeleteCallback {
        /** status 0 with success true means the user's data is gone. */
        void onResult(int status, boolean success);
    }
}
