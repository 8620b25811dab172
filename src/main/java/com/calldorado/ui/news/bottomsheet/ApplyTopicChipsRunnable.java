package com.calldorado.ui.news.bottomsheet;

import android.graphics.Color;
import android.view.View;

import com.calldorado.ui.news.NewsDataManager;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runs on the main handler and replaces the placeholder chips with topic chips in topic order.
 * That order lets selectedChipIndex address both the group and topics.
 */
final class ApplyTopicChipsRunnable implements Runnable {

    // thread class object
    final TopicChipsThread thread;

    // list of the chip
    final ArrayList chips;

    /**
     * this class provides the the parameter value to run() method
     */
    ApplyTopicChipsRunnable(TopicChipsThread thread, ArrayList chips) {
        this.thread = thread;
        this.chips = chips;
    }

    /**
     * add the list of chips to the chip group
     */
    @Override
    public final void run() {
        thread.fragment.chipGroup.removeAllViews();
        Iterator iterator = chips.iterator();

        while(iterator.hasNext()) {
            View chip = (View)iterator.next();
            thread.fragment.chipGroup.addView(chip);
        }

        ((Chip)thread.fragment.chipGroup.getChildAt(thread.fragment.selectedChipIndex)).setChecked(true);
        ((Chip)thread.fragment.chipGroup.getChildAt(thread.fragment.selectedChipIndex)).setTextColor(thread.fragment.isDarkTheme ? Color.parseColor("#121212") : thread.fragment.colorCustomization.getSelectedTextColor());
        // The root width is recorded before the first scroll is posted. ScrollToChipRunnable
        // halves it to center the chip; until then the offset is 0.
        thread.fragment.chipScrollOffset = thread.fragment.rootView.getWidth();

        /**
         * the initially selected chip may be anywhere in the chip list, so an
         * initial scrolling to that chip is needed and the
         * ScrollToChipRunnable class handles that event
         */
        thread.fragment.chipGroup.post(new ScrollToChipRunnable(thread.fragment, thread.fragment.selectedChipIndex));

        /**
         * news items of the selected topic are fetched *{@link NewsDataManager}*/
        NewsDataManager.getInstance(thread.fragment.context)
                .getNewsForTopic(thread.fragment.topics.get(thread.fragment.selectedChipIndex).getTopicId(), thread.fragment);
    }
}
