/*
 * A RecyclerView adapter that shows a list of news cards mixed with shimmer placeholder rows and
 * ad slots, all kept in one list and told apart by item id: "-1" marks a placeholder, "-2" marks
 * an ad slot, and any other id is a news item. The constructor and any empty setData fill the list
 * with placeholders. A non-empty setData sorts the items newest first, inserts ad markers on a
 * background thread, then swaps the list in on the main thread, guarded by a version counter.
 * getItemViewType turns ids and position into view types that choose the layout and binding. The
 * first real card expands fetched content, and each ad position loads its ad once and caches the
 * result.
 */
package com.calldorado.ui.news.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import core.Logger;
import core.LocalizedStrings;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.AdLoader2;
import com.calldorado.ad.AdResultSet;
import com.calldorado.android.R;
import com.calldorado.receivers.chain.LiveNewsHandler;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.data_models.ColorCustomization;
import com.calldorado.ui.news.fetch.ContentFetchListener;
import com.calldorado.ui.news.NewsTextFormatter;
import com.calldorado.ui.news.data.NewsItemKotlin;
import com.calldorado.ui.news.data.NewsSource;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.IntentUtil;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public final class LiveNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for every row, replaced as a whole by the runnable that setData posts; each
     * bind and click reads it by the holder's current adapter position.
     */
    List<NewsItemKotlin> newsItems;

    /**
     * Stays false until the first non-empty setData, and picks that call's 600 ms refresh delay.
     */
    private boolean dataLoaded;
    /**
     * Incremented on every setData call, including empty ones; a posted refresh applies only if
     * its captured version still matches, so only the most recent call takes effect.
     */
    private int dataVersion;
    private OnNewsClickListener listener;
    Context context;
    /**
     * Positions that have already started an ad request in the current data set; setData clears it
     * so a new list requests fresh ads.
     */
    private ArrayList<Integer> loadedAdPositions;
    /**
     * Ad results keyed by adapter position, written by the AdLoader2 callback and read back when a
     * recycled holder is bound to the same position again.
     */
    private HashMap<Integer, AdResultSet> loadedAds;
    /**
     * Used only for its measured height, which sets how far apart setData places ad markers.
     */
    RecyclerView recyclerView;

    public interface OnNewsClickListener {
        void onItemClick(NewsItemKotlin item, int position);
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so the placeholder fill below
     * clears the caller's list and puts ten placeholders in it.
     */
    public LiveNewsAdapter(Context context, RecyclerView recyclerView, List<NewsItemKotlin> list, OnNewsClickListener listener) {
        this.dataLoaded = false;
        this.loadedAdPositions = new ArrayList<>();
        this.loadedAds = new HashMap<>();
        this.context = context;
        this.newsItems = list;
        this.listener = listener;
        this.recyclerView = recyclerView;
        populatePlaceholderData();
    }

    /**
     * The ten items carry id "-1" and a null source; getItemViewType sends them to the shimmer
     * type, so the binding that reads getSource() never runs for them.
     */
    private void populatePlaceholderData() {
        Logger.log("LiveNewsAdapter", "populatePlaceholderData: ");
        this.newsItems.clear();
        for (int i = 0; i < 10; i++) {
            this.newsItems.add(new NewsItemKotlin("-1", "", "", "", "", "", "", "", "", "", null, ""));
        }
        notifyDataSetChanged();
    }

    public final void setData(List<NewsItemKotlin> list) {
        int i;
        final int version = ++this.dataVersion;
        // The version was already bumped, so an empty or null list also cancels a refresh still
        // pending from an earlier call before the placeholders return.
        if (list == null || list.isEmpty()) {
            populatePlaceholderData();
            return;
        }
        // Only the first real load delays the refresh by 600 ms. Later loads refresh with no added
        // delay.
        if (!this.dataLoaded) {
            i = 600;
        } else {
            i = 0;
        }
        this.dataLoaded = true;
        Logger.log("LiveNewsAdapter", "setData: ".concat(String.valueOf(i)));
        final int delay = i;
        try {
            // Compares o2 to o1 so later timestamps come first; a date that fails to parse makes
            // the comparison return -1, and any exception from the sort itself is swallowed,
            // leaving the list in whatever order it reached.
            Collections.sort(list, new Comparator() {
                public final int compare(Object o1, Object o2) {
                    try {
                        return Long.valueOf(NewsTextFormatter.parseTimestamp(((NewsItemKotlin) o2).getDate())).compareTo(Long.valueOf(NewsTextFormatter.parseTimestamp(((NewsItemKotlin) o1).getDate())));
                    } catch (Exception e) {
                        return -1;
                    }
                }
            });
        } catch (Exception unused) {
        }
        // Inserts an ad item roughly once per visible screen of news items
        new Thread() {
            public final void run() {
                super.run();
                try {
                    // Example: a measured height of 1840 px with 92 dp at density 2 (184 px) gives
                    // ceil = 10, so markers go in at 1, 11, 21 and so on; each insert shifts later
                    // items, so nine news items sit between two markers. A height of 0 gives ceil
                    // = 0 and no markers. The bound re-reads list.size(), which grows with each
                    // insert.
                    double measuredHeight = recyclerView.getMeasuredHeight();
                    double convertDpToPixel = CustomizationUtil.convertDpToPixel(92, context);
                    int ceil = (int) Math.ceil(measuredHeight / convertDpToPixel);
                    for (int i = 1; ceil > 0 && i <= list.size(); i += ceil) {
                        list.add(i, new NewsItemKotlin("-2", "", "", "", "", "", "", "", "", "", new NewsSource("", ""), ""));
                    }
                } catch (Exception unused) {
                }
                // The list is changed on this background thread before the post, and the adapter
                // only sees it once the main-thread runnable installs it.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // A later setData has replaced this list in the meantime.
                    if (version != LiveNewsAdapter.this.dataVersion) {
                        return;
                    }
                    // The adapter now holds the caller's list itself, with the ad markers added to
                    // it.
                    LiveNewsAdapter.this.newsItems = list;
                    LiveNewsAdapter.this.notifyDataSetChanged();
                }, delay);
            }
        }.start();
        // Runs on the calling thread right away, before the delayed refresh, so ads bound for the
        // old list stop counting as loaded.
        this.loadedAdPositions.clear();
        this.loadedAds.clear();
    }

    /**
     * Gives the same newest-first ordering as setData, with the same handling of dates that fail
     * to parse, for a list sorted outside the adapter.
     */
    public static void sortByDate(List<NewsItemKotlin> list) {
        try {
            Collections.sort(list, new Comparator() {
                public final int compare(Object o1, Object o2) {
                    try {
                        return Long.valueOf(NewsTextFormatter.parseTimestamp(((NewsItemKotlin) o2).getDate())).compareTo(Long.valueOf(NewsTextFormatter.parseTimestamp(((NewsItemKotlin) o1).getDate())));
                    } catch (Exception e) {
                        return -1;
                    }
                }
            });
        } catch (Exception unused) {
        }
    }

    /**
     * Holds the shimmer view of a placeholder row; onBindViewHolder starts the animation on each
     * bind.
     */
    public final class ShimmerViewHolder extends RecyclerView.ViewHolder {
        ShimmerFrameLayout shimmer;

        public ShimmerViewHolder(View view) {
            super(view);
            this.shimmer = (ShimmerFrameLayout) view.findViewById(R.id.cdo_livenews_shimmering_placeholder);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 0) {
            return new NewsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cdo_livenews_layout, viewGroup, false));
        }
        if (i == 2) {
            return new ShimmerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cdo_livenews_item_placeholder, viewGroup, false));
        }
        if (i == 3) {
            return new NewsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cdo_livenews_layout_first, viewGroup, false));
        }
        return new AdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cdo_aftercall_news_ad_layout, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        try {
            if (viewHolder.getItemViewType() != 0 && viewHolder.getItemViewType() != 3) {
                if (viewHolder.getItemViewType() == 1) {
                    final AdViewHolder adViewHolder = (AdViewHolder) viewHolder;
                    // Each adapter position requests an ad only once per data set. Rebinding a
                    // recycled holder at the same position does not request again: the holder is
                    // cleared and shows the result that position already loaded.
                    if (!this.loadedAdPositions.contains(i)) {
                        Logger.log("LiveNewsAdapter", "onBindViewHolder: New AD ".concat(String.valueOf(i)));
                        adViewHolder.adContainer.removeAllViews();
                        this.loadedAdPositions.add(i);
                        // The callback stores the result under this position and shows it with
                        // newLoad true, which is the only path that sends the stats event.
                        new AdLoader2(this.context, adResultSet -> {
                            this.loadedAds.put(i, adResultSet);
                            showAd(adViewHolder, adResultSet, true);
                        }, AdLoader2.AdPlacement.NEWS_PLACEMENT, AdResultSet.LoadedFrom.LIVE_NEWS);
                    } else {
                        adViewHolder.adContainer.removeAllViews();
                        // The cached entry is null while the first request for this position is
                        // still pending, and showAd then hides the container.
                        showAd(adViewHolder, this.loadedAds.get(i), false);
                    }
                } else if (viewHolder.getItemViewType() == 2) {
                    ((ShimmerViewHolder) viewHolder).shimmer.startShimmer();
                }
            } else {
                final NewsViewHolder newsViewHolder = (NewsViewHolder) viewHolder;
                // Items are read at getAdapterPosition() rather than the bound position i, so the
                // text and both click handlers follow the holder's current position.
                newsViewHolder.title.setText(this.newsItems.get(newsViewHolder.getAdapterPosition()).getTitle());
                newsViewHolder.date.setText(NewsTextFormatter.formatDate(this.context, this.newsItems.get(newsViewHolder.getAdapterPosition()).getDate()));
                newsViewHolder.description.setText(this.newsItems.get(newsViewHolder.getAdapterPosition()).getDescription());
                newsViewHolder.link.setText(this.newsItems.get(newsViewHolder.getAdapterPosition()).getSource().getName());
                newsViewHolder.link.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        openLink(newsViewHolder, view);
                    }
                });
                newsViewHolder.expandButton.setVisibility(View.VISIBLE);
                NewsTextFormatter.loadImage(this.context, this.newsItems.get(newsViewHolder.getAdapterPosition()).getImageUrl(), newsViewHolder.image, newsViewHolder.shimmer, this.newsItems.get(newsViewHolder.getAdapterPosition()).getImageTag());
                newsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        onItemClick(newsViewHolder, view);
                    }
                });
                // Only the first real card shows article content instead of the description. If
                // the item's content is empty, it shows the loading text and asks LiveNewsHandler
                // to fetch content by item id.
                if (viewHolder.getItemViewType() == 3) {
                    if (this.newsItems.get(newsViewHolder.getAdapterPosition()).getContent().isEmpty()) {
                        final String fallbackDescription = this.newsItems.get(newsViewHolder.getAdapterPosition()).getDescription();
                        newsViewHolder.description.setText(LocalizedStrings.getInstance(this.context).loadingText);
                        LiveNewsHandler.sendLiveNewsIntent(this.context, this.newsItems.get(newsViewHolder.getAdapterPosition()).getId(), new ContentFetchListener() {
                            @Override
                            public final void onError() {
                                Logger.log("LiveNewsAdapter", "onError: ");
                                // On error the description captured before the request is
                                // restored, posted to the main looper so the TextView is changed
                                // on the UI thread.
                                new Handler(Looper.getMainLooper()).post(() -> newsViewHolder.description.setText(fallbackDescription));
                            }

                            @Override
                            public final void onContentFetched(String str) {
                                Logger.log("LiveNewsAdapter", "onContentFetched: ");
                                try {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        public final void run() {
                                            // Fetched content goes through the same 350-character
                                            // truncation as stored content.
                                            applyContent(newsViewHolder, str);
                                        }
                                    });
                                } catch (Exception unused) {
                                }
                            }

                            private void applyContent(NewsViewHolder newsViewHolder, String str) {
                                newsViewHolder.description.setText(LiveNewsAdapter.this.truncateText(str));
                            }
                        });
                        // Returns so the stored-content branch below does not overwrite the
                        // loading text.
                        return;
                    }
                    newsViewHolder.description.setText(truncateText(this.newsItems.get(newsViewHolder.getAdapterPosition()).getContent()));
                }
            }
        } catch (Exception unused) {
        }
    }

    private void openLink(NewsViewHolder newsViewHolder, View view) {
        // Opens the item's URL through IntentUtil. The news source name shown in the link view is
        // only the label.
        IntentUtil.webPageIntent(this.context, this.newsItems.get(newsViewHolder.getAdapterPosition()).getUrl());
    }

    private void onItemClick(NewsViewHolder newsViewHolder, View view) {
        // Passes the listener the item and its current adapter position, which counts ad markers,
        // so it is not an index into the caller's original list.
        this.listener.onItemClick(this.newsItems.get(newsViewHolder.getAdapterPosition()), newsViewHolder.getAdapterPosition());
    }

    private void showAd(AdViewHolder adViewHolder, AdResultSet adResultSet, boolean newLoad) {
        // A null result and a result without fill are handled the same way: the container is
        // hidden so the slot takes no space.
        boolean noFill = true;
        try {
            if (adResultSet == null) {
                Logger.log("LiveNewsAdapter", "adResultSet is null..returning");
            } else if (!adResultSet.hasFill()) {
                Logger.log("LiveNewsAdapter", "adResultSet does not have a fill..returning");
            } else {
                noFill = false;
            }
            if (noFill) {
                adViewHolder.adContainer.setVisibility(View.GONE);
                return;
            }
            adViewHolder.adContainer.setVisibility(View.VISIBLE);
            // Only a new load sends the stats event, not showing a loaded ad again. The event name
            // ends with the ad's ordinal, for example "live_news_card_ad_loaded_list_2" for the
            // second ad in the list.
            if (newLoad) {
                StatsReceiver.broadcastStats(this.context, "live_news_card_ad_loaded_list_" + countAdSlots(adViewHolder.getAdapterPosition()), null);
            }
            // The ad view is added only to an empty container, so a repeated callback does not
            // stack views. It is first taken out of the container that showed it before.
            if (adViewHolder.adContainer.getChildCount() == 0) {
                View adView = adResultSet.getAdProvider().getAdView();
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adViewHolder.adContainer.addView(adView);
            }
        } catch (Exception unused) {
        }
    }

    // Ordinal of the ad at the given position: one plus the ad items before it
    private int countAdSlots(int i) {
        int ordinal = 1;
        try {
            // Example: with markers at positions 1 and 11, position 11 sees one marker before it
            // and gets ordinal 2.
            for (int i3 = 0; i3 < i; i3++) {
                if (this.newsItems.get(i3).getId().equalsIgnoreCase("-2")) {
                    ordinal++;
                }
            }
        } catch (Exception unused) {
        }
        return ordinal;
    }

    private CharSequence truncateText(String str) {
        // Keeps at most the first 350 characters. "..." and the read-more text are added even when
        // the string is shorter, so a 120-character text becomes those 120 characters followed by
        // "..." and the read-more label.
        int min = Math.min(str.length(), 350);
        String readMore = LocalizedStrings.getInstance(this.context).readMoreText;
        final ReadMoreSpan readMoreSpan = new ReadMoreSpan((byte) 0);
        SpannableStringBuilder append = new SpannableStringBuilder(str, 0, min).append("...").append(readMore);
        // The span covers only the read-more text.
        append.setSpan(readMoreSpan, append.length() - readMore.length(), append.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return append;
    }

    @Override
    public final int getItemViewType(int i) {
        // The id checks come before the position check, so a placeholder or ad marker at position
        // 0 keeps its own type, and only a real item at 0 becomes type 3.
        if (this.newsItems.get(i).getId().equalsIgnoreCase("-2")) {
            return 1;
        }
        if (this.newsItems.get(i).getId().equalsIgnoreCase("-1")) {
            return 2;
        }
        if (i == 0) {
            return 3;
        }
        return 0;
    }

    @Override
    public final int getItemCount() {
        // A null list shows no rows; setData's posted refresh always installs a non-null list.
        if (this.newsItems == null) {
            return 0;
        }
        return this.newsItems.size();
    }

    /**
     * Holds the container that AdLoader2's view is added to. The container's parent is cast to
     * LinearLayoutCompat, so the ad layout must nest the wrapper directly in one.
     */
    public final class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayoutCompat adContainer;

        public AdViewHolder(View view) {
            super(view);
            this.adContainer = (LinearLayoutCompat) view.findViewById(R.id.cdo_livenews_ad_wrapper);
            // With custom colors enabled the parent uses the configured ad background; otherwise
            // it uses a fixed color.
            if (CalldoradoApplication.getInstance(LiveNewsAdapter.this.context).getConfigs().getAppConfig().isCustomColorEnabled()) {
                ((LinearLayoutCompat) this.adContainer.getParent()).setBackgroundColor(CalldoradoApplication.getInstance(LiveNewsAdapter.this.context).getColorCustomization().getAdBackgroundColor(false));
            } else {
                ((LinearLayoutCompat) this.adContainer.getParent()).setBackgroundColor(Color.parseColor("#e8e8e8"));
            }
        }
    }

    public final class NewsViewHolder extends RecyclerView.ViewHolder {
        ShimmerFrameLayout shimmer;
        TextView link;
        ImageView expandButton;
        AppCompatImageView image;
        TextView date;
        TextView separator;
        TextView title;
        TextView description;

        /**
         * Colors are applied once when the holder is created, so a change to ColorCustomization
         * reaches only holders created after it.
         */
        public NewsViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.cdo_livenews_title);
            this.description = (TextView) view.findViewById(R.id.cdo_livenews_desc);
            this.image = (AppCompatImageView) view.findViewById(R.id.cdo_livenews_iv);
            this.date = (TextView) view.findViewById(R.id.cdo_livenews_date);
            this.link = (TextView) view.findViewById(R.id.cdo_livenews_link);
            this.separator = (TextView) view.findViewById(R.id.cdo_livenews_seperator);
            this.expandButton = (ImageView) view.findViewById(R.id.cdo_livenews_expand_btn);
            this.shimmer = (ShimmerFrameLayout) view.findViewById(R.id.cdo_livenews_shimmering);
            ColorCustomization customization = CalldoradoApplication.getInstance(LiveNewsAdapter.this.context).getColorCustomization();
            this.expandButton.setColorFilter(customization.getIconColor(LiveNewsAdapter.this.context), PorterDuff.Mode.SRC_IN);
            this.itemView.setBackgroundColor(customization.getCardBackgroundColor());
            this.title.setTextColor(customization.getTextColor());
            this.description.setTextColor(customization.getTextColor());
            this.date.setTextColor(customization.getTextColor());
            this.link.setTextColor(customization.getTextColor());
            // 13 sp scales with the user's font size.
            this.description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
            // Alpha 83 out of 255 makes the separator about a third as opaque as the body text.
            this.separator.setTextColor(ColorUtils.setAlphaComponent(customization.getTextColor(), 83));
        }
    }

    /**
     * Colors the read-more text in the accent color. Clicking it only writes a log line.
     */
    private final class ReadMoreSpan extends ClickableSpan {
        private ReadMoreSpan() {
        }

        /**
         * The byte argument is ignored; it only delegates to the private constructor.
         */
        ReadMoreSpan(byte b) {
            this();
        }

        @Override
        public final void onClick(View view) {
            Logger.log("LiveNewsAdapter", "onClick: ");
        }

        @Override
        public final void updateDrawState(TextPaint textPaint) {
            // Sets only the color and does not call the superclass, so ClickableSpan's default
            // link underline is not applied.
            textPaint.setColor(CalldoradoApplication.getInstance(LiveNewsAdapter.this.context).getColorCustomization().getAccentColor(LiveNewsAdapter.this.context));
        }
    }
}
