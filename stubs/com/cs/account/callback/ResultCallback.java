// Stand-in for the maker's account SDK result callback (com.cs.account.callback.ResultCallback).
package com.cs.account.callback;

public interface ResultCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
