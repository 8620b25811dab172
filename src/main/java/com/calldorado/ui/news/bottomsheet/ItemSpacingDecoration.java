/*
 * Spaces RecyclerView items vertically by giving each one the same top and bottom offset, in
 * pixels.
 */
package com.calldorado.ui.news.bottomsheet;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // Items of view type 1 are skipped, so their rect keeps the offsets it arrived with.
        if (recyclerView.getLayoutManager().getItemViewType(view) != 1) {
            rect.top = this.spacing;
            rect.bottom = this.spacing;
        }
    }
}
