// Stand-in for the maker's com.base.net request (not served by any registry): a GET to host + path
// with the parameters as query string; with SSL and a keystore path, that keystore is the trust
// store. Timeouts are in milliseconds (0 waits without limit).
package com.base.net.request;

import com.cs.utils.net.request.THttpRequest;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ApiRequest {

    public static final int DEFAULT_RETRY_NUM = 1;
    public static final int DEFAULT_CONNECT_TIME = 15000;
    public static final int DEFAULT_READ_TIME = 15000;

    private final Builder builder;

    private ApiRequest(Builder builder) {
        this.builder = builder;
    }

    public int getRetryNum() {
        return builder.retryNum;
    }

    public THttpRequest toHttpRequest() throws Exception {
        StringBuilder url = new StringBuilder(builder.host == null ? "" : builder.host);
        if (builder.path != null) {
            url.append(builder.path);
        }
        String separator = url.indexOf("?") < 0 ? "?" : "&";
        for (Map.Entry<String, String> param : builder.params.entrySet()) {
            url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            separator = "&";
        }
        THttpRequest http = new THttpRequest("GET", url.toString())
                .timeouts(builder.connectTimeout, builder.readTimeout);
        for (Map.Entry<String, String> header : builder.headers.entrySet()) {
            http.header(header.getKey(), header.getValue());
        }
        if (builder.ssl && builder.keystorePath != null && builder.keystorePath.length() > 0) {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            InputStream in = new FileInputStream(builder.keystorePath);
            try {
                keyStore.load(in, builder.keystorePassword == null ? null : builder.keystorePassword.toCharArray());
            } finally {
                in.close();
            }
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trust.getTrustManagers(), null);
            http.ssl(context.getSocketFactory());
        }
        return http;
    }

    public static class Builder {
        private String host;
        private String path;
        private boolean ssl;
        private String keystorePath;
        private String keystorePassword;
        private final Map<String, String> headers = new LinkedHashMap<String, String>();
        private final Map<String, String> params = new LinkedHashMap<String, String>();
        private int retryNum = DEFAULT_RETRY_NUM;
        private int connectTimeout = DEFAULT_CONNECT_TIME;
        private int readTimeout = DEFAULT_READ_TIME;

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setSsl(boolean ssl, String keystorePath, String keystorePassword) {
            this.ssl = ssl;
            this.keystorePath = keystorePath;
            this.keystorePassword = keystorePassword;
            return this;
        }

        public Builder setHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder setParam(String name, String value) {
            params.put(name, value);
            return this;
        }

        public Builder setRetryNum(int retryNum) {
            this.retryNum = retryNum;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public ApiRequest build() {
            return new ApiRequest(this);
        }
    }
}
