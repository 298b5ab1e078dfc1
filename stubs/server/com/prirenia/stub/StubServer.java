package com.prirenia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirenia.api.ApiUrls;
import com.prirenia.util.information.InfoConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the SDK's ad server and for the search engine: one small HTTP server on 127.0.0.1
 * with a free port, started in-process by the example and the tests. start() points the SDK at it
 * through its two settings (the system properties prirenia.server and prirenia.search). It routes
 * each request by comparing its path with ApiUrls' getters, answers from the data files in
 * stubs/server/data, and keeps each user's balance, points and tasks from what it is sent. Request
 * bodies are encrypted envelopes that it does not open.
 */
public class StubServer {
    interface Route {
        String answer(String method, String[] params, Map<String, String> query) throws IOException;
    }

    private static final Path DATA = Paths.get("stubs", "server", "data");
    private static HttpServer server;
    private static String baseUrl;
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, Route> routes = new LinkedHashMap<>();
    private static final Map<String, String> names = new HashMap<>();
    private static final AtomicInteger counter = new AtomicInteger();
    private static final Map<String, Long> balances = new HashMap<>();
    private static final Map<String, JsonArray> pointLists = new HashMap<>();
    private static final Map<String, JsonArray> userTasks = new HashMap<>();

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(ApiUrls.SERVER_PROPERTY, baseUrl);
        System.setProperty(InfoConfig.SEARCH_PROPERTY, baseUrl);
        server.createContext("/", StubServer::handle);
        server.start();
    }

    public static String baseUrl() {
        return baseUrl;
    }

    /**
     * Each request received, as "METHOD /path?query", oldest first; an ApiUrls address stands as its
     * getter's name in braces, e.g. "GET {getAppUserUrl}key/42".
     */
    public static List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private static synchronized Map<String, Route> routes() {
        if (routes.isEmpty()) {
            ApiUrls urls = new ApiUrls(false);
            api("getAdDisplayUrl", urls.getAdDisplayUrl(), (m, p, q) -> adInfo());
            api("getRecommendWallUrl", urls.getRecommendWallUrl(), (m, p, q) -> adList());
            api("getPointWallUrl", urls.getPointWallUrl(), (m, p, q) -> adList());
            api("getAdClickUrl", urls.getAdClickUrl(), (m, p, q) -> "{\"DId\":\"click-" + counter.incrementAndGet() + "\"}");
            api("getAppUserUrl", urls.getAppUserUrl(), (m, p, q) -> "{\"Balance\":" + balance(p) + "}");
            api("getAppUserTaskUrl", urls.getAppUserTaskUrl(), (m, p, q) -> userTasksOf(p));
            api("getUpdateAppUserTaskUrl", urls.getUpdateAppUserTaskUrl(), (m, p, q) -> updateTask(p));
            api("getAllDoingTasksUrl", urls.getAllDoingTasksUrl(), (m, p, q) -> doingTasks(p));
            api("getAppUserPointListUrl", urls.getAppUserPointListUrl(), (m, p, q) -> pointList(p));
            api("getEarnPointUrl", urls.getEarnPointUrl(), (m, p, q) -> earn(p));
            api("getSaveWallApkStatusUrl", urls.getSaveWallApkStatusUrl(), (m, p, q) -> "{}");
            String base = path(urls.getBaseUrl());
            routes.put(base + "api/v2/PointWall/Feedback", (m, p, q) -> "{}");
            routes.put(base + "api/v2/Search", (m, p, q) -> q.containsKey("appkey") ? "\"ch_" + q.get("appkey") + "\"" : "{}");
            routes.put(base + "su", (m, p, q) -> suggestions(q.getOrDefault("wd", "")));
            routes.put(base + "s", (m, p, q) -> "<html><body><h1>" + q.get("word") + "</h1><p>Results for " + q.get("word") + "</p></body></html>");
            routes.put(base + "gen_json", (m, p, q) -> read("hotwords.json"));
        }
        return routes;
    }

    /** A route to an ApiUrls address, which the request log names by its getter rather than writing it out. */
    private static void api(String getter, String url, Route route) {
        routes.put(path(url), route);
        names.put(path(url), "{" + getter + "}");
    }

    private static String path(String url) {
        return URI.create(url).getPath();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String method = exchange.getRequestMethod();
        exchange.getRequestBody().readAllBytes();
        String path = uri.getPath();
        String best = null;
        for (String route : routes().keySet()) {
            boolean matches = path.equals(route) || (route.endsWith("/") && path.startsWith(route));
            if (matches && (best == null || route.length() > best.length())) {
                best = route;
            }
        }
        String target = uri.toString();
        requests.add(method + " " + (names.containsKey(best) ? names.get(best) + target.substring(best.length()) : target));
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String base = path(new ApiUrls(false).getBaseUrl());
        if (path.startsWith(base + "dist/")) {
            reply(exchange, 200, "application/vnd.android.package-archive", apk(path.substring(base.length() + 5)));
            return;
        }
        if (path.startsWith(base + "img/")) {
            Path image = DATA.resolve("img").resolve(Paths.get(path).getFileName().toString());
            if (Files.isRegularFile(image)) {
                reply(exchange, 200, "image/png", Files.readAllBytes(image));
                return;
            }
        }
        if (best == null) {
            reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String[] params = path.substring(best.length()).split("/");
        String body = routes().get(best).answer(method, params, query);
        reply(exchange, 200, body.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8).replace("{BASE}", baseUrl);
    }

    private static JsonArray readArray(String name) throws IOException {
        return JsonParser.parseString(read(name)).getAsJsonArray();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    /** An ad (banner, full-screen or spot): its HTML, its display id and a 30 s refresh. */
    private static String adInfo() throws IOException {
        JsonObject ad = new JsonObject();
        ad.addProperty("DId", "ad-" + counter.incrementAndGet());
        ad.addProperty("CId", 1);
        ad.addProperty("Re", 30);
        ad.addProperty("Content", read("ad.html"));
        ad.addProperty("CWidth", 300);
        ad.addProperty("CHeight", 250);
        ad.addProperty("requestSuccessfull", true);
        return ad.toString();
    }

    private static JsonObject app(long id) throws IOException {
        for (JsonElement element : readArray("apps.json")) {
            JsonObject app = element.getAsJsonObject();
            if (app.get("Id").getAsLong() == id) {
                app.addProperty("AppUrl", baseUrl + "dist/" + id + "/app.apk");
                JsonArray images = new JsonArray();
                for (int i = 1; i <= 4; i++) {
                    JsonObject image = new JsonObject();
                    image.addProperty("Id", String.valueOf(id * 10 + i));
                    image.addProperty("CampaignAdCreativeId", String.valueOf(id));
                    image.addProperty("Width", i == 4 ? "72" : "64");
                    image.addProperty("Height", i == 4 ? "72" : "64");
                    image.addProperty("Url", baseUrl + "img/" + i + ".png");
                    image.addProperty("IsValid", "true");
                    images.add(image);
                }
                app.add("ImageList", images);
                app.add("FirstTask", tasksOf(id).get(0));
                return app;
            }
        }
        return null;
    }

    private static String adList() throws IOException {
        JsonArray data = new JsonArray();
        for (JsonElement element : readArray("apps.json")) {
            data.add(app(element.getAsJsonObject().get("Id").getAsLong()));
        }
        JsonObject list = new JsonObject();
        list.addProperty("DId", "list-" + counter.incrementAndGet());
        list.add("Data", data);
        return list.toString();
    }

    private static JsonArray tasksOf(long adId) throws IOException {
        JsonArray tasks = new JsonArray();
        for (JsonElement task : readArray("tasks.json")) {
            if (task.getAsJsonObject().get("AdCreativeId").getAsLong() == adId) {
                tasks.add(task);
            }
        }
        return tasks;
    }

    private static JsonObject task(long taskId) throws IOException {
        for (JsonElement task : readArray("tasks.json")) {
            if (task.getAsJsonObject().get("Id").getAsLong() == taskId) {
                return task.getAsJsonObject();
            }
        }
        return null;
    }

    private static String user(String[] params) {
        return params[0] + "/" + params[1];
    }

    private static synchronized long balance(String[] params) throws IOException {
        Long balance = balances.get(user(params));
        return balance != null ? balance : JsonParser.parseString(read("user.json")).getAsJsonObject().get("Balance").getAsLong();
    }

    /** Moves the user's balance by the points in the path and notes them in the user's points list. */
    private static synchronized String earn(String[] params) throws IOException {
        long points = Long.parseLong(params[2]);
        long balance = balance(params) + points;
        balances.put(user(params), balance);
        JsonObject entry = new JsonObject();
        entry.addProperty("Points", points);
        entry.addProperty("CreateOn", now());
        pointLists.computeIfAbsent(user(params), k -> new JsonArray()).add(entry);
        return String.valueOf(balance);
    }

    private static synchronized String pointList(String[] params) {
        JsonArray all = pointLists.getOrDefault(user(params), new JsonArray());
        int count = params.length > 2 ? Integer.parseInt(params[2]) : all.size();
        JsonArray last = new JsonArray();
        for (int i = Math.max(0, all.size() - count); i < all.size(); i++) {
            last.add(all.get(i));
        }
        JsonObject list = new JsonObject();
        list.add("List", last);
        return list.toString();
    }

    /** Records the task as done by the user and answers the user's task. */
    private static synchronized String updateTask(String[] params) throws IOException {
        JsonObject task = task(Long.parseLong(params[2]));
        if (task == null) {
            task = nextStep(params);
        }
        JsonObject done = new JsonObject();
        done.addProperty("Id", counter.incrementAndGet());
        done.addProperty("AdTaskId", task.get("Id").getAsLong());
        done.addProperty("AdCreativeId", task.get("AdCreativeId").getAsLong());
        done.addProperty("AdTaskStatus", 1);
        done.addProperty("DeviceId", Long.parseLong(params[1]));
        done.addProperty("TaskType", task.get("TaskType").getAsInt());
        done.addProperty("UpdateOn", now());
        done.addProperty("CreateOn", now());
        userTasks.computeIfAbsent(user(params), k -> new JsonArray()).add(done);
        return done.toString();
    }

    /**
     * The points wall names the ad in the path (its task id is in the body, which stays closed):
     * the ad's first step this user has not done, or its last step once all are done.
     */
    private static JsonObject nextStep(String[] params) throws IOException {
        JsonObject step = null;
        for (JsonElement element : tasksOf(Long.parseLong(params[2]))) {
            step = element.getAsJsonObject();
            boolean done = false;
            for (JsonElement record : userTasks.getOrDefault(user(params), new JsonArray())) {
                done |= record.getAsJsonObject().get("AdTaskId").getAsLong() == step.get("Id").getAsLong();
            }
            if (!done) {
                return step;
            }
        }
        return step;
    }

    /** The ad's task steps and the ones this user has done. */
    private static synchronized String userTasksOf(String[] params) throws IOException {
        long adId = Long.parseLong(params[2]);
        JsonArray finishing = new JsonArray();
        for (JsonElement done : userTasks.getOrDefault(user(params), new JsonArray())) {
            if (done.getAsJsonObject().get("AdCreativeId").getAsLong() == adId) {
                finishing.add(done);
            }
        }
        JsonObject result = new JsonObject();
        result.add("Tasks", tasksOf(adId));
        result.add("Finishing", finishing);
        return result.toString();
    }

    /** The next step of each ad that the user has begun, with its app. */
    private static synchronized String doingTasks(String[] params) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement done : userTasks.getOrDefault(user(params), new JsonArray())) {
            for (JsonElement next : readArray("tasks.json")) {
                JsonObject step = next.getAsJsonObject();
                if (step.get("WhenFinishId").getAsLong() == done.getAsJsonObject().get("AdTaskId").getAsLong()) {
                    JsonObject app = app(step.get("AdCreativeId").getAsLong());
                    step.add("AdCreative", app);
                    step.addProperty("IconUrl", app.getAsJsonArray("ImageList").get(0).getAsJsonObject().get("Url").getAsString());
                    list.add(step);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("TaskList", list);
        return result.toString();
    }

    /** Suggestions in the opensearch form: the typed prefix, then the words of words.txt that start with it. */
    private static String suggestions(String prefix) throws IOException {
        JsonArray words = new JsonArray();
        for (String word : Files.readAllLines(DATA.resolve("words.txt"), StandardCharsets.UTF_8)) {
            if (!prefix.isEmpty() && word.toLowerCase().startsWith(prefix.toLowerCase())) {
                words.add(word);
            }
        }
        JsonArray result = new JsonArray();
        result.add(prefix);
        result.add(words);
        return result.toString();
    }

    /** A package file named after the path it was asked for. */
    private static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/app.txt"));
            zip.write(name.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
