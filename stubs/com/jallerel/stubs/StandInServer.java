/*
 * Stand-in for the maker's servers, on the JDK's HTTP server at 127.0.0.1 on a free port: serves the
 * remote switches (switches.json beside this file, or what a run sets) at SWITCHES_PATH, and answers
 * LeanCloud's cloud function calls (/1.1/call/<name>), keeping each call's JSON body.
 */
package com.jallerel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {
    public static final String SWITCHES_PATH = "/app/china2.json";
    public final List<String> calls = new CopyOnWriteArrayList<>();
    public volatile String switches;
    private final HttpServer server;

    public StandInServer() throws IOException {
        switches = new String(StandInServer.class.getResourceAsStream("switches.json").readAllBytes(), StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(SWITCHES_PATH, exchange -> reply(exchange, switches));
        // Every function name gets the same fixed result, with no check of method, headers or
        // keys, unlike LeanCloud, which runs the named function.
        server.createContext("/1.1/call/", exchange -> {
            calls.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            reply(exchange, "{\"result\":\"ok\"}");
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
