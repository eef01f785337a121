// Stand-in for the maker's com.base.common callback (not served by any registry).
package com.base.common;

import com.base.common.response.HttpResponse;

public interface HttpCallback {

    void onComplete(HttpResponse response);

    void onError(Exception e);
}
