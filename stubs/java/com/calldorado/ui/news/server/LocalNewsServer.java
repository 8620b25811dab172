/*
 * Local replacement of the live-news server the after-call news sheet reads (NewsDataSource): no
 * news server is reachable here. It runs on this machine (127.0.0.1) and is reached through the
 * news server URL setting (ClientConfig.getNewsServerUrl, default from the string resource
 * cdo_news_server_url). It has no canned news: it serves what it stores.
 *   POST <base>topics   {"id","name"}                                  stores a topic
 *   POST <base>news     {"id","topic_id","title","subtitle","description","content","content_url",
 *                        "url","image_url","image_tag","source":{"id","name"},"published_at"}
 *                                                                      stores a news item
 *   GET  <base>topics                 -> {"topics":[...]} in the order stored
 *   GET  <base>news?topic=ID          -> {"news":[...]} the topic's items in the order stored
 * A second POST with the same id replaces the stored entry. A news item without "id" or
 * "topic_id", a topic without "id", or a GET news without topic gets 400.
 */
package com.calldorado.ui.news.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LocalNewsServer {

	public static final String PATH = "/news/";

	private final HttpServer server;
	private final Map<String, JsonObject> topics = new LinkedHashMap<>();
	private final Map<String, JsonObject> news = new LinkedHashMap<>();

	/** Listens on 127.0.0.1 at the given port; 0 takes a free one. */
	public LocalNewsServer(int port) throws IOException {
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

	/** The base URL for the news server URL setting. */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + PATH;
	}

	/** Stores a topic, as POST topics does. */
	public synchronized void putTopic(JsonObject topic) {
		topics.put(topic.get("id").getAsString(), topic);
	}

	/** Stores a news item, as POST news does. */
	public synchronized void putNews(JsonObject item) {
		item.get("topic_id").getAsString();
		news.put(item.get("id").getAsString(), item);
	}

	private synchronized JsonObject listTopics() {
		JsonArray array = new JsonArray();
		for (JsonObject topic : topics.values()) {
			array.add(topic);
		}
		JsonObject reply = new JsonObject();
		reply.add("topics", array);
		return reply;
	}

	private synchronized JsonObject listNews(String topicId) {
		JsonArray array = new JsonArray();
		for (JsonObject item : news.values()) {
			if (topicId.equals(item.get("topic_id").getAsString())) {
				array.add(item);
			}
		}
		JsonObject reply = new JsonObject();
		reply.add("news", array);
		return reply;
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status;
		String body;
		String path = exchange.getRequestURI().getPath();
		String method = exchange.getRequestMethod();
		try {
			if (path.equals(PATH + "topics") && "GET".equals(method)) {
				status = 200;
				body = listTopics().toString();
			} else if (path.equals(PATH + "news") && "GET".equals(method)) {
				String topic = parseQuery(exchange.getRequestURI().getRawQuery()).get("topic");
				if (topic == null) {
					status = 400;
					body = "{\"message\":\"topic missing\"}";
				} else {
					status = 200;
					body = listNews(topic).toString();
				}
			} else if ((path.equals(PATH + "topics") || path.equals(PATH + "news")) && "POST".equals(method)) {
				JsonObject entry = readJson(exchange.getRequestBody());
				if (path.endsWith("topics")) {
					putTopic(entry);
				} else {
					putNews(entry);
				}
				status = 201;
				body = entry.toString();
			} else {
				status = 404;
				body = "{\"message\":\"not found\"}";
			}
		} catch (RuntimeException e) {
			status = 400;
			body = "{\"message\":\"bad request\"}";
		}
		byte[] reply = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	private static JsonObject readJson(InputStream in) throws IOException {
		String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		JsonElement element = JsonParser.parseString(text);
		return element.getAsJsonObject();
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> map = new HashMap<>();
		if (raw == null) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	/** Runs the server on its own: java LocalNewsServer [port] (default 8222). */
	public static void main(String[] args) throws IOException {
		LocalNewsServer server = new LocalNewsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8222);
		server.start();
		System.out.println("News server at " + server.getUrl());
	}
}
