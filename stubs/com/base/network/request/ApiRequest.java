// Stand-in for the maker's com.base.network request (not served by any registry): host + path with
// the parameters as query string, the headers, and for POST the body. A non-empty local scan key is
// sent as the "Local-Scan-Key" header.
package com.base.network.request;

import com.cs.utils.net.request.THttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiRequest {

    private final RequestBuilder builder;

    private ApiRequest(RequestBuilder builder) {
        this.builder = builder;
    }

    public String getUrl() {
        StringBuilder url = new StringBuilder(builder.host == null ? "" : builder.host);
        if (builder.path != null) {
            url.append(builder.path);
        }
        String separator = url.indexOf("?") < 0 ? "?" : "&";
        try {
            for (Map.Entry<String, String> param : builder.params.entrySet()) {
                url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                separator = "&";
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return url.toString();
    }

    public THttpRequest toHttpRequest() throws UnsupportedEncodingException {
        THttpRequest http = new THttpRequest(builder.method, getUrl())
                .timeouts(15000, 15000);
        for (Map.Entry<String, String> header : builder.headers.entrySet()) {
            http.header(header.getKey(), header.getValue());
        }
        if (builder.localScanKey != null && builder.localScanKey.length() > 0) {
            http.header("Local-Scan-Key", builder.localScanKey);
        }
        if (builder.body != null) {
            http.body(builder.body.getBytes("UTF-8"));
        }
        return http;
    }

    public static class RequestBuilder {
        private final String method;
        private final String host;
        private String path;
        private String body;
        private String localScanKey;
        private final Map<String, String> headers = new LinkedHashMap<String, String>();
        private final Map<String, String> params = new LinkedHashMap<String, String>();

        public RequestBuilder(String method, String host) {
            this.method = method;
            this.host = host;
        }

        public RequestBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public RequestBuilder setBody(String body) {
            this.body = body;
            return this;
        }

        public RequestBuilder setLocalScanKey(String localScanKey) {
            this.localScanKey = localScanKey;
            return this;
        }

        /** With replace false, a header already set under this name keeps its value. */
        public RequestBuilder setHeader(boolean replace, String name, String value) {
            if (replace || !headers.containsKey(name)) {
                headers.put(name, value);
            }
            return this;
        }

        public RequestBuilder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public RequestBuilder addParam(String name, String value) {
            params.put(name, value);
            return this;
        }

        public ApiRequest build() {
            return new ApiRequest(this);
        }
    }
}
