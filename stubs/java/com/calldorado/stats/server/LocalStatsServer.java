/*
 * Local replacement of the SDK's stats server: no server of the SDK is reachable here. It runs on
 * this machine (127.0.0.1) and is reached through the stats server URL setting (StatsConfig,
 * default from the string resource cdo_stats_server_url). It takes what StatsCommunicationService
 * posts: a JSON object describing the sender directly followed by a JSON array of events; it keeps
 * the events it received per installation and answers 200, or 400 for a body it can't read.
 */
package com.calldorado.stats.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalStatsServer {

	public static final String PATH = "/stats";

	private final HttpServer server;
	/** Event names received, by installation id. */
	private final Map<String, List<String>> eventsByInstallation = new LinkedHashMap<>();
	private int batches;

	/** Listens on 127.0.0.1 at the given port; 0 takes a free one. */
	public LocalStatsServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + PATH;
	}

	public synchronized int getBatchCount() {
		return batches;
	}

	public synchronized List<String> getEvents(String installationId) {
		List<String> events = eventsByInstallation.get(installationId);
		return events == null ? Collections.<String>emptyList() : new ArrayList<>(events);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status;
		if (!"POST".equals(exchange.getRequestMethod())) {
			status = 405;
		} else {
			status = receive(exchange.getRequestBody()) ? 200 : 400;
		}
		byte[] reply = (status == 200 ? "OK" : "ERROR").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	private boolean receive(InputStream body) {
		try {
			JsonReader reader = new JsonReader(new InputStreamReader(body, StandardCharsets.UTF_8));
			reader.setLenient(true);
			JsonElement user = JsonParser.parseReader(reader);
			JsonElement events = JsonParser.parseReader(reader);
			if (!user.isJsonObject() || !events.isJsonArray()) {
				return false;
			}
			JsonObject userObject = user.getAsJsonObject();
			JsonArray eventArray = events.getAsJsonArray();
			if (!userObject.has("installationId") || eventArray.size() == 0) {
				return false;
			}
			List<String> names = new ArrayList<>();
			for (JsonElement event : eventArray) {
				names.add(event.getAsJsonObject().get("event").getAsString());
			}
			synchronized (this) {
				String installationId = userObject.get("installationId").getAsString();
				List<String> stored = eventsByInstallation.get(installationId);
				if (stored == null) {
					stored = new ArrayList<>();
					eventsByInstallation.put(installationId, stored);
				}
				stored.addAll(names);
				batches++;
			}
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** Runs the server on its own: java LocalStatsServer [port] (default 8219). */
	public static void main(String[] args) throws IOException {
		LocalStatsServer server = new LocalStatsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8219);
		server.start();
		System.out.println("Stats server at " + server.getUrl());
	}
}
