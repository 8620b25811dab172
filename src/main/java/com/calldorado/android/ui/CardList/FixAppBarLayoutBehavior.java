/*
 * Extends the AppBarLayout behavior so that a fling, which arrives as nested scrolling of type
 * TYPE_NON_TOUCH, is stopped once the app bar has reached an edge. Both nested scroll callbacks
 * first let the base behavior move the bar, then check its offset against the fully expanded and
 * fully collapsed positions.
 */
package com.calldorado.android.ui.CardList;

import android.content.Context;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    public FixAppBarLayoutBehavior() {
        super();
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean edgeFlag = false;

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
            int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed, type);
        stopNestedScrollAtEdge(dyUnconsumed, child, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
            int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        stopNestedScrollAtEdge(dy, child, target, type);
    }

    /**
     * Touch scrolls are left alone. An offset of 0 means fully expanded, and minus the total
     * scroll range means fully collapsed; with a range of 200, an offset of -200 and a downward dy
     * of 15, the fling on target is stopped.
     */
    private void stopNestedScrollAtEdge(int dy, AppBarLayout child, View target, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            int topMost = 0;
            int bottomMost = -child.getTotalScrollRange();
            int offset = getTopAndBottomOffset();
            int scroll = dy;

            if (scroll < 0 && offset == topMost) {
                ViewCompat.stopNestedScroll(target, type);
            } else if (scroll > 0 && offset == bottomMost) {
                ViewCompat.stopNestedScroll(target, type);
            }
        }
    }

}
