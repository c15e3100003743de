/* Stand-in for the popular-videos API (not reachable here): serves the videos of a folder as its pages of posts, and the files themselves. */
package com.calvetec.stubs.downloader;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * GET /popular-videos?page=N answers page N (PAGE_SIZE posts) of the folder's videos, sorted by
 * name: each NAME.mp4 is a post with id NAME, its thumbnail NAME.jpg and its description NAME.txt
 * (or NAME). GET /files/NAME serves a file of the folder. ad_placement names the middle of
 * the page. Started on a port (0 = any free one), it sets the app's setting alldownloader.api.url.
 */
public final class PopularVideosServer {
    static final int PAGE_SIZE = 10;
    private final File folder;
    private final HttpServer server;

    private PopularVideosServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/popular-videos", this::page);
        server.createContext("/files/", exchange -> StubHttp.sendFile(exchange, new File(folder,
                exchange.getRequestURI().getPath().substring("/files/".length()))));
        server.start();
    }

    public static PopularVideosServer start(File folder, int port) throws IOException {
        PopularVideosServer stub = new PopularVideosServer(folder, port);
        System.setProperty("alldownloader.api.url", stub.url() + "/");
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void page(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        int page = query != null && query.startsWith("page=") ? Integer.parseInt(query.substring(5)) : 0;
        File[] videos = folder.listFiles((dir, name) -> name.endsWith(".mp4"));
        if (videos == null) videos = new File[0];
        Arrays.sort(videos);
        JsonArray posts = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(videos.length, (page + 1) * PAGE_SIZE); i++) {
            String name = videos[i].getName().substring(0, videos[i].getName().length() - 4);
            JsonObject content = new JsonObject();
            content.addProperty("video_url", url() + "/files/" + videos[i].getName());
            JsonArray mediaList = new JsonArray();
            mediaList.add(url() + "/files/" + name + ".jpg");
            content.add("media_list", mediaList);
            File description = new File(folder, name + ".txt");
            content.addProperty("description", description.exists()
                    ? new String(Files.readAllBytes(description.toPath()), StandardCharsets.UTF_8).trim() : name);
            JsonObject post = new JsonObject();
            post.addProperty("_id", name);
            post.addProperty("post_id", name);
            post.add("content", content);
            posts.add(post);
        }
        JsonObject body = new JsonObject();
        body.add("posts", posts);
        JsonArray adPlacement = new JsonArray();
        adPlacement.add(PAGE_SIZE / 2);
        body.add("ad_placement", adPlacement);
        StubHttp.send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8), null);
    }
}
