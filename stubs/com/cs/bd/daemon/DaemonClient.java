// Stand-in for the maker's keep-alive daemon client (com.cs.bd.daemon, obfuscated "a"). It starts
// no daemon, so there is nothing to stop.
package com.cs.bd.daemon;

import android.content.Context;

public class DaemonClient {
    private static final DaemonClient INSTANCE = new DaemonClient();

    public static DaemonClient getInstance() {
        return INSTANCE;
    }

    public void setDaemonEnabled(Context context, boolean enabled) {
    }
}
