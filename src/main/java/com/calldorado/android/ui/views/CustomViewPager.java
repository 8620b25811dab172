/*
 * A ViewPager whose paging can be turned off and whose height is fitted to its first child's
 * measured height. When paging is off, both interception and touch handling return false, so
 * gestures go to other views. When paging is on, a gesture detector judges whether the gesture is
 * mainly horizontal. Once it is, ancestors are kept from intercepting until the finger lifts.
 */
package com.calldorado.android.ui.views;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class CustomViewPager extends ViewPager {

    /**
     * When false the pager neither intercepts nor handles touches.
     */
    private boolean pagingEnabled;
    private GestureDetector gestureDetector;
    /**
     * Child whose natural height sizes the pager; it stays 0, the first child.
     */
    private int measureChildIndex = 0;
    private boolean isHorizontalDragging = false;


    /**
     * @param context where it's created
     */
    public CustomViewPager(final Context context) {
        super(context);
        this.pagingEnabled = true;

        this.gestureDetector = new GestureDetector(context, new HorizontalScrollListener());
    }

    public CustomViewPager(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = true;

        this.gestureDetector = new GestureDetector(context, new HorizontalScrollListener());
    }


    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        if (!pagingEnabled) {
            return false;
        }


        // The detector is consulted only until it reports a horizontal scroll, and that answer is
        // then held for the rest of the gesture.
        if (!isHorizontalDragging) {
            isHorizontalDragging = gestureDetector.onTouchEvent(event);
        }

        // Reset on lift or cancel so the next gesture is judged afresh.
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            isHorizontalDragging = false;
        }

        // Sent on every event, so the parent may still intercept gestures not yet judged
        // horizontal, such as vertical drags.
        getParent().requestDisallowInterceptTouchEvent(isHorizontalDragging);

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        if (!pagingEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private final class HorizontalScrollListener extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onScroll(final MotionEvent e1, final MotionEvent e2,
                                      final float distX, final float distY) {
            // Horizontal when the x distance exceeds the y distance, e.g. dx 12 and dy 5 gives
            // true.
            return Math.abs(distX) > Math.abs(distY);
        }
    }

    public void setPagingEnabled(final boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    /**
     * Measures the child with unspecified height to get its natural height, then forces the pager
     * to exactly that value, e.g. a 240px child gives EXACTLY 240. With no child, or if measuring
     * throws, the incoming spec is used.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, int heightMeasureSpec) {
        // Use the measured height of the child as the exact pager height
        try {

            View child = getChildAt(measureChildIndex);

            if (child != null) {

                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                final int h = child.getMeasuredHeight();
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(h,
                        MeasureSpec.EXACTLY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
