// Stand-in for the maker's account (sign-in) SDK (com.cs.account.AppEnvironment): there is no
// account service, so every request ends in its failure callback, posted to the main thread as a
// request's answer would be.
package com.cs.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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

    public static void register(String userId, final ResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(ERROR_SERVICE_UNAVAILABLE, MSG_SERVICE_UNAVAILABLE);
            }
        });
    }

    public static void requestToken(final TokenCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(ERROR_SERVICE_UNAVAILABLE, MSG_SERVICE_UNAVAILABLE);
            }
        });
    }
}
