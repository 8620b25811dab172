/*
 * Shows one news article in a scroll view: a header, the body split into paragraph views with an
 * image and ad slots among them, and cards for more items of the same topic. setItem stores the
 * article and runs setData, which fills the header, builds the body in setupTexts and the cards in
 * setupMore, and fetches the body when it is empty; onContentFetched then rebuilds the paragraphs
 * on the main thread. After layout, addAdsToNews inserts further ad slots by accumulated height,
 * and a scroll listener loads each slot as it nears the visible area.
 */
package com.calldorado.ui.news.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import common.Logger;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.AdLoader2;
import com.calldorado.ad.AdResultSet;
import com.calldorado.android.R;
import com.calldorado.android.databinding.CdoLivenewsItemLayoutBinding;
import com.calldorado.receivers.chain.LiveNewsHandler;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.data_models.ColorCustomization;
import com.calldorado.ui.news.NewsCardLayout;
import com.calldorado.ui.news.NewsTextFormatter;
import com.calldorado.ui.news.data.NewsItemKotlin;
import com.calldorado.ui.news.data.NewsSource;
import com.calldorado.ui.news.data.TopicItemKotlin;
import com.calldorado.ui.news.db.NewsRepositoryKotlin;
import com.calldorado.ui.news.fetch.ContentFetchListener;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.DeviceUtil;
import com.calldorado.util.IntentUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Acts as its own ContentFetchListener, so a fetched body is stored in the current item and the
 * paragraphs are rebuilt.
 */
public class NewsItemLayout extends LinearLayout implements ContentFetchListener {
    private static final String TAG = "NewsItemLayout";
    private CdoLivenewsItemLayoutBinding binding;

    /**
     * 250dp in pixels: how far below the visible bottom an ad slot may sit and still be loaded by
     * the scroll listener.
     */
    private int dps250;
    /**
     * Paragraph text views and the article image in container order, without ad slots;
     * addAdsToNews sums their heights.
     */
    ArrayList<View> textViews;

    private NewsItemKotlin item;
    /**
     * Index of the shown article; the topic cards start at curIndex + 1 and curIndex + 2.
     */
    int curIndex = 0;
    /**
     * Ad slot numbers already requested for the current body; setupTexts clears it so a rebuilt
     * body can request its slots again.
     */
    private ArrayList<Integer> waterfallList = new ArrayList<>();

    /**
     * One params object shared by every child added with it, so changing it moves all of them; top
     * margin only, used for ad slots and the image.
     */
    private LayoutParams marginTopLp;

    private LayoutParams marginsLp;
    private int margin;

    /**
     * Cached on the first scroll event and never reset, so later articles reuse the same height.
     */
    private int scrollViewHeight = 0;

    /**
     * Kept so setupTexts can detach the previous listener before attaching one for the new body.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;


    public NewsItemLayout(Context context) {
        super(context);
        init();
    }

    public NewsItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public NewsItemLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    /**
     * Scrolls back to the top and shows the shimmer before refilling, so an article opened from a
     * card starts at its beginning.
     */
    public void setItem(NewsItemKotlin newsItemKotlin, int index) {
        this.binding.scrollView.scrollTo(0, 0);
        this.item = newsItemKotlin;
        this.curIndex = index;
        this.binding.shimmerLayout.setVisibility(View.VISIBLE);
        setData();
    }

    private void init() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.binding = (CdoLivenewsItemLayoutBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.cdo_livenews_item_layout, null, false);
        this.margin = CustomizationUtil.dpToPx(getContext(), 16);
        this.dps250 = CustomizationUtil.dpToPx(getContext(), 250);
        this.marginTopLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.marginsLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.marginTopLp.setMargins(0, this.margin, 0, 0);
        LayoutParams layoutParams = this.marginsLp;
        int i = this.margin;
        // For a margin of 48 px (16dp at 3x density) this gives left 24, top 48, right 24, bottom
        // 0.
        layoutParams.setMargins(i / 2, i, i / 2, 0);
        setColors();
        addView(this.binding.getRoot());
    }

    private void setColors() {
        ColorCustomization colors = CalldoradoApplication.getInstance(getContext()).getColorCustomization();
        this.binding.getRoot().setBackgroundColor(colors.getBackgroundColor());
        this.binding.titleText.setTextColor(colors.getTextColor());
        this.binding.subtitleText.setTextColor(colors.getTextColor());
        this.binding.dateText.setTextColor(colors.getTextColor());
        this.binding.sourceText.setTextColor(colors.getTextColor());
        this.binding.linkText.setTextColor(colors.getTextColor());
        this.binding.labelText.setTextColor(colors.getTextColor());
        this.binding.accentText.setTextColor(colors.getAccentColor(getContext()));
        this.binding.accentLine.setBackgroundColor(colors.getAccentColor(getContext()));
    }

    /**
     * Builds the body and cards at once; with an empty body this first build shows just the top ad
     * slot, an empty paragraph and the image under the shimmer.
     */
    private void setData() {
        this.binding.titleText.setText(this.item.getTitle());
        this.binding.subtitleText.setText(this.item.getSubtitle());
        TextView textView = this.binding.sourceText;
        NewsSource source = this.item.getSource();
        textView.setText(source.getName());
        this.binding.dateText.setText(NewsTextFormatter.format(getContext(), this.item.getPublishedAt()));
        this.binding.linkText.setText(this.item.getUrl());
        this.binding.shimmerLayout.startShimmer();
        setupTexts();
        setupMore();
        String content = this.item.getContent();
        if (content.isEmpty()) {
            // The article body has not been loaded yet, fetch it and continue in onContentFetched
            Logger.log(TAG, "setData: ");
            // Captures the item asked for, so a late response for an article already replaced is
            // dropped instead of overwriting the new one.
            final NewsItemKotlin requestedItem = this.item;
            LiveNewsHandler.sendLiveNewsIntent(getContext(), this.item.getContentUrl(), new ContentFetchListener() {
                @Override
                public void onContentFetched(String str) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (requestedItem == NewsItemLayout.this.item) {
                            NewsItemLayout.this.onContentFetched(str);
                        }
                    });
                }

                @Override
                public void onError() {
                    NewsItemLayout.this.onError();
                }
            });
        }
    }

    /**
     * Adds two topic cards under the article, both from the item's topic but starting at curIndex
     * + 1 and curIndex + 2.
     */
    private void setupMore() {
        NewsRepositoryKotlin newsRepositoryKotlin = new NewsRepositoryKotlin(getContext());
        // The clear is posted before either loadTopic call, so on the main queue it runs ahead of
        // the posts that add the new cards.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                NewsItemLayout.this.binding.moreContainer.removeAllViews();
            }
        });
        String topicId = this.item.getTopicId();
        newsRepositoryKotlin.loadTopic(topicId, (TopicItemKotlin topic) -> new Handler(Looper.getMainLooper()).post(() -> {
            NewsCardLayout cardLayout = new NewsCardLayout(topic != null ? topic.getNewsItems() : null, false, curIndex + 1, getContext());
            cardLayout.setOnCardClicked(new NewsCardLayout.OnCardClickedListener() {
                @Override
                public final void onCardClicked(String str) {
                    // Reloads this same layout with the card's item; from index 3 this card opens
                    // at 4, whose cards then start at 5 and 6.
                    NewsItemLayout.this.setItem(cardLayout.getNewsItem(), NewsItemLayout.this.curIndex + 1);
                    StatsReceiver.broadcastLiveNewsStats(NewsItemLayout.this.getContext(), "live_news_more_clicked", str);
                }

                @Override
                public final void onActionClicked(String str) {
                }
            });
            binding.moreContainer.addView(cardLayout);
        }));
        newsRepositoryKotlin.loadTopic(this.item.getTopicId(), (TopicItemKotlin topic) -> new Handler(Looper.getMainLooper()).post(() -> {
            NewsCardLayout layout = new NewsCardLayout(topic != null ? topic.getNewsItems() : null, false, curIndex + 2, getContext());
            layout.setOnCardClicked(new NewsCardLayout.OnCardClickedListener() {
                @Override
                public final void onCardClicked(String str) {
                    NewsItemLayout.this.setItem(layout.getNewsItem(), NewsItemLayout.this.curIndex + 2);
                    StatsReceiver.broadcastLiveNewsStats(NewsItemLayout.this.getContext(), "live_news_more_clicked", str);
                }

                @Override
                public final void onActionClicked(String str) {
                }
            });
            binding.moreContainer.addView(layout);
        }));
    }

    /**
     * Rebuilds the body from scratch, splitting the content on the four-character separator space,
     * newline, space, newline; each paragraph becomes a text view, and the first also gets an ad
     * slot above and the image below.
     */
    private void setupTexts() {
        this.binding.contentContainer.removeAllViews();
        this.waterfallList.clear();
        this.textViews = new ArrayList<>();
        // Positions of the paragraph separators in the article body
        ArrayList separators = new ArrayList();
        // A body with no separator is taken whole, ending at its length.
        int firstSeparator = this.item.getContent().indexOf(" \n \n");
        separators.add(firstSeparator != -1 ? firstSeparator : this.item.getContent().length());
        // Each search resumes 4 characters, the separator's length, past the last match so it is
        // not found again. Example: for "A \n \nB" (length 6) the list is [1], then 1 + 4 = 5 < 6
        // adds 6, giving [1, 6].
        while (this.item.getContent().indexOf(" \n \n", ((Integer) separators.get(separators.size() - 1)).intValue() + 4) != -1) {
            separators.add(separators.size(), Integer.valueOf(this.item.getContent().indexOf(" \n \n", ((Integer) separators.get(separators.size() - 1)).intValue() + 4)));
        }
        // Text after the last separator ends at the body's length.
        if (((Integer) separators.get(separators.size() - 1)).intValue() + 4 < this.item.getContent().length()) {
            separators.add(this.item.getContent().length());
        }
        // Each paragraph has its own try, so a failure is logged and skips only that paragraph's
        // remaining steps.
        for (int i = 0; i < separators.size(); i++) {
            try {
                if (i != 0) {
                    int start = ((Integer) separators.get(i - 1)).intValue();
                    int end = ((Integer) separators.get(i)).intValue();
                    TextView textView = getTextView();
                    // The slice begins with the previous separator, which replace strips; with [1,
                    // 6] above, substring(1, 6) becomes "B".
                    textView.setText(this.item.getContent().substring(start, end).replace(" \n \n", ""));
                    this.binding.contentContainer.addView(textView, this.marginsLp);
                    this.textViews.add(textView);
                    Logger.log(TAG, "setupTexts: " + i);
                } else {
                    // First paragraph: an ad slot on top, then the text and the article image
                    LinearLayout adView = getAdView();
                    // The top ad is slot 1 and is requested at once; the scroll listener also
                    // counts it as 1, so waterfallList blocks a second request.
                    this.binding.contentContainer.addView(adView, i, this.marginTopLp);
                    loadAd(adView, 1);
                    int firstEnd = ((Integer) separators.get(i)).intValue();
                    TextView firstTextView = getTextView();
                    firstTextView.setText(this.item.getContent().substring(0, firstEnd).replace(" \n \n", ""));
                    this.binding.contentContainer.addView(firstTextView, this.marginsLp);
                    Context context = getContext();

                    ImageView imageView = new ImageView(context);
                    this.binding.contentContainer.addView(imageView, this.marginTopLp);
                    // Height is 0.5625 of the screen width, a 16:9 frame; a 1080 px wide screen
                    // gives 607 px.
                    imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (((double) DeviceUtil.getScreenWidth(getContext())) * 0.5625d)));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    String imageUrl = this.item.getImageUrl();
                    if (TextUtils.isEmpty(imageUrl)) {
                        // Picasso rejects an empty path at once, so the catch below shows the
                        // fallback icon.
                        imageUrl = "";
                    }
                    try {
                        // Loads at most 1080x720, with onlyScaleDown leaving smaller images at
                        // their size; a throw here shows the fallback icon with 20dp padding.
                        Picasso.get().load(imageUrl).resize(1080, 720).onlyScaleDown().into(imageView);
                    } catch (Exception e) {
                        Context fallbackContext = getContext();
                        try {
                            int convertDpToPixel = CustomizationUtil.convertDpToPixel(20, fallbackContext);
                            imageView.setPadding(convertDpToPixel, convertDpToPixel, convertDpToPixel, convertDpToPixel);
                            imageView.setImageResource(R.drawable.cdo_ic_cdo_ic_livenews_generic);

                        } catch (Exception ignored) {

                        }
                    }
                    this.textViews.add(firstTextView);
                    this.textViews.add(imageView);
                }
            } catch (Exception e) {
                Logger.log(TAG, "setupTexts: " + e.getMessage());
            }
        }
        // The item's URL is read at click time, so the link follows whichever article is shown.
        this.binding.linkText.setOnClickListener(view -> IntentUtil.webPageIntent(getContext(), this.item.getUrl()));
        // While the body is still empty the shimmer stays on; the rebuild after fetching hides it.
        if (!this.item.getContent().isEmpty()) {
            this.binding.shimmerLayout.setVisibility(View.GONE);
        }
        NewsItemLayout layout = this;
        this.binding.scrollView.post(() -> {
            Logger.log(TAG, "setupTexts: " + layout.binding.scrollView.getMeasuredHeight());
            layout.addAdsToNews(layout.binding.scrollView.getMeasuredHeight(), layout.textViews);
        });
        // Load the ads in the slots that are about to scroll into view
        if (this.scrollListener != null) {
            // Without this, each rebuild would attach another listener and every scroll would run
            // the check once per build.
            this.binding.scrollView.getViewTreeObserver().removeOnScrollChangedListener(this.scrollListener);
        }
        this.scrollListener = () -> {
            if (layout.scrollViewHeight == 0) {
                layout.scrollViewHeight = layout.binding.scrollView.getMeasuredHeight();
            }
            // Bottom edge of the visible area in content coordinates: height 1600 with scrollY 400
            // gives 2000.
            int visibleBottom = layout.scrollViewHeight + layout.binding.scrollView.getScrollY();
            int adIndex = 0;
            for (int childIndex = 0; childIndex < layout.binding.contentContainer.getChildCount(); childIndex++) {
                View childAt = layout.binding.contentContainer.getChildAt(childIndex);
                // Among the container's children only ad slots are LinearLayouts, so adIndex
                // numbers them 1, 2, ... in order, the same numbers loadAd records.
                if (childAt instanceof LinearLayout) {
                    adIndex++;
                    Logger.log(TAG, "AdFound: " + childAt.getY() + ", " + visibleBottom);
                    // Loads a slot whose top lies at or below the visible bottom and at most
                    // dps250 past it; with bottom 2000 and dps250 750, a slot at y 2500 loads
                    // while one at 2800 waits.
                    if (childAt.getY() >= ((float) visibleBottom) && childAt.getY() - ((float) visibleBottom) <= ((float) layout.dps250)) {
                        layout.loadAd((LinearLayout) childAt, adIndex);
                    }
                }
            }
        };
        this.binding.scrollView.getViewTreeObserver().addOnScrollChangedListener(this.scrollListener);
    }


    private TextView getTextView() {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        // Web addresses become links.
        textView.setAutoLinkMask(Linkify.WEB_URLS);
        textView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, getResources().getDisplayMetrics()), 1.0f);
        int horizontalMargin = CustomizationUtil.convertDpToPixel(16, getContext());

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);

        textView.setLayoutParams(layoutParams);
        textView.setTextColor(CalldoradoApplication.getInstance(getContext()).getColorCustomization().getTextColor());
        return textView;
    }

    /**
     * Reserves 250dp of height before an ad arrives; the background follows the color
     * customization only when custom colors are enabled.
     */
    private LinearLayout getAdView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setMinimumHeight(CustomizationUtil.convertDpToPixel(250, getContext()));
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        if (CalldoradoApplication.getInstance(getContext()).getConfigs().getClientConfig().isCustomColorsEnabled()) {
            linearLayout.setBackgroundColor(CalldoradoApplication.getInstance(getContext()).getColorCustomization().getAdBackgroundColor(false));
        } else {
            linearLayout.setBackgroundColor(Color.parseColor("#e8e8e8"));
        }
        return linearLayout;
    }

    private void loadAd(final LinearLayout linearLayout, final int i) {
        // Each ad slot is only requested once
        if (!this.waterfallList.contains(i)) {
            this.waterfallList.add(i);
            new AdLoader2(getContext(), adResultSet -> {
                if (adResultSet == null) {
                    Logger.log(NewsItemLayout.TAG, "adResultSet is null..returning");
                    linearLayout.setVisibility(View.GONE);
                } else if (!adResultSet.hasFill()) {
                    Logger.log(NewsItemLayout.TAG, "adResultSet does not have a fill..returning");
                    linearLayout.setVisibility(View.GONE);
                } else {
                    Logger.log(NewsItemLayout.TAG, "loadAd: " + i);
                    linearLayout.setVisibility(View.VISIBLE);
                    // The event name carries the slot number, for example
                    // live_news_card_ad_loaded_expand_2 for the second slot.
                    StatsReceiver.broadcastStats(NewsItemLayout.this.getContext(), "live_news_card_ad_loaded_expand_" + i, null);
                    linearLayout.removeAllViews();
                    linearLayout.addView(adResultSet.getAdProvider().getAdView());
                }
            }, AdLoader2.AdPlacement.NEWS_PLACEMENT, AdResultSet.LoadedFrom.LIVE_NEWS);
        }
    }


    /**
     * Adds each measured height plus margin, and after the view that brings the sum to maxHeight
     * or more, inserts an ad slot and restarts the sum; new slots stay empty until the scroll
     * listener loads them.
     */
    private void addAdsToNews(int maxHeight, ArrayList<View> views) {
        Logger.log(TAG, "amount of views" + views.size());
        int adCount = 1;
        int accumulatedHeight = 0;
        // Insert an ad slot after each block of views as tall as the scroll view
        for (int index = 0; index < views.size(); index++) {
            int height = views.get(index).getHeight();
            Logger.log(TAG, "addAdsToNews: " + height + " i = " + index);
            accumulatedHeight += height + this.margin;
            if (accumulatedHeight >= maxHeight) {
                int nextAdCount = adCount + 1;
                Logger.log(TAG, "addAdsToNews i : " + index);
                Logger.log(TAG, "addAdsToNews: " + accumulatedHeight + " " + maxHeight);
                LinearLayout adView = getAdView();
                // The view at list index k sits at container position k + adCount, counting the
                // top slot and earlier inserts, so the new slot lands right after it. Example:
                // maxHeight 1000, margin 48, heights 600 and 500 give sums 648 then 1196, so the
                // slot goes at 1 + 2 = 3, after the image.
                this.binding.contentContainer.addView(adView, index + nextAdCount, this.marginTopLp);
                adCount = nextAdCount;
                accumulatedHeight = 0;
            }
        }
    }

    @Override
    public void onContentFetched(String str) {
        this.item.setContent(str);
        new Handler(Looper.getMainLooper()).post(() -> NewsItemLayout.this.setupTexts());
    }

    @Override
    public void onError() {

    }
}
