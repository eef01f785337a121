// Part of the stand-in server (StubServer): one answer.
package server;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Response {

    private static final Gson GSON = new Gson();

    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, List<String>> headers = new LinkedHashMap<>();

    public Response(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** 200 with the object (a map, list or bean) as JSON. */
    public static Response json(Object value) {
        return json(200, value);
    }

    public static Response json(int status, Object value) {
        // A String is taken as JSON text already and sent unchanged; any other value is serialised
        // by Gson.
        String text = value instanceof String ? (String) value : GSON.toJson(value);
        return new Response(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Response text(int status, String text) {
        return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public Response header(String name, String value) {
        headers.put(name, Collections.singletonList(value));
        return this;
    }
}
