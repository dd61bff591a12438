/*
 * No Parse headers such as the application id are checked, whereas Parse Server answers 403
 * unauthorized when that id is missing or wrong.
 */
package com.calrelin.android.server;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the game's Parse server (not in this repository), on this machine: every cloud
 * function, POST .../functions/NAME, answers {"result": the JSON body it got}.
 */
public class CloudFunctionServer {
    private static final String TAG = "CloudFunctionServer";

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", CloudFunctionServer::handle);
        server.start();
        Log.d(TAG, "listening on " + port);
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Log.d(TAG, exchange.getRequestMethod() + " " + path + " " + body);
        int status = 404;
        String answer = "{\"code\":141,\"error\":\"no such function\"}";
        if ("POST".equals(exchange.getRequestMethod()) && path.matches(".*/functions/[^/]+")) {
            status = 200;
            answer = "{\"result\":" + (body.isEmpty() ? "{}" : body) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
