/*
 * Stand-in for the app's backend: the REST hosts of ApiClient.BASE_URL and
 * ServiceFactory.BASE_URL_RELEASE, and the Aliyun OSS upload endpoint of OSSUtil. The app is
 * pointed here by the system property "app.backend" (e.g. -Dapp.backend=http://localhost:8080).
 *
 * A small HTTP server bound to 127.0.0.1. Every path is answered with the envelope
 * {status, msg, data}: 1 success, 0 refusal with a message, -1 when a call that needs a login has
 * no known utoken. Records live in memory (Store), seeded from a JSON file; nothing is persisted.
 * SMS codes are printed on this console. Payment, recharge, card activation and withdrawal never
 * succeed. Objects PUT by the OSS client are kept and served back under /files/.
 *
 * Run: java stubs.server.BackendServer <port> <seed.json>
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    /** Servers started in this JVM, by port (tests reach the store through this). */
    static final Map<Integer, BackendServer> RUNNING = new HashMap<>();

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Store store = new Store();
    final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;
    private File seed;

    /** One endpoint: returns the "data" of a success envelope, or throws Fail. */
    interface Route {
        Object run(Req r);
    }

    /** A refusal (status 0) or a missing login (status -1). */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.out.println("usage: BackendServer <port> <seed.json>");
            return;
        }
        int port = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("[backend] listening on http://127.0.0.1:" + port
                + "  (run the app with -Dapp.backend=http://localhost:" + port + ")");
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) with the given seed; returns the port. */
    public static int start(int port, String seedPath) throws IOException {
        BackendServer s = new BackendServer();
        s.seed = new File(seedPath);
        s.store.load(s.seed);
        UserRoutes.register(s.routes, s.store);
        ContentRoutes.register(s.routes, s.store);
        OrderRoutes.register(s.routes, s.store);
        ChatRoutes.register(s.routes, s.store);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        int bound = s.http.getAddress().getPort();
        s.store.base = "http://127.0.0.1:" + bound + "/";
        synchronized (RUNNING) {
            RUNNING.put(bound, s);
        }
        return bound;
    }

    public static void stop(int port) {
        BackendServer s;
        synchronized (RUNNING) {
            s = RUNNING.remove(port);
        }
        if (s != null) {
            s.http.stop(0);
        }
    }

    /** Puts the store of the server on this port back to its seed (the test runner does so before each test). */
    public static void reseed(int port) throws IOException {
        BackendServer s;
        synchronized (RUNNING) {
            s = RUNNING.get(port);
        }
        if (s != null) {
            synchronized (s.store) {
                s.store.clear();
                s.store.load(s.seed);
            }
        }
    }

    /** The store of the server started on this port (tests mark an order paid through it). */
    public static Store storeOf(int port) {
        synchronized (RUNNING) {
            BackendServer s = RUNNING.get(port);
            return s == null ? null : s.store;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + http.getAddress().getPort();
            }
            if ("PUT".equals(method)) {
                ossPut(ex, path, host, body);
                return;
            }
            if (("GET".equals(method) || "HEAD".equals(method)) && path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()), "HEAD".equals(method));
                return;
            }
            String route = path.replaceAll("^/+", "").replaceAll("/+$", "");
            Req r = new Req(store, route, "http://" + host + "/");
            r.parseQuery(ex.getRequestURI().getRawQuery());
            r.parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body);
            Route h = routes.get(route);
            Map<String, Object> env = new LinkedHashMap<>();
            int code = 200;
            if (h == null) {
                System.out.println("[backend] unknown path: " + method + " " + path);
                env.put("status", 0);
                env.put("msg", "unknown path: " + route);
                env.put("data", null);
                code = 404;
            } else {
                try {
                    Object data;
                    synchronized (store) {
                        data = h.run(r);
                    }
                    env.put("status", 1);
                    env.put("msg", "ok");
                    env.put("data", data);
                } catch (Fail f) {
                    env.put("status", f.status);
                    env.put("msg", f.getMessage());
                    env.put("data", null);
                }
            }
            send(ex, code, "application/json;charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8",
                    ("{\"status\":0,\"msg\":\"server error\",\"data\":null}").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** OSS PutObject: path style (/bucket/key) for an IP endpoint, else the whole path is the key. */
    private void ossPut(HttpExchange ex, String path, String host, byte[] body) throws IOException {
        String p = path.replaceAll("^/+", "");
        String hostName = host.replaceAll(":\\d+$", "");
        if (hostName.matches("[0-9.]+|\\[.*\\]") && p.contains("/")) {
            p = p.substring(p.indexOf('/') + 1);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        synchronized (store) {
            store.objects.put(p, body);
            store.objectTypes.put(p, type == null ? "application/octet-stream" : type);
        }
        ex.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
        ex.getResponseHeaders().add("x-oss-request-id", store.newId());
        send(ex, 200, null, new byte[0]);
    }

    /** A stored object; a HEAD (a download client's first look) gets its headers only. */
    private void serveFile(HttpExchange ex, String key, boolean head) throws IOException {
        byte[] data;
        String type;
        synchronized (store) {
            data = store.objects.get(key);
            type = store.objectTypes.get(key);
        }
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (head) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        } else {
            send(ex, 200, type, data);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "0";
        }
    }

    /** One request: the route, merged params (query, form, JSON or multipart) and uploaded files. */
    static class Req {
        final Store st;
        final String path;
        /** "http://host:port/" as the client reached this server */
        final String base;
        final Map<String, String> p = new HashMap<>();
        /** multipart files: each {name, filename, type, bytes} */
        final List<Object[]> files = new ArrayList<>();

        Req(Store st, String path, String base) {
            this.st = st;
            this.path = path;
            this.base = base;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        boolean has(String k) {
            return p.containsKey(k);
        }

        /** The viewer's uid, or null when the utoken is empty or unknown. */
        String uid() {
            String t = s("utoken");
            if (t.isEmpty()) {
                t = s("token");
            }
            String uid = st.sessions.get(t);
            return uid != null && st.user(uid) != null ? uid : null;
        }

        /** The viewer's uid; a call that needs a login fails with -1 without one. */
        String need() {
            String uid = uid();
            if (uid == null) {
                throw new Fail(-1, "请先登录");
            }
            return uid;
        }

        int pages() {
            int v = (int) Store.num(s("pages"));
            return v < 1 ? 1 : v;
        }

        int limit(int def) {
            int v = (int) Store.num(s("limit"));
            return v < 1 ? def : v;
        }

        void parseQuery(String raw) {
            if (raw != null) {
                parseForm(raw);
            }
        }

        void parseBody(String type, byte[] body) {
            if (body.length == 0) {
                return;
            }
            String t = type == null ? "" : type.toLowerCase();
            if (t.startsWith("multipart/")) {
                parseMultipart(t, body);
                return;
            }
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                int end = text.lastIndexOf('}');
                parseJson(text.substring(0, end + 1));
                if (end + 1 < text.length()) {
                    parseForm(text.substring(end + 1));
                }
            } else {
                parseForm(text);
            }
        }

        private void parseForm(String raw) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                p.put(dec(k), dec(v));
            }
        }

        private void parseJson(String json) {
            try {
                Map<String, Object> m = GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
                }.getType());
                if (m == null) {
                    return;
                }
                for (Map.Entry<String, Object> e : m.entrySet()) {
                    Object v = e.getValue();
                    if (v instanceof Double) {
                        double d = (Double) v;
                        p.put(e.getKey(), d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d));
                    } else if (v instanceof String) {
                        p.put(e.getKey(), (String) v);
                    } else if (v != null) {
                        p.put(e.getKey(), GSON.toJson(v));
                    }
                }
            } catch (RuntimeException e) {
                System.out.println("[backend] unreadable JSON body on " + path);
            }
        }

        private void parseMultipart(String type, byte[] body) {
            int bi = type.indexOf("boundary=");
            if (bi < 0) {
                return;
            }
            String boundary = "--" + type.substring(bi + 9).replace("\"", "").split(";")[0].trim();
            // ISO-8859-1 keeps one char per byte, so offsets found here are byte offsets.
            String all = new String(body, StandardCharsets.ISO_8859_1);
            int pos = all.indexOf(boundary);
            while (pos >= 0) {
                int start = pos + boundary.length();
                if (all.startsWith("--", start)) {
                    break;
                }
                int next = all.indexOf(boundary, start);
                if (next < 0) {
                    break;
                }
                String part = all.substring(start, next);
                int hEnd = part.indexOf("\r\n\r\n");
                if (hEnd >= 0) {
                    String headers = part.substring(0, hEnd);
                    String content = part.substring(hEnd + 4);
                    if (content.endsWith("\r\n")) {
                        content = content.substring(0, content.length() - 2);
                    }
                    String name = attr(headers, "name");
                    String filename = attr(headers, "filename");
                    byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                    if (filename == null) {
                        p.put(name, new String(bytes, StandardCharsets.UTF_8));
                    } else {
                        String ct = "application/octet-stream";
                        for (String line : headers.split("\r\n")) {
                            if (line.toLowerCase().startsWith("content-type:")) {
                                ct = line.substring(13).trim();
                            }
                        }
                        files.add(new Object[]{name, filename, ct, bytes});
                    }
                }
                pos = next;
            }
        }

        private static String attr(String headers, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static String dec(String v) {
            try {
                return URLDecoder.decode(v, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return v;
            }
        }
    }
}
