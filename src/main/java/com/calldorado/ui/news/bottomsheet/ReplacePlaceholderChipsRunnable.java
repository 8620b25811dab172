package com.calldorado.ui.news.bottomsheet;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runs on the main thread through chipGroup.post. It swaps whatever chips are present for the
 * placeholder set built on PlaceholderChipsThread.
 */
final class ReplacePlaceholderChipsRunnable implements Runnable {

    // thread class object
    final PlaceholderChipsThread thread;

    // list of chips
    final ArrayList chips;

    /**
     * constructs the value of thread class object and chips array list
     */
    ReplacePlaceholderChipsRunnable(PlaceholderChipsThread thread, ArrayList chips) {
        this.thread = thread;
        this.chips = chips;
    }

    // add all set of chips to the chip group
    @Override
    public final void run() {
        this.thread.fragment.chipGroup.removeAllViews();
        Iterator iterator = chips.iterator();

        while(iterator.hasNext()) {
            View chip = (View)iterator.next();
            thread.fragment.chipGroup.addView(chip);
        }

    }
}
