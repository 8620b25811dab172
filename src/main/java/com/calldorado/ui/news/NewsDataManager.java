package com.calldorado.ui.news;

import android.content.Context;

import common.Logger;

import com.calldorado.ui.news.data.NewsDataSource;
import com.calldorado.ui.news.data.NewsItemKotlin;
import com.calldorado.ui.news.data.TopicItemKotlin;
import com.calldorado.ui.news.db.NewsRepositoryKotlin;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the live-news sheet to its data: the topic list and the news of one topic, read from
 * the news server on a background thread and handed to the listener on that thread.
 */
public final class NewsDataManager {

    private static final String TAG = "NewsDataManager";
    private static NewsDataManager instance;

    /** Receives the news of a topic (an empty list when the server cannot be read). */
    public interface OnTopicsListFetchedListener {
        void onTopicsListFetched(List<NewsItemKotlin> list);
    }

    private final Context context;

    private NewsDataManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized NewsDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new NewsDataManager(context);
        }
        return instance;
    }

    public void getAllTopics(NewsRepositoryKotlin.OnGetAllTopicsCompleteTest listener) {
        new Thread(() -> {
            List<TopicItemKotlin> topics = new ArrayList<>();
            try {
                topics = NewsDataSource.fetchTopics(context);
            } catch (Exception e) {
                Logger.log(TAG, "getAllTopics: " + e.getMessage());
            }
            listener.onTopicsLoaded(topics);
        }).start();
    }

    public void getNewsForTopic(String topicId, OnTopicsListFetchedListener listener) {
        new Thread(() -> {
            List<NewsItemKotlin> news = new ArrayList<>();
            try {
                news = NewsDataSource.fetchNews(context, topicId);
            } catch (Exception e) {
                Logger.log(TAG, "getNewsForTopic: " + e.getMessage());
            }
            listener.onTopicsListFetched(news);
        }).start();
    }
}
