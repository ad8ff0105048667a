/*
 * Stand-in for the vendor's servers (account, device list, groups, shares, cloud plans and
 * recordings, MQTT log-in, app update, feedback upload): one small HTTP server on loopback that
 * holds its data in memory (ServerData) and answers the paths that the app's OkHttpUtil and the
 * SDK call, from what it was sent. Each part of the app adds its paths in its own XxxRoutes class.
 */
package com.ralnoto.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * The constructor binds an HttpServer to the loopback address (port 0 lets the system choose a
 * free port) and sends every path to serve. Serve collects the headers with lower-case names and
 * the query parameters, then adds the body's parameters from either a JSON object or a form, so a
 * body key replaces a query key of the same name. It then looks up the handler for the exact path
 * in mRoutes: a path with no handler gets 404, and any exception gives 500. Handlers can register
 * new paths while the server runs, because mRoutes is a concurrent map.
 */
public class StubServer {
    /** A request: the path's parameters from the query, a form body or a JSON body, and the raw body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body = new byte[0];

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String get(String name, String def) {
            String v = params.get(name);
            return v == null ? def : v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (Exception e) {
                return def;
            }
        }
    }

    /** A reply: status and body (JSON text unless contentType says otherwise). */
    public static class Response {
        public int status = 200;
        public String contentType = "application/json;charset=utf-8";
        public byte[] body;
        /** When above 0, the body goes out in 64 KB pieces this many ms apart (a reply made as it is sent). */
        public long chunkDelayMs;

        public static Response json(JSONObject o) {
            Response r = new Response();
            r.body = o.toString().getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Response html(CharSequence page) {
            return bytes("text/html;charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Response bytes(String contentType, byte[] data) {
            Response r = new Response();
            r.contentType = contentType;
            r.body = data;
            return r;
        }

        public static Response status(int status) {
            Response r = new Response();
            r.status = status;
            r.body = new byte[0];
            return r;
        }
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static StubServer sInstance;
    private final Map<String, Handler> mRoutes = new ConcurrentHashMap<>();
    private final HttpServer mServer;
    public final ServerData data = new ServerData();

    private StubServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.createContext("/", this::serve);
        CoreRoutes.install(this);
        HomeRoutes.install(this);
        LiveRoutes.install(this);
        CloudRoutes.install(this);
        SettingsRoutes.install(this);
        AccountRoutes.install(this);
        AddDeviceRoutes.install(this);
        SdkRoutes.install(this);
        mServer.start();
    }

    /** Starts the server once, on a free loopback port, and returns it. */
    public static synchronized StubServer start() {
        if (sInstance == null) {
            try {
                sInstance = new StubServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    public static synchronized StubServer get() {
        return sInstance;
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** http://127.0.0.1:port, what the app's server settings are pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Answers requests to this path (the part before '?'). */
    public void route(String path, Handler handler) {
        mRoutes.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Request request = new Request(exchange.getRequestMethod(), path);
            exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            parseForm(exchange.getRequestURI().getRawQuery(), request.params);
            request.body = readAll(exchange.getRequestBody());
            String text = new String(request.body, StandardCharsets.UTF_8).trim();
            String type = request.headers.getOrDefault("content-type", "");
            if (text.startsWith("{")) {
                try {
                    JSONObject o = new JSONObject(text);
                    for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                        String k = it.next();
                        request.params.put(k, String.valueOf(o.get(k)));
                    }
                } catch (Exception ignored) {
                }
            } else if (type.contains("x-www-form-urlencoded") || (!type.contains("multipart") && text.contains("="))) {
                parseForm(text, request.params);
            }
            Handler handler = mRoutes.get(path);
            Response response = handler == null ? Response.status(404) : handler.handle(request);
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            if (response.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    for (int off = 0; off < response.body.length; off += 65536) {
                        if (off > 0 && response.chunkDelayMs > 0) {
                            out.flush();
                            Thread.sleep(response.chunkDelayMs);
                        }
                        out.write(response.body, off, Math.min(65536, response.body.length - off));
                    }
                }
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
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
}
