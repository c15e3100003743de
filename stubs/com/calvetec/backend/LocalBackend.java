// Stands in for the app's backend (user registration, analytics and exception uploads, the trends feed), which
// cannot be had: a small HTTP server on this machine's loopback that keeps what it is sent and
// answers from it. Other areas add their own endpoints with route(...).
package com.calvetec.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Start: {@code LocalBackend.start(port)} (0 picks a free port) sets the system property
 * "shareme.backend.url" that the app's clients read; {@code main} runs it on its own.
 */
public class LocalBackend {
    public static final String URL_PROPERTY = "shareme.backend.url";

    /** One request as received. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final String body;

        Request(String method, String path, String query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        public JsonElement json() {
            return JsonParser.parseString(body);
        }
    }

    /** An answer: status and JSON (or other text) body. */
    public static class Reply {
        public final int status;
        public final String body;
        public final String contentType;

        public Reply(int status, String body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public static Reply json(int status, Object body) {
            return new Reply(status, body instanceof String ? (String) body : GSON.toJson(body), "application/json");
        }
    }

    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    private static final Gson GSON = new Gson();
    private static LocalBackend running;

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<Request> received = new ArrayList<>();
    /** deviceId -> userId of registered devices. */
    private final Map<String, String> users = new LinkedHashMap<>();
    private final JsonArray analytics = new JsonArray();
    private final JsonArray exceptions = new JsonArray();
    /** The trends the file explorer's service shows, as they were posted. */
    private final JsonArray trends = new JsonArray();

    private LocalBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        route("POST", "/analysis/users", this::registerUser);
        route("POST", "/analysis/analytics", request -> store(analytics, request));
        route("POST", "/analysis/exceptions", request -> store(exceptions, request));
        route("GET", "/analysis/analytics", request -> Reply.json(200, analytics));
        route("GET", "/analysis/exceptions", request -> Reply.json(200, exceptions));
        route("POST", "/trends", request -> store(trends, request));
        route("GET", "/trends", request -> Reply.json(200, trends));
        route("GET", "/terms", request -> page("Terms &amp; Conditions"));
        route("GET", "/privacy", request -> page("Privacy Policy"));
        route("GET", "/about", request -> page("About us"));
        server.start();
    }

    /** Starts the backend (stopping one started before) and points the app's clients at it. */
    public static synchronized LocalBackend start(int port) throws IOException {
        if (running != null) running.stop();
        running = new LocalBackend(port);
        System.setProperty(URL_PROPERTY, running.url());
        return running;
    }

    /** The backend started last, or null. */
    public static synchronized LocalBackend get() {
        return running;
    }

    /** Starts on the given port, or on a free one when that port is taken. */
    public static LocalBackend startOnOrAny(int port) throws IOException {
        try {
            return start(port);
        } catch (java.net.BindException e) {
            return start(0);
        }
    }

    public static void main(String[] args) throws IOException {
        LocalBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("backend at " + backend.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        synchronized (LocalBackend.class) {
            if (running == this) running = null;
        }
    }

    /** Adds or replaces the answer to METHOD path (exact path, without the query). */
    public synchronized LocalBackend route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
        return this;
    }

    /** All requests received so far, oldest first. */
    public synchronized List<Request> received() {
        return new ArrayList<>(received);
    }

    public synchronized Map<String, String> users() {
        return new LinkedHashMap<>(users);
    }

    private Reply registerUser(Request request) {
        JsonObject user = request.json().getAsJsonObject();
        if (!user.has("deviceId") || user.get("deviceId").isJsonNull()
                || user.get("deviceId").getAsString().isEmpty()) {
            return Reply.json(400, "{\"error\":\"deviceId missing\"}");
        }
        String deviceId = user.get("deviceId").getAsString();
        String userId = users.get(deviceId);
        if (userId == null) {
            userId = "user-" + (users.size() + 1);
            users.put(deviceId, userId);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("userId", userId);
        return Reply.json(200, answer);
    }

    /** The app's own pages (its terms, privacy and about links point here). */
    private static Reply page(String title) {
        return new Reply(200, "<html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1></body></html>", "text/html; charset=utf-8");
    }

    private Reply store(JsonArray into, Request request) {
        JsonElement body = request.json();
        if (!body.isJsonArray()) return Reply.json(400, "{\"error\":\"a list is expected\"}");
        into.addAll(body.getAsJsonArray());
        JsonObject answer = new JsonObject();
        answer.addProperty("stored", body.getAsJsonArray().size());
        return Reply.json(200, answer);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Map<String, String> headers = new HashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), headers, read(exchange.getRequestBody()));
            synchronized (this) {
                received.add(request);
                Route route = routes.get(request.method + " " + request.path);
                reply = route == null ? Reply.json(404, "{\"error\":\"no such endpoint\"}") : route.handle(request);
            }
        } catch (Exception e) {
            reply = Reply.json(400, "{\"error\":" + GSON.toJson(String.valueOf(e.getMessage())) + "}");
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
