package com.calldorado.ui.news.bottomsheet;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;

import com.calldorado.android.R;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;

/**
 * placeholder chips will be shown before the actual items are shown
 * each chip looks like an actual one except its text and colors
 */
final class PlaceholderChipsThread extends Thread {

    // bottom sheet object
    final NewsBottomSheetFragment fragment;

    // layout inflater for inflating chip on the chip group
    final LayoutInflater inflater;

    // our constructor that constructs the value of bottom sheet object and inflater
    PlaceholderChipsThread(NewsBottomSheetFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public final void run() {
        super.run();
        ArrayList arrayList = new ArrayList();

        // Ten blank chips give the strip its shape. Whitespace text gives each chip some width
        // without visible content.
        for(int i = 0; i < 10; ++i) {
            Chip chip = (Chip)inflater.inflate(R.layout.cdo_livenews_chip_layout, null);
            chip.setText("     ");
            // A negative id in a ColorStateList matches that state's absence. So the first color
            // is used without the state, and the second with it.
            int[][] states = new int[][]{new int[]{-16842912}, new int[]{16842912}};
            int[] colors = new int[]{fragment.colorCustomization.getBackgroundColor(), fragment.colorCustomization.getAccentColor(fragment.context)};
            ColorStateList list = new ColorStateList(states, colors);
            chip.setChipBackgroundColor(list);
            chip.setTextColor(fragment.colorCustomization.getTextColor());
            chip.setOnClickListener(fragment.chipClickListener);
            arrayList.add(chip);
        }

        // Chips are built on this thread, but the chip group itself is only changed in the posted
        // runnable.
        fragment.chipGroup.post(new ReplacePlaceholderChipsRunnable(this, arrayList));
    }
}
