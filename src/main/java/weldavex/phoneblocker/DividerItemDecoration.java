package weldavex.phoneblocker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider from the theme's listDivider drawable between RecyclerView items and reserves
 * room for it. getItemOffsets adds the divider's size below each item in vertical mode or to the
 * right of each item in horizontal mode. onDrawOver then paints it over that space for the
 * children currently laid out. The orientation is fixed by the constructor, and setOrientation
 * accepts only 0 or 1.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The loops and offset calls below also use these constants as the plain numbers 0 and 1.
     */
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private Drawable mDivider;
    private int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        // The drawable comes from the current theme; the array is recycled as soon as it has been
        // read.
        TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(canvas, recyclerView);
        } else {
            drawHorizontal(canvas, recyclerView);
        }
    }

    public void drawVertical(Canvas canvas, RecyclerView recyclerView) {
        int top;
        int bottom;
        int left = recyclerView.getPaddingLeft();
        // The divider spans the list's width minus its left and right padding.
        int right = recyclerView.getWidth() - recyclerView.getPaddingRight();
        int cCount = recyclerView.getChildCount();
        // no divider below the last child
        for (int i = HORIZONTAL_LIST; i <= cCount - 2; i += VERTICAL_LIST) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) recyclerView.getChildAt(i).getLayoutParams();
            // The divider begins below the child's bottom margin and is as tall as the drawable's
            // intrinsic height.
            top = recyclerView.getChildAt(i).getBottom() + params.bottomMargin;
            bottom = top + this.mDivider.getIntrinsicHeight();
            this.mDivider.setBounds(left, top, right, bottom);
            this.mDivider.draw(canvas);
        }
    }

    public void drawHorizontal(Canvas canvas, RecyclerView recyclerView) {
        int top = recyclerView.getPaddingTop();
        int bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();
        int cCount = recyclerView.getChildCount();
        // Unlike the vertical case, this loop includes the last child, so 3 children get 3
        // dividers.
        for (int i = HORIZONTAL_LIST; i < cCount; i += VERTICAL_LIST) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) recyclerView.getChildAt(i).getLayoutParams();
            // The bar begins right of the child's right margin and runs from the top padding to
            // the bottom padding.
            int left = recyclerView.getChildAt(i).getRight() + params.rightMargin;
            int right = left + this.mDivider.getIntrinsicHeight();
            this.mDivider.setBounds(left, top, right, bottom);
            this.mDivider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (this.mOrientation == VERTICAL_LIST) {
            // Space is reserved below every item, including the last, even though no divider is
            // drawn there in vertical mode.
            outRect.set(HORIZONTAL_LIST, HORIZONTAL_LIST, HORIZONTAL_LIST, this.mDivider.getIntrinsicHeight());
        } else {
            outRect.set(HORIZONTAL_LIST, HORIZONTAL_LIST, this.mDivider.getIntrinsicWidth(), HORIZONTAL_LIST);
        }
    }
}
