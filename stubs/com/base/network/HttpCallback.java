// Stand-in for the maker's com.base.network callback (not served by any registry).
package com.base.network;

import com.base.network.response.HttpResponse;

public interface HttpCallback {

    void onComplete(HttpResponse httpResponse);

    void onError(Exception e);
}
