package com.calldorado.ui.news.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.aftercall.cards.ActionTracker;
import common.Logger;

import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.data_models.ColorCustomization;
import com.calldorado.ui.news.NewsDataManager;
import com.calldorado.ui.news.NewsLayoutManager;
import com.calldorado.ui.news.data.NewsDataSource;
import com.calldorado.ui.news.data.NewsItemKotlin;
import com.calldorado.ui.news.data.TopicItemKotlin;
import com.calldorado.ui.news.db.NewsRepositoryKotlin;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.IntentUtil;
import com.calldorado.util.ViewUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * bottom sheet dialog listing news topics and their news items
 */
public final class NewsBottomSheetFragment extends BottomSheetDialogFragment implements LiveNewsAdapter.OnNewsClickListener, NewsRepositoryKotlin.OnGetAllTopicsCompleteTest, NewsDataManager.OnTopicsListFetchedListener {

    // selected topic that will be shown on top chip list
    private String selectedTopicId;

    //<editor-fold desc="UI Elements">

    private AppCompatImageView closeButton;
    private ConstraintLayout contentLayout;
    private NewsItemLayout newsItemLayout;
    ChipGroup chipGroup;
    HorizontalScrollView chipScrollView;
    private RecyclerView newsRecyclerView;
    //</editor-fold>

    // news items of the selected topic channel are shown here
    private LiveNewsAdapter newsAdapter;

    // fetch set of topic from database and show it in the bottom sheet
    List<TopicItemKotlin> topics;

    // for getting behaviour of bottom sheet that will manage when it
    // has its final open state or when to initiate the whole process
    private CoordinatorLayout.Behavior sheetBehavior;


    Context context;
    boolean isDarkTheme;
    private boolean isShowingNewsItem = false;

    int chipScrollOffset;
    int selectedChipIndex;
    ColorCustomization colorCustomization;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    View rootView;

    // click listener shared by all chips of the chip group
    View.OnClickListener chipClickListener = this::onChipClicked;

    public NewsBottomSheetFragment() {
        super();
    }

    /**
     * Topic loading starts here, before any view exists. setupUi later reads the topics that
     * onTopicsLoaded stores, and the data source is initialized along with it.
     */
    public NewsBottomSheetFragment(Context context, String topicId) {
        super();
        Logger.log("BottomSheetFragment", "NewsBottomSheetFragment: ");

        // fetching topic option set from db and topic id which will be selected initially
        this.context = context;
        this.selectedTopicId = topicId;

        NewsDataManager.getInstance(context).getAllTopics(this);
        NewsDataSource.Companion.initialize(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // recreated by the framework through the no-arg constructor: restore state and load topics
        if (context == null) {
            context = requireContext();
            if (savedInstanceState != null) {
                selectedTopicId = savedInstanceState.getString("selectedTopicId");
            }
            NewsDataManager.getInstance(context).getAllTopics(this);
            NewsDataSource.Companion.initialize(context);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("selectedTopicId", selectedTopicId);
    }

    /**
     * topics are fetched from database and then received at this point and the complete list of topics
     * will show on top chip list
     *
     * @param list List of topics
     */
    @Override
    public void onTopicsLoaded(List<TopicItemKotlin> list) {
        Logger.log("BottomSheetFragment", "onComplete: 1");
        // Stored as delivered, without posting. setupUi, TopicChipsThread and the chip click
        // handler all index into this list.
        topics = list;
        mainHandler.post(() -> Logger.log("BottomSheetFragment", "onComplete: 2"));
    }

    /**
     * overriding the basic theme of the bottom sheet
     *
     * @return theme
     */
    @Override
    public int getTheme() {
        return R.style.CustomBottomSheet;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Logger.log("BottomSheetFragment", "onCreateDialog: ");
        // While an article is open in the reader, back returns to the topic and news list instead
        // of dismissing the sheet.
        return new BottomSheetDialog(requireContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (isShowingNewsItem) {
                    showTopicList(null);
                } else {
                    super.onBackPressed();
                }
            }
        };

    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        Logger.log("BottomSheetFragment", "setupDialog 1: ");

        // Inflated with no parent. After setContentView, its parent is the sheet container whose
        // CoordinatorLayout params carry the BottomSheetBehavior read below.
        rootView = View.inflate(getContext(), R.layout.cdo_live_news_bottom_sheet_layout, null);
        dialog.setContentView(rootView);

        colorCustomization = CalldoradoApplication.getInstance(context).getColorCustomization();
        isDarkTheme = CalldoradoApplication.getInstance(context).getConfigs().getAppearanceConfig().isDarkMode();

        contentLayout = rootView.findViewById(R.id.cdo_aftercall_bottom_sheet);
        newsItemLayout = rootView.findViewById(R.id.cdo_livenews_news_item_layout);
        closeButton = rootView.findViewById(R.id.cdo_livenews_cross);
        newsRecyclerView = rootView.findViewById(R.id.cdo_livenews_rv);
        chipGroup = rootView.findViewById(R.id.cdo_livenews_chip_group);
        chipScrollView = rootView.findViewById(R.id.cdo_livenews_chip_group_wrapper);

        // The inflater comes from the stored context, not the dialog's, and is handed to the
        // chip-building threads.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Blank chips fill the strip until topic chips are built. ApplyTopicChipsRunnable later
        // removes every chip before adding the real ones.
        PlaceholderChipsThread placeholderChipsThread = new PlaceholderChipsThread(this, inflater);
        placeholderChipsThread.start();


        // news list will show on its recycler view
        newsAdapter = new LiveNewsAdapter(context, newsRecyclerView, new ArrayList<>(), this);

        // apply layout manager to the recycler view
        NewsLayoutManager layoutManager = new NewsLayoutManager(context);
        layoutManager.setItemPrefetchEnabled(true);
        newsRecyclerView.setLayoutManager(layoutManager);

        // apply divider in each item of news set
        newsRecyclerView.addItemDecoration(new TopicDividerItemDecoration(context));

        // item spacing for each news item
        newsRecyclerView.addItemDecoration(new ItemSpacingDecoration(CustomizationUtil.convertDpToPixel(8, context)));

        // apply adapter to the recycler view
        newsRecyclerView.setAdapter(newsAdapter);

        // content layout for dark or light theme with relative color applied here
        if (CalldoradoApplication.getInstance(context).getConfigs().getAppearanceConfig().isDarkMode()) {
            ViewUtil.changeDrawableColor(contentLayout.getBackground(), colorCustomization.getSurfaceColor(false));
            ViewUtil.changeDrawableColor(rootView.getBackground(), colorCustomization.getSurfaceColor(false));
        } else {
            ViewUtil.changeDrawableColor(contentLayout.getBackground(), Color.parseColor("#e8e8e8"));
            ViewUtil.changeDrawableColor(rootView.getBackground(), Color.parseColor("#e8e8e8"));
        }

        newsRecyclerView.setBackgroundColor(colorCustomization.getBackgroundColor());

        // apply close button and bottom sheet drag icon color
        ViewUtil.changeDrawableColor(closeButton.getDrawable(), colorCustomization.getTextColor());
        ViewUtil.changeDrawableColor(rootView.findViewById(R.id.cdo_livenews_drag).getBackground(), colorCustomization.getTextColor());

        closeButton.setOnClickListener(this::showTopicList);

        // Both values come out as the full screen height; the "* 1" leaves it unchanged. For
        // example, a 2400 px screen gives 2400 for each.
        int peekHeight = getActivity().getResources().getDisplayMetrics().heightPixels * 1;
        int expandedHeight = getActivity().getResources().getDisplayMetrics().heightPixels;

        // bottom sheet accessing with its behaviour for sheet state and
        // initiate the chip and news listing functionality
        sheetBehavior = ((CoordinatorLayout.LayoutParams) ((View) rootView.getParent()).getLayoutParams()).getBehavior();
        // This runs once the root view is attached. Chip setup and the first news fetch are
        // started only from here, through setupUi.
        rootView.post(() -> applySheetHeight(peekHeight, expandedHeight));
    }

    /**
     * peekHeight becomes the content layout's height and expandedHeight the behavior's peek
     * height. Both are the screen height, so the sheet can peek at full size and can be hidden by
     * dragging.
     */
    private void applySheetHeight(int peekHeight, int expandedHeight) {
        Logger.log("BottomSheetFragment", "setupDialog 2: ");
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        params.height = peekHeight;
        contentLayout.setLayoutParams(params);
        ((BottomSheetBehavior) sheetBehavior).setPeekHeight(expandedHeight);
        ((BottomSheetBehavior) sheetBehavior).setHideable(true);

        // initiate the chip sorting and setting up with initial selection
        setupUi();
    }

    /**
     * depending on the fetches topic list from the database, chips will also added here on its
     * corresponding match and a initial topic selection will done
     */
    private void setupUi() {
        Logger.log("BottomSheetFragment", "setupUi: ");
        String selected = selectedTopicId;
        // This defaults to the first topic. If selectedTopicId is null or matches no topic id,
        // chip 0 is the initial selection.
        int selectedIndex = 0;
        for (int i = 0; i < topics.size(); i++) {
            if (topics.get(i).getTopicId().equals(selected)) {
                selectedIndex = i;
                break;
            }
        }
        // ApplyTopicChipsRunnable reads this after adding the chips, to check, color, scroll to
        // and fetch news for this index.
        selectedChipIndex = selectedIndex;

        /**
         * according to the topic set, chips need to add. for that reason, TopicChipsThread gets called
         */
        Logger.log("BottomSheetFragment", "setupChips: " + topics.size());
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TopicChipsThread topicChipsThread = new TopicChipsThread(this, inflater);
        topicChipsThread.start();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Logger.log("BottomSheetFragment", "onCancel: ");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Logger.log("BottomSheetFragment", "onDismiss: ");
    }

    /**
     * if any item from chip list is clicked, then the regarding click event goes on the
     * other items and make all the other unselected
     */
    private void onChipClicked(View v) {
        Logger.log("BottomSheetFragment", "On Chip clicked: ");
        // Chips are added in topic order, so a chip's index in the group is also its index into
        // topics.
        int clickedIndex = chipGroup.indexOfChild(v);
        // Clicking the already selected chip only keeps it checked. Nothing is reloaded and no
        // stats are sent.
        if (clickedIndex == selectedChipIndex) {
            Chip chip = (Chip) chipGroup.getChildAt(selectedChipIndex);
            chip.setChecked(true);
            return;
        } else {
            Chip chip = (Chip) chipGroup.getChildAt(selectedChipIndex);
            chip.setTextColor(colorCustomization.getTextColor());
        }

        // unselecting previous selected chip if clicked on a different chip

        Chip chip = (Chip) chipGroup.getChildAt(clickedIndex);
        // In dark mode, selected text uses a fixed dark color; in light mode it uses the
        // customized selected text color.
        chip.setTextColor(isDarkTheme ? Color.parseColor("#121212") : colorCustomization.getSelectedTextColor());

        // The previous topic's news is cleared at once, so it does not stay visible while the new
        // topic loads.
        newsAdapter.setData(null);

        ((Chip) chipGroup.getChildAt(selectedChipIndex)).setChecked(false);
        // The index is updated before the scroll, tracking, delayed fetch and stats, so all of
        // them refer to the newly clicked topic.
        selectedChipIndex = clickedIndex;
        chipGroup.post(new ScrollToChipRunnable(this, clickedIndex));

        // Only a hash of the topic id is tracked. Equal ids give equal values, but different ids
        // may collide.
        ActionTracker.getInstance(context).trackTopicSelected(topics.get(selectedChipIndex).getTopicId().hashCode());

        // user click event delayes to initiate the process of fetching news item for that topic channel
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                TopicItemKotlin topicItemKotlin = topics.get(selectedChipIndex);
                /**
                 * each time the topic channel gets selected, it queries its corresponding
                 * channel and the respective news items gets fetched
                 * *{@link NewsDataManager}
                 */
                NewsDataManager.getInstance(context).getNewsForTopic(topicItemKotlin.getTopicId(), NewsBottomSheetFragment.this);
            }
        }, 100);

        /**
         * Stats needs to update when user click on chip *{@link StatsReceiver} */
        StatsReceiver.broadcastLiveNewsStats(context, "live_news_chip_clicked", topics.get(selectedChipIndex).getTopicId());


    }


    /** get called when news list items gets fetched *{@link NewsDataManager}*/
    @Override
    public void onTopicsListFetched(List<NewsItemKotlin> list) {

        Logger.log("BottomSheetFragment", "onTopicsListFetchComplete: ");
        // The adapter is always updated on the main looper, whichever thread delivers the result.
        mainHandler.post(() -> showNewsList(list));
    }

    /** all the news items of selected topic channel is shown on the recycler view*/
    private void showNewsList(List<NewsItemKotlin> list) {

        // The list is dereferenced here, so a null result is not accepted.
        Logger.log("BottomSheetFragment", "run: " + list.size());
        newsAdapter.setData(list);

        // A newly loaded topic starts from its first item.
        newsRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * This undoes the reader view from onItemClick. It is used by the close button and by back
     * press, which passes null; v is never read.
     */
    private void showTopicList(View v) {
        closeButton.setVisibility(View.GONE);
        newsItemLayout.setVisibility(View.GONE);
        chipScrollView.setVisibility(View.VISIBLE);
        newsRecyclerView.setVisibility(View.VISIBLE);
        isShowingNewsItem = false;
    }

    /**
     * when clicked on a news item from news recycler view, it gets loaded with title, contents, images
     *
     * @param item news item
     * @param pos  position on recycler view
     */
    @Override
    public void onItemClick(NewsItemKotlin item, int pos) {

        Logger.log("BottomSheetFragment", "onClick: Item clicked " + item.getTitle() + ", " + pos);
        // The item is set on the reader layout even when the page is opened externally instead.
        newsItemLayout.setItem(item, pos);

        /** if enabled, the news details are shown within the bottom sheet,
         * if not, news click opens the external page */
        if (CalldoradoApplication.getInstance(context).getConfigs().getNewsConfig().isInAppReaderEnabled()) {
            // In-app reader: the sheet expands fully, and the flag makes back press return to the
            // list.
            newsItemLayout.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            chipScrollView.setVisibility(View.GONE);
            newsRecyclerView.setVisibility(View.GONE);
            ((BottomSheetBehavior) sheetBehavior).setState(BottomSheetBehavior.STATE_EXPANDED);
            isShowingNewsItem = true;
            StatsReceiver.broadcastLiveNewsStats(context, "live_news_list_clicked", topics.get(selectedChipIndex).getTopicId());
        } else {

            // Any failure to open the URL ends in a short toast rather than an exception.
            try {
                /** otherwise the news item opens on the external url page*/
                IntentUtil.webPageIntent(context, item.getUrl());
            } catch (Exception e) {
                Toast.makeText(context, "Could not load page.", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
