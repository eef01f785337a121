// Stand-in for the maker's com.base.net response (not served by any registry).
package com.base.net.response;

import java.util.List;
import java.util.Map;

public class HttpResponse {

    private final int statusCode;
    private final String body;
    private final Map<String, List<String>> headers;

    public HttpResponse(int statusCode, String body, Map<String, List<String>> headers) {
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    /** Header names are matched without regard to case. */
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public boolean isSuccess() {
        return statusCode >= 200 && statusCode < 300;
    }
}
