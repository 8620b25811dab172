package com.calldorado.ui.news.bottomsheet;

import com.google.android.material.chip.Chip;

/**
 * this class is used as a separated to apply scrolling behaviour to the selected item of the
 * chip list
 */
final class ScrollToChipRunnable implements Runnable {

    // bottom sheet object
    final NewsBottomSheetFragment fragment;

    // index of the chip to scroll to
    final int chipIndex;

    // constructs the value of bottom sheet object and chip index
    ScrollToChipRunnable(NewsBottomSheetFragment fragment, int chipIndex) {
        this.fragment = fragment;
        this.chipIndex = chipIndex;
    }

    @Override
    public final void run() {
        Chip chip = (Chip)fragment.chipGroup.getChildAt(this.chipIndex);
        // This centers the chip in the strip. For example, left 600, width 200 and offset 1080
        // give 600 − 540 + 100 = 160.
        int scrollAmount = chip.getLeft() - fragment.chipScrollOffset / 2 + chip.getWidth() / 2;
        fragment.chipScrollView.smoothScrollTo(scrollAmount, 0);
    }
}
