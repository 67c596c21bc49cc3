/*
 * Stand-in for the app's back-end servers (legal services, bus, portal), which cannot be had here.
 * One small HTTP server on 127.0.0.1. The app reaches it through the JVM's proxy settings
 * (http.proxyHost/http.proxyPort, and https.* through a CONNECT tunnel with a certificate made at
 * start by the JDK's keytool), so every request arrives in proxy form and is answered by its path.
 * Records live in memory, seeded from stubs/server/seed.json; each answer is computed from the store
 * and the request.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class StubServer {

    /** One request: its path, its parameters (query and form body), its files and its session. */
    public static class Request {
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public String session;
        public final Map<String, String> setCookies = new LinkedHashMap<>();
        /** Set by a route that answers with a file's bytes instead of text. */
        public byte[] fileBytes;
        /** Set by a route that answers its text in another charset. */
        public String charset = "UTF-8";

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    /** Answers one path; returns the reply body. */
    public interface Route {
        String answer(Request req, Store store) throws Exception;
    }

    private static final String[] TLS_HOSTS = {"www.ggfl.example", "legal-service.example",
            "www.legal-service.example", "www.legalservice.example", "legalaid.example"};
    private static StubServer running;

    public final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final ServerSocket front;
    private SSLContext tls;

    private StubServer(Store store) throws Exception {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        http.createContext("/", this::handle);
        http.start();
        front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        GgflRoutes.register(this);
        TravelRoutes.register(this);
        BusRoutes.register(this);
        EngineRoutes.register(this);
        BusDeviceRoutes.register(this);
        BusGuideRoutes.register(this);
        PriceRoutes.register(this);
        BusMapRoutes.register(this);
        BusInfoRoutes.register(this);
        Thread t = new Thread(this::acceptLoop, "stub-proxy");
        t.setDaemon(true);
        t.start();
    }

    /** Starts the server once per JVM and points the JVM's proxy settings at it. */
    public static synchronized StubServer start() throws Exception {
        if (running == null) {
            running = new StubServer(Store.load(seedFile()));
            running.trustOwnCertificate();
            String port = String.valueOf(running.front.getLocalPort());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", port);
        }
        return running;
    }

    static File seedFile() {
        File f = new File("stubs/server/seed.json");
        return f.exists() ? f : new File(System.getProperty("user.dir"), "../stubs/server/seed.json");
    }

    public int port() {
        return front.getLocalPort();
    }

    /**
     * Registers a route by the path that ends the request's URL, e.g. "/ggflfw/login/login.jsp";
     * "path#name" answers that path only when the request's parameter method is name.
     */
    public void route(String pathSuffix, Route route) {
        routes.put(pathSuffix, route);
    }

    private void handle(HttpExchange ex) {
        try {
            Request req = parse(ex);
            Route route = null;
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                String[] key = e.getKey().split("#", 2);
                if (req.path.endsWith(key[0]) && (key.length == 1 ? route == null : key[1].equals(req.get("method")))) {
                    route = e.getValue();
                    if (key.length == 2) {
                        break;
                    }
                }
            }
            byte[] body;
            int status = 200;
            if (route == null) {
                status = 404;
                body = ("no such path: " + req.path).getBytes(StandardCharsets.UTF_8);
            } else {
                String reply;
                synchronized (store) {
                    reply = route.answer(req, store);
                }
                body = req.fileBytes != null ? req.fileBytes : reply.getBytes(req.charset);
            }
            for (Map.Entry<String, String> c : req.setCookies.entrySet()) {
                ex.getResponseHeaders().add("Set-Cookie", c.getKey() + "=" + c.getValue() + "; Path=/");
            }
            ex.getResponseHeaders().set("Content-Type", req.fileBytes != null ? "application/octet-stream" : "text/html;charset=" + req.charset);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private Request parse(HttpExchange ex) throws Exception {
        Request req = new Request();
        req.path = ex.getRequestURI().getPath();
        parseQuery(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
        } else if (body.length > 0) {
            parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
        }
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("JSESSIONID") && !kv[1].isEmpty()) {
                    req.session = kv[1];
                }
            }
        }
        return req;
    }

    private static void parseQuery(String q, Map<String, String> into) throws Exception {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            int n = head.indexOf("name=\"");
            if (n < 0) {
                continue;
            }
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=\"")) {
                req.files.put(name, bytes);
            } else {
                req.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    // ---- the proxy front: plain requests in proxy form, and CONNECT tunnels for https ----

    private void acceptLoop() {
        while (true) {
            try {
                Socket s = front.accept();
                Thread t = new Thread(() -> serve(s), "stub-conn");
                t.setDaemon(true);
                t.start();
            } catch (Exception e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    client.close();
                    return;
                }
                head.write(b);
            }
            // Each connection goes to this process's own HTTP server, whatever host the request
            // names, while a real proxy would connect to the host in the request line.
            Socket backend = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort());
            if (head.toString("ISO-8859-1").startsWith("CONNECT ")) {
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                // After answering CONNECT with 200, this stub ends the TLS itself, using the
                // certificate that trustOwnCertificate made, so the tunnel never reaches the named
                // host and port. A real HTTPS proxy instead relays the encrypted bytes to that
                // host unread.
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                pipe(ssl.getInputStream(), backend.getOutputStream());
                pipe(backend.getInputStream(), ssl.getOutputStream());
            } else {
                backend.getOutputStream().write(head.toByteArray());
                pipe(in, backend.getOutputStream());
                pipe(backend.getInputStream(), client.getOutputStream());
            }
        } catch (Exception e) {
            try {
                client.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static void pipe(InputStream in, OutputStream out) {
        Thread t = new Thread(() -> {
            byte[] buf = new byte[8192];
            try {
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    out.flush();
                }
            } catch (Exception ignored) {
            } finally {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }, "stub-pipe");
        t.setDaemon(true);
        t.start();
    }

    /** Makes a key pair for the https hosts with keytool and makes this JVM trust it. */
    private void trustOwnCertificate() throws Exception {
        File ks = File.createTempFile("stub", ".p12");
        ks.delete();
        ks.deleteOnExit();
        StringBuilder san = new StringBuilder("SAN=");
        for (String h : TLS_HOSTS) {
            san.append(san.length() > 4 ? "," : "").append("dns:").append(h);
        }
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", ks.getPath(), "-storetype", "PKCS12", "-storepass", "stubpass",
                "-keypass", "stubpass", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=stub", "-validity", "3650", "-ext", san.toString())
                .redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks)) {
            store.load(in, "stubpass".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "stubpass".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
    }

    // ---- the store ----

    /** Records by kind ("users", "zx", ...), each a JSON object; seeded from the data file. */
    public static class Store {
        public final Map<String, List<JsonObject>> kinds = new HashMap<>();
        public final Map<String, JsonObject> sessions = new HashMap<>();

        static Store load(File seed) throws Exception {
            Store s = new Store();
            s.seed(seed);
            return s;
        }

        /** Forgets every record and session and reads the seed data again. */
        public synchronized void reseed() throws Exception {
            kinds.clear();
            sessions.clear();
            seed(seedFile());
        }

        private void seed(File seed) throws Exception {
            try (InputStreamReader r = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
                JsonObject root = new Gson().fromJson(r, JsonObject.class);
                for (String kind : root.keySet()) {
                    List<JsonObject> list = new ArrayList<>();
                    root.getAsJsonArray(kind).forEach(e -> list.add(e.getAsJsonObject()));
                    kinds.put(kind, list);
                }
            }
        }

        public List<JsonObject> all(String kind) {
            return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
        }

        /** Records of a kind whose field equals the value. */
        public List<JsonObject> where(String kind, String field, String value) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : all(kind)) {
                if (o.has(field) && o.get(field).getAsString().equals(value)) {
                    out.add(o);
                }
            }
            return out;
        }

        public JsonObject first(String kind, String field, String value) {
            List<JsonObject> l = where(kind, field, value);
            return l.isEmpty() ? null : l.get(0);
        }

        public JsonObject add(String kind, JsonObject o) {
            all(kind).add(o);
            return o;
        }

        /** Opens a session for a user and sets its cookie on the reply. */
        public void login(Request req, JsonObject user) {
            String id = UUID.randomUUID().toString().replace("-", "");
            sessions.put(id, user);
            req.session = id;
            req.setCookies.put("JSESSIONID", id);
        }

        public JsonObject user(Request req) {
            return req.session == null ? null : sessions.get(req.session);
        }
    }

    // ---- reply shapes ----

    /** The legal-services envelope {success, result, errorType, msg}; result holds JSON as a string. */
    public static String ok(Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("result", result instanceof String ? (String) result : new Gson().toJson(result));
        o.addProperty("errorType", 0);
        o.addProperty("msg", "");
        return o.toString();
    }

    public static String fail(int errorType, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("result", "");
        o.addProperty("errorType", errorType);
        o.addProperty("msg", msg);
        return o.toString();
    }

    /** A page of a list by the request's pageNo (from 0) and pageSize. */
    public static <T> List<T> page(List<T> list, Request req, int defaultSize) {
        return page(list, req, "pageSize", defaultSize);
    }

    /** A page of a list by the request's pageNo (from 0) and the page size in the named param. */
    public static <T> List<T> page(List<T> list, Request req, String sizeParam, int defaultSize) {
        int size = req.get(sizeParam).isEmpty() ? defaultSize : Integer.parseInt(req.get(sizeParam));
        int no = req.get("pageNo").isEmpty() ? 0 : Integer.parseInt(req.get("pageNo"));
        int from = Math.min(no * size, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }

}
