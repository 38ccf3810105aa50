package com.garmedex.mediationlayer.network;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the mediation backend, a server that can't be had here: an HTTP server on loopback
 * that keeps and prints each analytics event it gets, and answers a capping question by counting
 * the questions for that app, type and placement: capped once the count reaches its cap.
 */
public class MediationBackend {

    private final HttpServer server;
    private final List<JSONObject> events = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> cappingQuestions = new HashMap<>();

    public MediationBackend(final int cap) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/event", exchange -> {
            JSONObject event = read(exchange);
            System.out.println("backend got " + event);
            events.add(event);
            answer(exchange, "ok");
        });
        server.createContext("/capping", exchange -> {
            JSONObject question = read(exchange);
            String key = question.optString("app_id") + "/" + question.optString("type") + "/" + question.optString("location");
            int count;
            synchronized (cappingQuestions) {
                count = cappingQuestions.merge(key, 1, Integer::sum);
            }
            answer(exchange, String.valueOf(count >= cap));
        });
        server.start();
    }

    /**
     * @return the address to give Request.setBackendUrl
     */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public List<JSONObject> events() {
        return events;
    }

    public void stop() {
        server.stop(0);
    }

    private static JSONObject read(HttpExchange exchange) throws IOException {
        try {
            return new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
