// Stand-in for the maker's com.base.net client (not served by any registry): starts a request.
package com.base.net;

import com.base.net.host.HostSettings;
import com.base.net.request.ApiRequest;

public class HttpClient {

    /** The host defaults to the one configured in HostSettings; setHost replaces it. */
    public static ApiRequest.Builder newRequest() {
        return new ApiRequest.Builder().setHost(HostSettings.getBaseUrl());
    }
}
