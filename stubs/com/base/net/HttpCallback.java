// Stand-in for the maker's com.base.net callback (not served by any registry).
package com.base.net;

import com.base.net.response.HttpResponse;

public interface HttpCallback {

    void onComplete(HttpResponse response);

    void onError(Exception e);
}
