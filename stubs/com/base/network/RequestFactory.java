// Stand-in for the maker's com.base.network request factory (not served by any registry): requests
// to the BaseSdk server.
package com.base.network;

import com.base.core.BaseSdk;
import com.base.network.request.ApiRequest;

public class RequestFactory {

    public static ApiRequest.RequestBuilder newGetBuilder() {
        return new ApiRequest.RequestBuilder("GET", BaseSdk.getServer());
    }

    public static ApiRequest.RequestBuilder newPostBuilder() {
        return new ApiRequest.RequestBuilder("POST", BaseSdk.getServer());
    }
}
