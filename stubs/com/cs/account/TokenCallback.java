// Stand-in for the maker's account SDK token callback (com.cs.account.TokenCallback).
package com.cs.account;

public interface TokenCallback {
    void onSuccess(String token);

    void onFailure(int code, String msg);
}
