package com.calldorado.ui.news.bottomsheet;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;

import com.calldorado.android.R;
import com.calldorado.ui.news.data.TopicItemKotlin;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * add all topic items to the chip list
 */
final class TopicChipsThread extends Thread {

    // bottom sheet object
    final NewsBottomSheetFragment fragment;

    // layout inflater for inflating chip on the chip group
    final LayoutInflater inflater;

    // our constructor that constructs the value of bottom sheet object and inflater
    TopicChipsThread(NewsBottomSheetFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public final void run() {
        super.run();

        ArrayList arrayList = new ArrayList();
        // One chip per topic, in list order. Chip clicks and ApplyTopicChipsRunnable rely on the
        // group index matching the topics index.
        Iterator iterator = fragment.topics.iterator();
        while(iterator.hasNext()) {

            /** for chip, pre-defined layout will be used and that view will be added to
             * the chip group as a child */
            TopicItemKotlin topic = (TopicItemKotlin)iterator.next();
            Chip chip = (Chip)inflater.inflate(R.layout.cdo_livenews_chip_layout, null);

            /** chip will have all the data inside it field
             *
             * texts, corresponding colors, etc will be add here and put them
             * in the array list. {@link ApplyTopicChipsRunnable} for rest of the process   */
            chip.setText(topic.getTopicName());
            int[][] states = new int[][]{new int[]{-16842912}, new int[]{16842912}};
            // This uses the same state list as the placeholders. The only difference is that the
            // unchecked background uses the chip color instead of the background color.
            int[] colors = new int[]{fragment.colorCustomization.getChipColor(), fragment.colorCustomization.getAccentColor(fragment.context)};
            ColorStateList list = new ColorStateList(states, colors);
            chip.setChipBackgroundColor(list);
            chip.setTextColor(fragment.colorCustomization.getTextColor());
            chip.setOnClickListener(fragment.chipClickListener);
            arrayList.add(chip);
        }

        // mainHandler runs on the main looper, where the chip group is cleared and refilled, and
        // the first news fetch starts.
        fragment.mainHandler.post(new ApplyTopicChipsRunnable(this, arrayList));
    }
}
