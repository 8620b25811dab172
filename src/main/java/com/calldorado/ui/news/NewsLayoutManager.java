package com.calldorado.ui.news;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list layout of the live-news sheet.
 */
public class NewsLayoutManager extends LinearLayoutManager {

    public NewsLayoutManager(Context context) {
        super(context);
    }
}
