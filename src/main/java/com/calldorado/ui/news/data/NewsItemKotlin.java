package com.calldorado.ui.news.data;

/**
 * One news item of a topic. The ids "-1" (loading placeholder) and "-2" (ad slot) mark the
 * adapter's non-news rows. The content is the article body; it is empty until fetched.
 */
public final class NewsItemKotlin {
    private final String id;
    private final String topicId;
    private final String title;
    private final String subtitle;
    private final String description;
    private String content;
    private final String contentUrl;
    private final String url;
    private final String imageUrl;
    private final String imageTag;
    private final NewsSource source;
    private final String publishedAt;

    public NewsItemKotlin(String id, String topicId, String title, String subtitle, String description,
                          String content, String contentUrl, String url, String imageUrl, String imageTag,
                          NewsSource source, String publishedAt) {
        this.id = id;
        this.topicId = topicId;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.content = content;
        this.contentUrl = contentUrl;
        this.url = url;
        this.imageUrl = imageUrl;
        this.imageTag = imageTag;
        this.source = source;
        this.publishedAt = publishedAt;
    }

    public String getId() { return id; }

    public String getTopicId() { return topicId; }

    public String getTitle() { return title; }

    public String getSubtitle() { return subtitle; }

    public String getDescription() { return description; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getContentUrl() { return contentUrl; }

    public String getUrl() { return url; }

    public String getImageUrl() { return imageUrl; }

    public String getImageTag() { return imageTag; }

    public NewsSource getSource() { return source; }

    /** The publication time, an ISO-8601 text (e.g. 2026-12-18T14:00:00Z). */
    public String getPublishedAt() { return publishedAt; }

    /** The list sorts and dates its rows by the publication time. */
    public String getDate() { return publishedAt; }
}
