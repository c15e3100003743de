/* Stand-in for the Instagram site (not reachable here): post pages, post JSON and sign-in, from the posts a folder holds. */
package com.calvetec.stubs.downloader;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Each sub-folder CODE of the folder is a post: its .jpg and .mp4 files are the media (NAME.jpg
 * beside NAME.mp4 is that video's thumbnail); a file named "private" makes it visible only when
 * signed in. Paths: /p/CODE/ (page with window._sharedData, or a sign-in wall for private posts),
 * /p/CODE/?__a=1 (the post's JSON, 403 for a private post without a session), /media/CODE/FILE,
 * /accounts/login/ (GET a form; POST with a username sets the sessionid cookie). Started on a port
 * (0 = any free one), it sets the app's setting alldownloader.site.url.
 */
public final class InstaSiteServer {
    private final File folder;
    private final HttpServer server;
    private final Set<String> sessions = new HashSet<>();

    private InstaSiteServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/p/", this::post);
        server.createContext("/media/", exchange -> StubHttp.sendFile(exchange, new File(folder,
                exchange.getRequestURI().getPath().substring("/media/".length()))));
        server.createContext("/accounts/login/", this::login);
        server.start();
    }

    public static InstaSiteServer start(File folder, int port) throws IOException {
        InstaSiteServer stub = new InstaSiteServer(folder, port);
        System.setProperty("alldownloader.site.url", stub.url() + "/");
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void post(HttpExchange exchange) throws IOException {
        String code = exchange.getRequestURI().getPath().substring("/p/".length()).replace("/", "");
        File post = new File(folder, code);
        if (code.isEmpty() || !post.isDirectory()) {
            StubHttp.send(exchange, 404, "text/html", "<html><body>Page not found</body></html>".getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        // Any live session unlocks every private post here, whoever signed in with it; on
        // Instagram a private account's posts show only to the followers that account has
        // approved.
        boolean visible = !new File(post, "private").exists() || signedIn(exchange);
        String query = exchange.getRequestURI().getQuery();
        if (query != null && query.contains("__a=1")) {
            JsonObject graphql = new JsonObject();
            graphql.add("shortcode_media", media(code, post));
            JsonObject body = new JsonObject();
            body.add("graphql", graphql);
            StubHttp.send(exchange, visible ? 200 : 403, "application/json",
                    (visible ? body.toString() : "{}").getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        String html;
        if (visible) {
            JsonObject graphql = new JsonObject();
            graphql.add("shortcode_media", media(code, post));
            JsonObject page = new JsonObject();
            page.add("graphql", graphql);
            JsonArray postPage = new JsonArray();
            postPage.add(page);
            JsonObject entryData = new JsonObject();
            entryData.add("PostPage", postPage);
            JsonObject sharedData = new JsonObject();
            sharedData.add("entry_data", entryData);
            html = "<html><head><script type=\"text/javascript\">window._sharedData = " + sharedData
                    + ";</script></head><body></body></html>";
        } else {
            html = "<html><body><a href=\"/accounts/login/\">Log in to see this post</a></body></html>";
        }
        StubHttp.send(exchange, 200, "text/html", html.getBytes(StandardCharsets.UTF_8), null);
    }

    private JsonObject media(String code, File post) {
        String base = url() + "/media/" + code + "/";
        File[] files = post.listFiles((dir, name) -> name.endsWith(".mp4")
                || name.endsWith(".jpg") && !new File(dir, name.substring(0, name.length() - 4) + ".mp4").exists());
        if (files == null) files = new File[0];
        Arrays.sort(files);
        List<JsonObject> nodes = new ArrayList<>();
        for (File file : files) {
            JsonObject node = new JsonObject();
            String name = file.getName().substring(0, file.getName().length() - 4);
            boolean video = file.getName().endsWith(".mp4");
            node.addProperty("is_video", video);
            node.addProperty("display_url", base + (video ? name + ".jpg" : file.getName()));
            if (video) node.addProperty("video_url", base + file.getName());
            nodes.add(node);
        }
        JsonObject media = nodes.size() == 1 ? nodes.get(0) : new JsonObject();
        if (nodes.size() != 1) {
            JsonArray edges = new JsonArray();
            for (JsonObject node : nodes) {
                JsonObject edge = new JsonObject();
                edge.add("node", node);
                edges.add(edge);
            }
            JsonObject children = new JsonObject();
            children.add("edges", edges);
            media.add("edge_sidecar_to_children", children);
        }
        media.addProperty("shortcode", code);
        return media;
    }

    private boolean signedIn(HttpExchange exchange) {
        for (String cookies : exchange.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("sessionid") && sessions.contains(pair[1])) return true;
            }
        }
        return false;
    }

    private void login(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("POST")) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Any form with a non-empty username field gets a new session, and the password is
            // never read, unlike Instagram's sign-in, which fails without the account's right
            // password.
            if (form.matches("(.*&)?username=[^&]+.*")) {
                String session = UUID.randomUUID().toString();
                sessions.add(session);
                StubHttp.send(exchange, 200, "text/html", "<html><body>Logged in</body></html>".getBytes(StandardCharsets.UTF_8),
                        "sessionid=" + session + "; Path=/");
                return;
            }
        }
        StubHttp.send(exchange, 200, "text/html", ("<html><body><form method=\"post\" action=\"/accounts/login/\">"
                + "<input name=\"username\"><input name=\"password\" type=\"password\"><button>Log in</button>"
                + "</form></body></html>").getBytes(StandardCharsets.UTF_8), null);
    }
}
