package com.prirenia.stub;

import com.prirenia.api.ApiUrls;
import com.prirenia.util.information.InfoConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the SDK's ad server and for the search engine: one small HTTP server on 127.0.0.1
 * with a free port, started in-process by the example and the tests. start() points the SDK at it
 * through its two settings (the system properties prirenia.server and prirenia.search).
 */
public class StubServer {
    private static HttpServer server;
    private static String baseUrl;
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<>());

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

    /** Each request received, as "METHOD /path?query", oldest first. */
    public static List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String target = exchange.getRequestURI().toString();
        requests.add(exchange.getRequestMethod() + " " + target);
        exchange.getRequestBody().readAllBytes();
        reply(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
