package com.calldorado.ui.aftercall.card_views;

/** One headline of the after-call news card, as NewsCardDbHelper stores it. */
public class NewsItem {
    public String title;
    public String description;
    public String date;
    public String link;
    public String publisher;
}
