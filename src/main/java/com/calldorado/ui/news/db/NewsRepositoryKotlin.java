package com.calldorado.ui.news.db;

import android.content.Context;

import common.Logger;

import com.calldorado.ui.news.data.NewsDataSource;
import com.calldorado.ui.news.data.TopicItemKotlin;

import java.util.List;

/**
 * Loads topics with their news items from NewsDataSource on a background thread.
 */
public class NewsRepositoryKotlin {

    private static final String TAG = "NewsRepositoryKotlin";

    /** Receives all topics (an empty list when the server cannot be read). */
    public interface OnGetAllTopicsCompleteTest {
        void onTopicsLoaded(List<TopicItemKotlin> list);
    }

    /** Receives one topic with its news items, or null when it is unknown or unreadable. */
    public interface OnTopicLoadedListener {
        void onTopicLoaded(TopicItemKotlin topic);
    }

    private final Context context;

    public NewsRepositoryKotlin(Context context) {
        this.context = context;
    }

    public void loadTopic(String topicId, OnTopicLoadedListener listener) {
        new Thread(() -> {
            TopicItemKotlin found = null;
            try {
                for (TopicItemKotlin topic : NewsDataSource.fetchTopics(context)) {
                    if (topic.getTopicId().equals(topicId)) {
                        topic.setNewsItems(NewsDataSource.fetchNews(context, topicId));
                        found = topic;
                        break;
                    }
                }
            } catch (Exception e) {
                Logger.log(TAG, "loadTopic: " + e.getMessage());
            }
            listener.onTopicLoaded(found);
        }).start();
    }
}
