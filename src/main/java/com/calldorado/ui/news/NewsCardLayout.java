package com.calldorado.ui.news;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ui.data_models.ColorCustomization;
import com.calldorado.ui.news.data.NewsItemKotlin;
import com.calldorado.util.CustomizationUtil;

import java.util.List;

/**
 * A card for one news item of a list: the item at the given index (counted round the list), its
 * title and source. A click on the card reports the item's topic id; with showAction an action
 * line below does the same through onActionClicked. With no items the card stays empty.
 */
public class NewsCardLayout extends LinearLayout {

    public interface OnCardClickedListener {
        void onCardClicked(String topicId);

        void onActionClicked(String topicId);
    }

    private NewsItemKotlin newsItem;
    private OnCardClickedListener listener;

    public NewsCardLayout(List<NewsItemKotlin> items, boolean showAction, int index, Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = CustomizationUtil.dpToPx(context, 16);
        setPadding(padding, padding / 2, padding, padding / 2);
        if (items == null || items.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        newsItem = items.get(Math.max(index, 0) % items.size());
        ColorCustomization colors = CalldoradoApplication.getInstance(context).getColorCustomization();

        TextView title = new TextView(context);
        title.setText(newsItem.getTitle());
        title.setTextColor(colors.getTextColor());
        title.setTextSize(16);
        addView(title);

        TextView source = new TextView(context);
        source.setText(newsItem.getSource() != null ? newsItem.getSource().getName() : "");
        source.setTextColor(colors.getTextColor());
        addView(source);

        setOnClickListener(v -> {
            if (listener != null) {
                listener.onCardClicked(newsItem.getTopicId());
            }
        });

        if (showAction) {
            TextView action = new TextView(context);
            action.setText(newsItem.getUrl());
            action.setTextColor(colors.getAccentColor(context));
            action.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onActionClicked(newsItem.getTopicId());
                }
            });
            addView(action);
        }
    }

    public void setOnCardClicked(OnCardClickedListener listener) {
        this.listener = listener;
    }

    public NewsItemKotlin getNewsItem() {
        return newsItem;
    }
}
