// Part of the stand-in server (StubServer): one request, read whole.
package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Request {

    public final String method;
    /** The Host header without its port, in lower case. */
    public final String host;
    /** The decoded path, without the query. */
    public final String path;
    public final Headers headers;
    public final byte[] body;
    /** The query parameters, and the form fields of a urlencoded body. */
    public final Map<String, String> params = new LinkedHashMap<>();

    Request(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        String hostHeader = exchange.getRequestHeaders().getFirst("Host");
        host = hostHeader == null ? "" : hostHeader.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        path = exchange.getRequestURI().getPath();
        headers = exchange.getRequestHeaders();
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        parse(exchange.getRequestURI().getRawQuery());
        String type = header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(bodyText());
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    private void parse(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // A name given twice keeps its last value, so a form field in the body replaces a
            // query parameter of the same name; a pair without '=' gets an empty value.
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
