// Stand-in for the maker's com.cs.utils.net request (not served by any registry): one HTTP exchange
// over HttpURLConnection to the URL the caller gives. The maker HTTP clients in stubs/ send through
// it.
package com.cs.utils.net.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class THttpRequest {

    private final String method;
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private byte[] body;
    private int connectTimeout;
    private int readTimeout;
    private SSLSocketFactory sslSocketFactory;

    private int code;
    private String responseBody;
    private String statusLine;
    private final Map<String, List<String>> responseHeaders = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);

    public THttpRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public THttpRequest header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public THttpRequest body(byte[] body) {
        this.body = body;
        return this;
    }

    /** Milliseconds; 0 waits without limit. */
    public THttpRequest timeouts(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        return this;
    }

    public THttpRequest ssl(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
        return this;
    }

    /** Sends the request; redirects are not followed, so a 302 reaches the caller as it is. */
    public void execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (sslSocketFactory != null && connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod(method);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            code = connection.getResponseCode();
            statusLine = connection.getHeaderField(0);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    responseHeaders.put(header.getKey(), header.getValue());
                }
            }
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            responseBody = bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return responseBody;
    }

    public Map<String, List<String>> getHeaders() {
        return responseHeaders;
    }

    /** The status line, e.g. "HTTP/1.1 404 Not Found". */
    public String getStatusLine() {
        return statusLine;
    }
}
