// Stand-in for the app's back end (every API host the request classes name), not the real
// service: a small HTTP server on 127.0.0.1 that the app reaches through its own proxy setting
// (http.proxyHost / http.proxyPort, read by ProxyUtils through android.net.Proxy). It answers
// plain requests (absolute URI in the request line) and https ones tunnelled with CONNECT, from
// the data files stubs/server/data*.json and from what earlier requests stored.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class BackendStub {

    /** Each route class's endpoints, registered when its class is on the class path. */
    private static final String[] ROUTE_CLASSES = {
            "stubs.backend.AnalyticsRoutes", "stubs.backend.DataModelRoutes", "stubs.backend.HotelSearchRoutes",
            "stubs.backend.DealRoutes", "stubs.backend.BookingPayRoutes", "stubs.backend.AccountRoutes",
            "stubs.backend.OrderRoutes", "stubs.backend.PushLocationRoutes"};

    /** Where the data files lie, relative to the project's root (the tests' working folder). */
    public static final File DATA_DIR = new File("stubs/server");

    /**
     * Key store with the stand-in's certificate, made by the build (pom: keytool); surefire makes
     * it the tests' trust store.
     */
    public static final File KEY_STORE = new File("target/stub-keystore.p12");

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static final class Request {
        public String method;
        public String host;
        public String path;
        /** Whether it came through a CONNECT tunnel, that is over https. */
        public boolean tunnelled;
        public final Map<String, String> query = new LinkedHashMap<String, String>();
        public final Map<String, String> headers = new LinkedHashMap<String, String>();
        public final Map<String, String> form = new LinkedHashMap<String, String>();
        public String body = "";
        /** The body as sent, for one that is not text (gzip-compressed forms). */
        public byte[] bodyBytes = new byte[0];
        /** Groups of the route's path pattern. */
        public Matcher match;

        /** A parameter from the query string or, for a form post, the body. */
        public String param(String name) {
            String value = query.get(name);
            return value != null ? value : form.get(name);
        }

        public int intParam(String name, int fallback) {
            String value = param(name);
            try {
                return value == null ? fallback : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public JsonElement json() {
            return new JsonParser().parse(body);
        }
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(int status, Object body) {
            String text = body instanceof String ? (String) body : GSON.toJson(body);
            return new Response(status, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response json(Object body) {
            return json(200, body);
        }

        /** An HTML page with that body, as the web pages of the services answer. */
        public static Response html(int status, String body) {
            String page = "<html><head><meta charset=\"UTF-8\"></head><body>" + body + "</body></html>";
            return new Response(status, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final class Route {
        final String method;
        final String host;
        final Pattern path;
        final Handler handler;

        Route(String method, String host, Pattern path, Handler handler) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.handler = handler;
        }
    }

    public static final Gson GSON = new Gson();
    private static final java.util.Random RANDOM = new java.util.Random();
    private static BackendStub running;

    private final List<Route> routes = new ArrayList<Route>();
    /** What the data files hold, merged by top-level key; each hotel's deals from the deals' branches. */
    public final JsonObject data = new JsonObject();
    /** What earlier requests stored, by name (orders, favourites, users ...). */
    public final Map<String, Object> store = new ConcurrentHashMap<String, Object>();
    /** Every request answered, "METHOD host path", newest last. */
    public final List<String> log = new ArrayList<String>();
    private final ServerSocket server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private SSLContext tls;

    private BackendStub() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        loadData();
        for (String name : ROUTE_CLASSES) {
            try {
                Class.forName(name).getMethod("register", BackendStub.class).invoke(null, this);
            } catch (ClassNotFoundException e) {
                // that class adds no endpoints
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
    }

    /**
     * Back to the data files as they are, with nothing stored: Robolectric calls it before each
     * test's Application (StartBackEnd), so no test sees what another one stored.
     */
    public void reset() throws IOException {
        synchronized (store) {
            store.clear();
            for (Map.Entry<String, JsonElement> entry : new ArrayList<Map.Entry<String, JsonElement>>(data.entrySet())) {
                data.remove(entry.getKey());
            }
            loadData();
        }
        synchronized (log) {
            log.clear();
        }
    }

    private void loadData() throws IOException {
        File[] files = DATA_DIR.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith("data") && file.getName().endsWith(".json")) {
                    InputStreamReader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
                    try {
                        for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(reader).getAsJsonObject().entrySet()) {
                            data.add(entry.getKey(), entry.getValue());
                        }
                    } finally {
                        reader.close();
                    }
                }
            }
        }
        // a hotel's deals (groupInfo, prices in cents) are those whose branches hold it
        for (JsonElement item : dataArray("pois")) {
            JsonObject hotel = item.getAsJsonObject();
            JsonArray deals = new JsonArray();
            for (JsonElement deal : dealsAt(hotel.get("poiid").getAsLong())) {
                JsonObject object = deal.getAsJsonObject();
                JsonObject info = new JsonObject();
                String title = object.get("title").getAsString();
                info.add("did", object.get("id"));
                info.add("title", object.get("brandname"));
                info.addProperty("title2", title.substring(title.indexOf('：') + 1));
                info.addProperty("value", Math.round(object.get("value").getAsDouble() * 100));
                info.addProperty("price", Math.round(object.get("price").getAsDouble() * 100));
                deals.add(info);
            }
            if (deals.size() > 0) {
                hotel.add("groupInfo", deals);
            }
            hotel.addProperty("hasGroup", deals.size() > 0);
        }
    }

    /**
     * Starts the stand-in once per JVM and points the app's proxy setting at it.
     */
    public static synchronized BackendStub start() {
        if (running == null) {
            try {
                running = new BackendStub();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Thread acceptor = new Thread(running::acceptLoop, "backend-stub");
            acceptor.setDaemon(true);
            acceptor.start();
        }
        String port = String.valueOf(running.server.getLocalPort());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        return running;
    }

    public int port() {
        return server.getLocalPort();
    }

    /**
     * Adds an endpoint: host is matched as a suffix of the request's host ("" for any), path as a
     * regular expression against the whole path, method "*" for any.
     */
    public void route(String method, String host, String pathRegex, Handler handler) {
        synchronized (routes) {
            routes.add(new Route(method, host, Pattern.compile(pathRegex), handler));
        }
    }

    /** As route, for an endpoint that answers only requests that came over https (a CONNECT tunnel). */
    public void routeHttps(String method, String host, String pathRegex, Handler handler) {
        route(method, host, pathRegex, request -> request.tunnelled ? handler.handle(request) : null);
    }

    /** The answer {"data": data} that the request classes read. */
    public static Response data(JsonElement data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        return Response.json(body);
    }

    /** The answer {"error": {"code", "message"}} with that status. */
    public static Response error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return Response.json(code, body);
    }

    /** A deep copy, so what a route hands out or changes leaves the data it came from alone. */
    public static JsonObject copy(JsonObject object) {
        return new JsonParser().parse(object.toString()).getAsJsonObject();
    }

    /** The array that the data files hold under that name, empty where they hold none. */
    public JsonArray dataArray(String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    /** The items whose key is that number. */
    public static JsonArray where(JsonArray items, String key, long value) {
        JsonArray found = new JsonArray();
        for (JsonElement item : items) {
            JsonObject object = item.getAsJsonObject();
            if (object.has(key) && object.get(key).getAsLong() == value) {
                found.add(object);
            }
        }
        return found;
    }

    /** The deals that the hotel is a branch of: those whose branches (rdplocs) hold it. */
    public JsonArray dealsAt(long poiId) {
        JsonArray found = new JsonArray();
        for (JsonElement deal : dataArray("deals")) {
            if (where(deal.getAsJsonObject().getAsJsonArray("rdplocs"), "poiid", poiId).size() > 0) {
                found.add(deal);
            }
        }
        return found;
    }

    /** {"data": the items from the request's offset, at most its limit of them}. */
    public static JsonObject page(JsonArray items, Request request) {
        int offset = request.intParam("offset", 0);
        int limit = request.intParam("limit", items.size());
        JsonArray page = new JsonArray();
        for (int i = offset; i < items.size() && i < (long) offset + limit; i++) {
            page.add(items.get(i));
        }
        JsonObject body = new JsonObject();
        body.add("data", page);
        return body;
    }

    /**
     * The one set of users that every route knows: those of data_accounts.json ("users") and those who
     * signed up since, kept in the store so that changes stay.
     */
    @SuppressWarnings("unchecked")
    public List<JsonObject> users() {
        synchronized (store) {
            if (!store.containsKey("users")) {
                List<JsonObject> users = list("users");
                for (JsonElement seed : dataArray("users")) {
                    users.add(copy(seed.getAsJsonObject()));
                }
            }
            return (List<JsonObject>) store.get("users");
        }
    }

    /** The user whom the sign-in routes gave that token, null for none or an unknown one. */
    public JsonObject user(String token) {
        Object id = token == null ? null : tokens().get(token);
        if (id != null) {
            for (JsonObject user : users()) {
                if (user.get("id").getAsString().equals(id)) {
                    return user;
                }
            }
        }
        return null;
    }

    /** A new token for the user, which user(token) knows from now on. */
    public String newToken(JsonObject user) {
        String token = "tk" + user.get("id").getAsString() + "x" + Integer.toHexString(RANDOM.nextInt());
        tokens().put(token, user.get("id").getAsString());
        return token;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> tokens() {
        return (Map<String, Object>) store.computeIfAbsent("tokens", key -> new ConcurrentHashMap<String, Object>());
    }

    /**
     * A list kept in the store under that name, made on first use; a list the data files hold
     * under that name ("orders") starts with copies of its items.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> list(String name) {
        synchronized (store) {
            Object value = store.get(name);
            if (value == null) {
                List<Object> items = new ArrayList<Object>();
                for (JsonElement item : dataArray(name)) {
                    items.add(copy(item.getAsJsonObject()));
                }
                value = items;
                store.put(name, value);
            }
            return (List<T>) value;
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                pool.execute(() -> serve(socket, null));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket, String tunnelHost) {
        try {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                socket.close();
                return;
            }
            String[] parts = requestLine.split(" ");
            Request request = new Request();
            request.method = parts[0].toUpperCase(Locale.US);
            readHeaders(in, request.headers);
            if ("CONNECT".equals(request.method)) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                SSLSocket secure = (SSLSocket) tls().getSocketFactory().createSocket(socket, null, socket.getPort(), false);
                secure.setUseClientMode(false);
                serve(secure, parts[1].split(":")[0]);
                return;
            }
            URI uri = URI.create(parts[1]);
            request.tunnelled = tunnelHost != null;
            request.host = tunnelHost != null ? tunnelHost : uri.getHost() != null ? uri.getHost() : hostHeader(request);
            request.path = uri.getRawPath() == null ? "/" : uri.getRawPath();
            parseParams(uri.getRawQuery(), request.query);
            byte[] body = readBody(in, request.headers);
            request.bodyBytes = body;
            request.body = new String(body, StandardCharsets.UTF_8);
            String type = request.headers.get("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseParams(request.body, request.form);
            }
            Response response = dispatch(request);
            write(out, response);
            socket.close();
        } catch (Exception e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    Response dispatch(Request request) {
        synchronized (log) {
            log.add(request.method + " " + request.host + " " + request.path);
        }
        List<Route> candidates;
        synchronized (routes) {
            candidates = new ArrayList<Route>(routes);
        }
        for (Route route : candidates) {
            if (!"*".equals(route.method) && !route.method.equals(request.method)) {
                continue;
            }
            if (request.host == null || !request.host.endsWith(route.host)) {
                continue;
            }
            Matcher matcher = route.path.matcher(request.path);
            if (matcher.matches()) {
                request.match = matcher;
                try {
                    // A handler that answers null leaves the request to the next route.
                    Response response = route.handler.handle(request);
                    if (response != null) {
                        return response;
                    }
                } catch (Exception e) {
                    return Response.json(500, "{\"error\":{\"message\":\"" + e + "\"}}");
                }
            }
        }
        return Response.json(404, "{\"error\":{\"message\":\"no such endpoint\"}}");
    }

    private synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            char[] password = "stubpass".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            FileInputStream in = new FileInputStream(KEY_STORE);
            try {
                keys.load(in, password);
            } finally {
                in.close();
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            tls = SSLContext.getInstance("TLS");
            tls.init(factory.getKeyManagers(), null, null);
        }
        return tls;
    }

    private static String hostHeader(Request request) {
        String host = request.headers.get("host");
        return host == null ? "" : host.split(":")[0];
    }

    private static void write(OutputStream out, Response response) throws IOException {
        String head = "HTTP/1.1 " + response.status + " " + (response.status < 400 ? "OK" : "Error") + "\r\n"
                + "Content-Type: " + response.contentType + "\r\n"
                + "Content-Length: " + response.body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(response.body);
        out.flush();
    }

    private static void parseParams(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return line.toString("ISO-8859-1");
    }

    private static void readHeaders(InputStream in, Map<String, String> headers) throws IOException {
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
            }
        }
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            int size;
            while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                body.write(readFully(in, size));
                readLine(in);
            }
            readHeaders(in, new LinkedHashMap<String, String>());
        } else if (headers.containsKey("content-length")) {
            body.write(readFully(in, Integer.parseInt(headers.get("content-length"))));
        }
        return body.toByteArray();
    }

    private static byte[] readFully(InputStream in, int size) throws IOException {
        byte[] bytes = new byte[size];
        int read = 0;
        while (read < size) {
            int n = in.read(bytes, read, size - read);
            if (n < 0) {
                throw new IOException("body cut short");
            }
            read += n;
        }
        return bytes;
    }
}
