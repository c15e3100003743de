/* Part of the stand-ins for the downloader's servers (popular-videos API, Instagram site): answers HTTP requests. */
package com.calvetec.stubs.downloader;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;

final class StubHttp {
    private StubHttp() {
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body, String cookie) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (cookie != null) exchange.getResponseHeaders().add("Set-Cookie", cookie);
        // An empty body is sent with length -1, which HttpServer takes as no body; 0 would mean
        // chunked.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0], null);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        send(exchange, 200, type == null ? "video/mp4" : type, Files.readAllBytes(file.toPath()), null);
    }
}
