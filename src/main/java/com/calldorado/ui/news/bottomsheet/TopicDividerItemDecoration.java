/*
 * Draws a faint horizontal divider along the bottom edge of each visible RecyclerView item. The
 * constructor prepares one line drawable tinted to the text colour, and onDrawOver moves and
 * redraws that same drawable for every child on each frame.
 */
package com.calldorado.ui.news.bottomsheet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.util.ViewUtil;

public final class TopicDividerItemDecoration extends RecyclerView.ItemDecoration {
    // draws a separator line at the bottom of each news item

    private Drawable dividerDrawable;
    private final Rect itemBounds = new Rect();

    public TopicDividerItemDecoration(Context context) {
        dividerDrawable = ContextCompat.getDrawable(context, R.drawable.cdo_rv_line_divider);
        ViewUtil.changeDrawableColor(dividerDrawable, CalldoradoApplication.getInstance(context).getColorCustomization().getTextColor());
        // Alpha 30 out of 255 is about 12% opacity, which keeps the line faint against any
        // background.
        dividerDrawable.setAlpha(30);
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int width = parent.getWidth();
        int left = 0;
        int right = width;
        // When the list clips to its padding, the divider spans only the inner width and the
        // canvas is clipped, so no line is drawn into the padding.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();

            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, itemBounds);
            // Adding translationY keeps the line attached to items while they animate; a 2px
            // drawable with bottom 400 spans 398 to 400.
            final int bottom = itemBounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - dividerDrawable.getIntrinsicHeight();
            dividerDrawable.setBounds(left, top, right, bottom);
            dividerDrawable.draw(canvas);
        }
    }
}
