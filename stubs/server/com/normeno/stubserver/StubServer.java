/*
 * Stand-in for the app's servers (the hosts named in ApiUrl, which no run may touch): one small HTTP
 * server on 127.0.0.1 and a free port, answering the paths the app calls in the envelope that
 * BaseResponseBean reads ({"code":200,"msg":...,"result":...}), with its state in memory, seeded from
 * seed.json beside this file. Each group of endpoints registers its paths through handle(...).
 */
package com.normeno.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** A request as the endpoints see it: path, headers and all parameters (query, form or JSON body). */
    public static class Request {
        public final String method;
        public final String path;
        public final Headers headers;
        public final JsonObject params;
        public final List<Multipart.Part> files;

        Request(String method, String path, Headers headers, JsonObject params, List<Multipart.Part> files) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.params = params;
            this.files = files;
        }

        public String str(String name) {
            JsonElement e = params.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public int integer(String name, int fallback) {
            String s = str(name);
            try {
                return s == null || s.isEmpty() ? fallback : (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public String header(String name) {
            return headers.getFirst(name);
        }
    }

    /** An endpoint: returns the result (wrapped in a success envelope) or throws Failure. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A failure envelope with the app-visible message. */
    public static class Failure extends Exception {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A raw answer (file download, H5 page) instead of an envelope. */
    public static class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Handler> prefixHandlers = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    public volatile StubData data;

    public StubServer() throws IOException {
        data = StubData.load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                serve(exchange);
            } catch (Throwable t) {
                t.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            }
        });
        Endpoints.registerAll(this);
    }

    /** Back to the seed state (the port stays, so the app needs no new settings). */
    public void reset() throws IOException {
        data = StubData.load();
        requests.clear();
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the app is pointed at, e.g. http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void handle(String path, Handler handler) {
        handlers.put(normalize(path), handler);
    }

    /** For paths that carry a value at their end, e.g. /.../getMessageVerificationCode/13800000001 */
    public void handlePrefix(String prefix, Handler handler) {
        prefixHandlers.put(normalize(prefix), handler);
    }

    private Handler handlerFor(String path) {
        Handler handler = handlers.get(path);
        if (handler == null) {
            for (Map.Entry<String, Handler> e : prefixHandlers.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    return e.getValue();
                }
            }
        }
        return handler;
    }

    /** Requests received so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public Request lastRequest(String path) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(normalize(path))) {
                return all.get(i);
            }
        }
        return null;
    }

    private static String normalize(String path) {
        return path.startsWith("/") ? path : "/" + path;
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        JsonObject params = new JsonObject();
        addForm(params, exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8);
        if (type != null && type.contains("json") && !text.trim().isEmpty()) {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject()) {
                json.getAsJsonObject().entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
            }
        } else if (type != null && type.contains("x-www-form-urlencoded")) {
            addForm(params, text);
        }
        List<Multipart.Part> files = new ArrayList<>();
        if (type != null && type.contains("multipart/form-data")) {
            for (Multipart.Part part : Multipart.parse(type, body)) {
                if (part.filename == null) {
                    params.addProperty(part.name, new String(part.bytes, StandardCharsets.UTF_8));
                } else {
                    files.add(part);
                }
            }
        }
        Request request = new Request(exchange.getRequestMethod(), path, exchange.getRequestHeaders(), params, files);
        requests.add(request);

        Handler handler = handlerFor(path);
        Map<String, Object> envelope = new LinkedHashMap<>();
        int status = 200;
        try {
            if (handler == null) {
                status = 404;
                throw new Failure(404, "not found: " + path);
            }
            Object result = handler.handle(request);
            if (result instanceof Raw) {
                send(exchange, 200, ((Raw) result).contentType, ((Raw) result).bytes);
                return;
            }
            envelope.put("code", 200);
            envelope.put("msg", "success");
            envelope.put("result", result);
        } catch (Failure f) {
            envelope.put("code", f.code);
            envelope.put("msg", f.getMessage());
            envelope.put("result", null);
        } catch (Exception e) {
            status = 500;
            envelope.put("code", 500);
            envelope.put("msg", String.valueOf(e));
            envelope.put("result", null);
        }
        send(exchange, status, "application/json;charset=UTF-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void addForm(JsonObject params, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.addProperty(key, value);
            } catch (IllegalArgumentException notText) {
                // a binary body sent as a form (the crash reporter's encrypted uploads) has no parameters
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
