/*
 * Gives every RecyclerView item the same spacing on its left, right and bottom, and sets the top
 * offset of the item at layout position 0 to zero.
 */
package com.calldorado.ui.shared_wic_aftercall.viewpager.pages.reminder_page;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int itemPosition = parent.getChildLayoutPosition(view);
        // Other items keep whatever top value the rect already holds.
        if (itemPosition == 0) {
            outRect.top = 0;
        }
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

    }
}
