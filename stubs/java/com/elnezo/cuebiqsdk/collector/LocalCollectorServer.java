/*
 * Local replacement of the location SDK's collector server: no server of the SDK is reachable
 * here. It runs on this machine (127.0.0.1) and is reached through the SDK's base URL setting, the
 * manifest metadata com.elnezo.cuebiqsdk.API_BASE_URL. It answers the coverage and the SDK
 * settings from its own stored state (setCoverage, setSettings), echoes the caller's address, and
 * keeps what the SDK posts (flushes, consents, advertising id and location-service status), by kind.
 * Request bodies may come gzip-compressed, as the SDK sends them.
 */
package com.elnezo.cuebiqsdk.collector;

import com.google.gson.JsonObject;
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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class LocalCollectorServer {

    /** Kinds of posted bodies, as getPosted takes them. */
    public static final String FLUSH = "flush";
    public static final String CONSENT = "appspecific";
    public static final String ADVERTISING = "advertising";
    public static final String LOCATION_SERVICES = "locationservices";

    private final HttpServer server;
    private final Map<String, List<String>> posted = new LinkedHashMap<>();
    private boolean countryOpen = true;
    private boolean gdprCountry = true;
    private int retryInMinutes = 60;
    private JsonObject settings = new JsonObject();
    private int coverageRequests;

    /** Listens on 127.0.0.1 at the given port; 0 takes a free one. */
    public LocalCollectorServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the SDK resolves its paths against (with the trailing slash it needs). */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void setCoverage(boolean countryOpen, boolean gdprCountry, int retryInMinutes) {
        this.countryOpen = countryOpen;
        this.gdprCountry = gdprCountry;
        this.retryInMinutes = retryInMinutes;
    }

    /** The SDK settings answered from now on, as a JSON object of SDKSettingsResponse fields. */
    public synchronized void setSettings(JsonObject settings) {
        this.settings = settings.deepCopy();
    }

    public synchronized int getCoverageRequests() {
        return coverageRequests;
    }

    /** The JSON bodies posted of one kind, oldest first. */
    public synchronized List<String> getPosted(String kind) {
        List<String> bodies = posted.get(kind);
        return bodies == null ? Collections.emptyList() : new ArrayList<>(bodies);
    }

    private synchronized void keep(String kind, String body) {
        posted.computeIfAbsent(kind, k -> new ArrayList<>()).add(body);
        notifyAll();
    }

    /** Waits up to timeoutMillis for at least count bodies of a kind; true when they came. */
    public synchronized boolean awaitPosted(String kind, int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (getPosted(kind).size() < count) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    private synchronized JsonObject coverage() {
        JsonObject cs = new JsonObject();
        cs.addProperty("countryOpen", countryOpen);
        cs.addProperty("gdprcountry", gdprCountry);
        cs.addProperty("d", retryInMinutes);
        JsonObject reply = new JsonObject();
        reply.add("cs", cs);
        return reply;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String[] parts = path.replaceAll("^/+", "").split("/");
            String method = exchange.getRequestMethod();
            if ("GET".equals(method) && parts.length == 3 && parts[0].equals("bea") && parts[2].equals("coverage")) {
                synchronized (this) {
                    coverageRequests++;
                }
                reply(exchange, 200, coverage().toString(), null);
            } else if ("GET".equals(method) && path.equals("/bea/echo")) {
                JsonObject echo = new JsonObject();
                echo.addProperty("ipAddr", exchange.getRemoteAddress().getAddress().getHostAddress());
                reply(exchange, 200, echo.toString(), null);
            } else if ("POST".equals(method) && parts.length == 2 && parts[0].equals("bea")) {
                keep(FLUSH, body(exchange));
                reply(exchange, 200, coverage().toString(), null);
            } else if ("GET".equals(method) && parts.length == 7 && parts[0].equals("devices") && parts[6].equals("settings")) {
                String json;
                synchronized (this) {
                    json = settings.toString();
                }
                String etag = "\"" + Integer.toHexString(json.hashCode()) + "\"";
                if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                    reply(exchange, 304, null, null);
                } else {
                    reply(exchange, 200, json, etag);
                }
            } else if ("POST".equals(method) && parts.length >= 5 && parts[0].equals("devices") && parts[2].equals("permissions")) {
                keep(parts[3], body(exchange));
                reply(exchange, 200, "{}", null);
            } else {
                reply(exchange, 404, "{}", null);
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, "{}", null);
        } finally {
            exchange.close();
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static void reply(HttpExchange exchange, int code, String json, String etag) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        if (etag != null) {
            exchange.getResponseHeaders().set("etag", etag);
            // the SDK reads max-age from the third item
            exchange.getResponseHeaders().set("cache-control", "public, must-revalidate, max-age=3600");
        }
        if (json == null) {
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server on its own: java LocalCollectorServer [port] (default 8765). */
    public static void main(String[] args) throws IOException {
        LocalCollectorServer server = new LocalCollectorServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        server.start();
        System.out.println("Collector server at " + server.getUrl());
    }
}
