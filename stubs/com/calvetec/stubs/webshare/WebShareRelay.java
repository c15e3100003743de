/* Stand-in for the web-share relay (a web service that cannot be had): the page a computer's browser opens
 * shows a code (what its QR code holds); the phone scans it and sends its files to the relay under that code
 * (ServerActivity, mode 2), and the browser lists and downloads them. Runs on this machine's loopback and sets
 * the app's setting shareme.webshare.url (a system property) to its address. */
package com.calvetec.stubs.webshare;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WebShareRelay {
    public static final String URL_PROPERTY = "shareme.webshare.url";

    private final HttpServer server;
    /** Code → the files the phone has sent under it, by name, in arrival order. */
    private final Map<String, Map<String, byte[]>> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private WebShareRelay(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + port() + "/");
    }

    /** Starts the relay on 127.0.0.1 (port 0 = any free one). */
    public static WebShareRelay start(int port) throws IOException {
        return new WebShareRelay(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getRawPath().split("/");
        String method = exchange.getRequestMethod();
        if (parts.length <= 1 && method.equals("GET")) {
            // A browser opens the relay: a new code, shown on the page (a real page shows it as a QR code).
            String code = Long.toString(Math.abs(random.nextLong()), 36);
            sessions.put(code, new LinkedHashMap<>());
            send(exchange, 200, "text/html", ("<html><body><p>Scan this code with the app:</p><div id=\"code\">" + code
                    + "</div><p><a href=\"/s/" + code + "\">Received files</a></p></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, byte[]> files = parts.length > 2 && parts[1].equals("s") ? sessions.get(parts[2]) : null;
        if (files == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        if (parts.length == 3 && method.equals("GET")) {
            // The browser's list: one received file name a line.
            StringBuilder list = new StringBuilder();
            synchronized (files) {
                for (String name : files.keySet()) list.append(name).append('\n');
            }
            send(exchange, 200, "text/plain", list.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = parts.length == 4 ? URLDecoder.decode(parts[3], "UTF-8") : null;
        if (name == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else if (method.equals("POST")) {
            // The phone sends one file; it is kept only when its whole body arrived.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) body.write(buffer, 0, read);
            }
            String length = exchange.getRequestHeaders().getFirst("X-File-Size");
            if (length != null && Long.parseLong(length) != body.size()) {
                send(exchange, 400, "text/plain", new byte[0]);
                return;
            }
            synchronized (files) {
                files.put(name, body.toByteArray());
            }
            send(exchange, 200, "text/plain", new byte[0]);
        } else {
            byte[] data;
            synchronized (files) {
                data = files.get(name);
            }
            if (data == null) send(exchange, 404, "text/plain", new byte[0]);
            else send(exchange, 200, "application/octet-stream", data);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        WebShareRelay relay = start(args.length > 0 ? Integer.parseInt(args[0]) : 8093);
        System.out.println("web-share relay on http://127.0.0.1:" + relay.port() + "/");
    }
}
