// Stand-in for the maker's plug-in loader (com.cs.bd.dyload.manager.DyManager): loads no plug-in;
// keeps the client facts it is given.
package com.cs.bd.dyload.manager;

import android.content.Context;

import com.cs.bd.dyload.update.AbsClientParams;

public class DyManager {
    private static DyManager instance;
    private AbsClientParams clientParams;

    public static synchronized DyManager getInstance(Context context) {
        if (instance == null) {
            instance = new DyManager();
        }
        return instance;
    }

    public void setClientParams(AbsClientParams clientParams) {
        this.clientParams = clientParams;
    }

    public AbsClientParams getClientParams() {
        return clientParams;
    }
}
