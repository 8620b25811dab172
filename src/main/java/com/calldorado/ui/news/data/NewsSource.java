package com.calldorado.ui.news.data;

/**
 * Publisher of a news item.
 */
public final class NewsSource {
    private final String id;
    private final String name;

    public NewsSource(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
