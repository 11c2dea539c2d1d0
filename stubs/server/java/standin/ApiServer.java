// Stand-in of the app's HTTP server, for runs and tests. It is not the real server: a small
// working replacement on the JDK's com.sun.net.httpserver, listening on loopback only, keeping
// its state in memory, seeded from resources/seed.json. Runs point the app at it by setting
// http.proxyHost/http.proxyPort (see useAsProxy()): requests for http://api.example/... then
// arrive here as proxy requests and are routed on their path.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in server. Paths: {@value #API_PATH} (the API, field "api" names the action),
 * /pics/NAME (shipped pictures), /uploads/NAME (uploaded pictures), /download/app.apk (the
 * update package), /privacy.html (the privacy page), and the pages of the banners' addresses;
 * anything else is 404.
 */
public final class ApiServer {

    static final String API_PATH = "/index.php/App/index";

    private final HttpServer server;
    private final Store store;
    private final Served served = new Served();
    private final Gson gson = new GsonBuilder().serializeNulls().create(); // "data": null on failures

    private ApiServer(int port) throws IOException {
        store = new Store(loadSeed());
        AtomicInteger threads = new AtomicInteger();
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server-" + threads.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server on a free loopback port. */
    public static ApiServer start() {
        return start(0);
    }

    /** Starts a server on that loopback port (0: a free one). */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Sends this JVM's plain-HTTP traffic through this server: http.proxyHost/http.proxyPort. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    /** The last code sent to that number (the SMS outbox), or null. */
    public String lastCode(String mobile) {
        return store.lastCode(mobile);
    }

    /** The user of that username or mobile, shaped as the API's user (with its latest token and auth), or null. */
    public JsonObject user(String usernameOrMobile) {
        return store.user(usernameOrMobile);
    }

    /**
     * The topic of that id, shaped as the API's topic (type1/type2 0), plus views, kind ("pk" or
     * "normal"), group, featured, activity, uid (its creator, 0 for seeded ones), red_votes and
     * blue_votes; null if none.
     */
    public JsonObject topic(int id) {
        return store.topic(id);
    }

    /** The topic of exactly that name (the newest if several), shaped as topic(id); null if none. */
    public JsonObject topicByName(String name) {
        return store.topicByName(name);
    }

    /** The posts of that topic, oldest first, shaped as the API's posts (is_like 0). */
    public List<JsonObject> posts(int topicId) {
        return store.posts(topicId);
    }

    /** The api names received so far, in order. */
    public List<String> apis() {
        return store.apis();
    }

    // ---------------------------------------------------------------- HTTP

    private static JsonObject loadSeed() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IOException("/seed.json is not on the classpath");
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = Form.readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            if (path == null) {
                path = "";
            }
            if (path.equals(API_PATH)) {
                Form form = Form.parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
                JsonObject answer = store.handle(form);
                send(ex, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8),
                        "application/json; charset=utf-8");
                return;
            }
            Served.File file = find(path);
            if (file == null) {
                send(ex, 404, "404 not found\n".getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
            } else {
                send(ex, 200, file.bytes, file.type);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "500 stand-in server error\n".getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        } finally {
            ex.close();
        }
    }

    private Served.File find(String path) {
        if (path.startsWith(Served.PICS)) {
            return served.pic(path.substring(Served.PICS.length()));
        }
        if (path.startsWith(Served.UPLOADS)) {
            return store.upload(path.substring(Served.UPLOADS.length()));
        }
        if (path.equals(Served.APK_PATH)) {
            return served.apk();
        }
        if (path.equals(Served.PRIVACY_PATH)) {
            return served.privacy();
        }
        return store.page(path);
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
