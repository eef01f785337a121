// Stand-in for the maker's account (sign-in) SDK (com.cs.account.AppEnvironment): there is no
// account service, so every request ends in its failure callback.
package com.cs.account;

import android.content.Context;

import com.cs.account.callback.ResultCallback;

public class AppEnvironment {
    /** Failure code: the account service cannot be reached. */
    public static final int ERROR_SERVICE_UNAVAILABLE = -1;
    private static final String MSG_SERVICE_UNAVAILABLE = "account service unavailable";

    public static void init(Context context) {
    }

    public static void setChannel(String channel) {
    }

    public static void setProductId(String productId) {
    }

    public static void register(String userId, ResultCallback callback) {
        callback.onFailure(ERROR_SERVICE_UNAVAILABLE, MSG_SERVICE_UNAVAILABLE);
    }

    public static void requestToken(TokenCallback callback) {
        callback.onFailure(ERROR_SERVICE_UNAVAILABLE, MSG_SERVICE_UNAVAILABLE);
    }
}
