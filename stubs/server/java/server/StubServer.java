// Stand-in for the app's servers and the outside services it calls (none can be had here): one
// in-process HTTP (127.0.0.1:80) and HTTPS (127.0.0.1:443) server that answers every host named in
// stubs/server/hosts, told apart by the Host header and the path. It does each server's work from
// the request and the data files in stubs/server/data. Test classpath only: the app doesn't carry it.
// Binding ports 80 and 443 needs root.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** Kept in the system properties, so that every Robolectric sandbox in this JVM sees one server. */
    private static final String RUNNING = "stubserver.running";

    private StubServer() {
    }

    /** Starts the server unless it is running already. */
    public static synchronized void start() {
        if (System.getProperties().get(RUNNING) != null) {
            return;
        }
        try {
            final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "stub-server");
                thread.setDaemon(true);
                return thread;
            });
            final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            final HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", StubServer::answer);
                server.setExecutor(executor);
                server.start();
            }
            AutoCloseable running = () -> {
                http.stop(0);
                https.stop(0);
                executor.shutdownNow();
            };
            System.getProperties().put(RUNNING, running);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
    }

    /** Stops the server, so that the app meets no server at all. */
    public static synchronized void stop() {
        Object running = System.getProperties().remove(RUNNING);
        if (running != null) {
            try {
                ((AutoCloseable) running).close();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The folder of the server's data files (stubs/server/data). */
    public static Path dataDir() {
        return Paths.get(System.getProperty("stubserver.dir", "stubs/server"), "data");
    }

    /** A data file of the server's, read as a JSON object. */
    public static JsonObject data(String file) throws IOException {
        return new Gson().fromJson(Files.readString(dataDir().resolve(file)), JsonObject.class);
    }

    /** A folder under the build directory where the server keeps what it is sent. */
    public static Path storeDir() {
        return Paths.get(System.getProperty("stubserver.store", "target/server-store"));
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "stubserver").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubserver.keystore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        // The JDK's TLS builds its tables (named groups, signature schemes) with the first engine. Built here, while
        // its providers still come first: once Robolectric has put Conscrypt first they fail to build, and no HTTPS
        // handshake would be answered.
        context.createSSLEngine();
        return context;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = new Request(exchange);
            Handler handler = route(request);
            response = handler == null ? null : handler.handle(request);
            if (response == null) {
                response = Response.text(404, "no such path: " + request.host + request.path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.text(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().putAll(response.headers);
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        boolean empty = response.body.length == 0 || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(response.status, empty ? -1 : response.body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        }
        exchange.close();
    }

    /** Which server a request is for: by host, and where one host serves several, by path. */
    private static Handler route(Request request) {
        switch (request.host) {
            case "server.example":
            case "news.service.example":
            case "fb.feedback.example":
            case "api.tarot.com":
                return new ContentHandler();
            case "remote-settings.example":
                return new ConfigHandler();
            case "api.base.example":
                return request.path.startsWith("/api/horoscope/") || request.path.startsWith("/api/v2/face/")
                        ? new ReportHandler() : new ConfigHandler();
            case "img.cdn.example":
                return new StorageHandler();
            default:
                return request.host.endsWith(".amazonaws.com") ? new StorageHandler() : null;
        }
    }
}
