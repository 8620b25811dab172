package com.calldorado.ui.news.fetch;

/** The answer to a live-news article request (LiveNewsHandler): the article text, or an error. */
public interface ContentFetchListener {
    void onError();

    void onContentFetched(String content);
}
