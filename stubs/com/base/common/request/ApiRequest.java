// Stand-in for the maker's com.base.common request (not served by any registry): URL, method (GET
// unless set), headers, body.
package com.base.common.request;

import com.base.common.HttpMethod;
import com.cs.utils.net.request.THttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiRequest {

    private final RequestBuilder builder;

    private ApiRequest(RequestBuilder builder) {
        this.builder = builder;
    }

    public THttpRequest toHttpRequest() throws UnsupportedEncodingException {
        THttpRequest http = new THttpRequest(builder.method.name(), builder.url).timeouts(15000, 15000);
        for (Map.Entry<String, String> header : builder.headers.entrySet()) {
            http.header(header.getKey(), header.getValue());
        }
        if (builder.body != null) {
            http.body(builder.body.getBytes("UTF-8"));
        }
        return http;
    }

    public static class RequestBuilder {
        private String url;
        private HttpMethod method = HttpMethod.GET;
        private String body;
        private final Map<String, String> headers = new LinkedHashMap<String, String>();

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder method(HttpMethod method) {
            this.method = method;
            return this;
        }

        public RequestBuilder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public RequestBuilder body(String body) {
            this.body = body;
            return this;
        }

        public ApiRequest build() {
            return new ApiRequest(this);
        }
    }
}
