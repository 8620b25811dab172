package com.calldorado.ui.news.data;

import android.content.Context;

import com.calldorado.CalldoradoApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the live-news topics and their items from the news server (ClientConfig#getNewsServerUrl):
 * GET base + "topics" gives {"topics":[{"id","name"}]}, GET base + "news?topic=ID" gives
 * {"news":[item, ...]}. Calls block; callers run them off the main thread.
 */
public final class NewsDataSource {

    public static final Companion Companion = new Companion();

    private static Context appContext;

    public static final class Companion {
        private Companion() {
        }

        public void initialize(Context context) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    private NewsDataSource() {
    }

    private static String baseUrl(Context context) {
        if (appContext == null) {
            Companion.initialize(context);
        }
        return CalldoradoApplication.getInstance(appContext).getConfigs().getClientConfig().getNewsServerUrl();
    }

    public static List<TopicItemKotlin> fetchTopics(Context context) throws IOException, JSONException {
        JSONArray array = new JSONObject(get(baseUrl(context) + "topics")).optJSONArray("topics");
        List<TopicItemKotlin> topics = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject topic = array.getJSONObject(i);
            topics.add(new TopicItemKotlin(topic.getString("id"), topic.optString("name")));
        }
        return topics;
    }

    public static List<NewsItemKotlin> fetchNews(Context context, String topicId) throws IOException, JSONException {
        JSONArray array = new JSONObject(get(baseUrl(context) + "news?topic=" + URLEncoder.encode(topicId, "UTF-8"))).optJSONArray("news");
        List<NewsItemKotlin> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            JSONObject source = item.optJSONObject("source");
            items.add(new NewsItemKotlin(item.getString("id"), item.optString("topic_id", topicId),
                    item.optString("title"), item.optString("subtitle"), item.optString("description"),
                    item.optString("content"), item.optString("content_url"), item.optString("url"),
                    item.optString("image_url"), item.optString("image_tag"),
                    new NewsSource(source != null ? source.optString("id") : "", source != null ? source.optString("name") : ""),
                    item.optString("published_at")));
        }
        return items;
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("news server answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
