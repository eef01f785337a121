// Stand-in for the maker's floating-window ad SDK (com.cs.bd.fwad.api.FwadApi): shows no window
// and loads no ad.
package com.cs.bd.fwad.api;

import android.content.Context;

public class FwadApi {

    public static void init(Context context, String buyChannel, int userFrom, String channel) {
    }

    public static void setParam(Context context, String buyChannel, int userFrom, String channel) {
    }

    public static void setOtherParams(Context context, Params params) {
    }

    public static void closeFloatWindow(Context context, boolean close) {
    }

    public static class Params {
        public Params setInstallTime(long installTime) {
            return this;
        }

        public Params setIsUpgradeUser(boolean upgradeUser) {
            return this;
        }
    }
}
