/*
 * Lets RecyclerView rows be swiped sideways to reveal a back view and then settle either open by a
 * fixed offset or closed. RecyclerView feeds every touch to handleTouch through both the intercept
 * and the touch callback. ACTION_DOWN finds the row under the finger and asks the adapter whether
 * it has actions. ACTION_MOVE decides when a horizontal swipe starts and drags the foreground
 * view. ACTION_UP and ACTION_CANCEL animate that view to its final offset and reset the
 * per-gesture state. A scroll listener flags list drags so that a release after scrolling leaves
 * the row alone.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.calldorado.android.ui.CardList.CardRecyclerAdapter;
import com.calldorado.util.AppIconLoader;

import java.util.ArrayList;
import java.util.List;

public final class SwipeTouchListener implements RecyclerView.OnItemTouchListener {
    private long animDuration = 300L;
    private long settleDuration = 2200L;
    /**
     * Starts at 1 so that the first touch reads the real width. It is read again on each touch
     * while the RecyclerView still reports 0 or 1.
     */
    private int viewWidth = 1;
    private List<Object> items = new ArrayList<>();
    private int pendingState = 0;

    private int touchedPosition;
    private View touchedView;
    private boolean swipeable;
    private float startX;
    private float startY;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private boolean scrolling;
    private boolean swiping;
    private VelocityTracker velocityTracker;
    private int foregroundResId;
    private View foregroundView;
    private RecyclerView recyclerView;
    private View backView;
    private int backResId;
    private int settleOffset = 0;
    /**
     * Adapter position of the row last settled open. ACTION_DOWN compares it with the touched row
     * to decide whether the previous row must slide closed.
     */
    private int openPosition = -1;
    /**
     * Touch slop signed like the swipe. Subtracting it from the drag makes the row start at 0
     * instead of jumping by the slop when swiping begins.
     */
    private int touchOffset;
    private SwipeCallback callback;
    private Context context;

    public SwipeTouchListener(Context context, RecyclerView recyclerView, int foreground, int back, SwipeCallback callback) {
        this.foregroundResId = foreground;
        this.backResId = back;
        ViewConfiguration vc = ViewConfiguration.get(recyclerView.getContext());
        this.touchSlop = vc.getScaledTouchSlop();
        // The platform minimum is multiplied by 16, so only fast flings count; a scaled minimum of
        // 50 px/s becomes 800 px/s.
        this.minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        this.maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        this.recyclerView = recyclerView;
        this.callback = callback;
        this.context = context;


        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Every state other than dragging counts as idle, so the settling and idle states
                // re-enable the release handling.
                setScrollIdle(newState != RecyclerView.SCROLL_STATE_DRAGGING);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {
            }
        });
    }

    public final void setScrollIdle(boolean isIdle) {
        scrolling = !isIdle;
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // Returns true only while a horizontal swipe is in progress. RecyclerView then sends the
        // rest of the gesture to onTouchEvent and stops scrolling the list itself.
        return handleTouch(event);
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        handleTouch(event);
    }

    /**
     * Shared handler for both callbacks. Any exception is printed and the event is reported as not
     * consumed. This includes a ClassCastException when the adapter is not a
     * CardList.CardRecyclerAdapter.
     */
    private boolean handleTouch(MotionEvent event) {
        try {
            if (viewWidth < 2) {
                viewWidth = recyclerView.getWidth();
            }
            float swipeDeltaX;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    Rect rect = new Rect();
                    int childCount = recyclerView.getChildCount();
                    int[] listViewCoordinates = new int[2];
                    recyclerView.getLocationOnScreen(listViewCoordinates);

                    // Subtracting the list's on-screen origin from the raw screen point gives the
                    // point in the list's own coordinates, which is the space the child hit rects
                    // use.
                    int x = (int) event.getRawX() - listViewCoordinates[0];
                    int y = (int) event.getRawY() - listViewCoordinates[1];

                    touchedView = null;
                    for (int i = 0; i < childCount; i++) {
                        View view = recyclerView.getChildAt(i);
                        view.getHitRect(rect);
                        if (rect.contains(x, y)) {
                            touchedView = view;
                            break;
                        }
                    }

                    touchedPosition = touchedView != null ? recyclerView.getChildPosition(touchedView) : ListView.INVALID_POSITION;
                    // Rows whose adapter entry reports no actions are not swipeable, and a later
                    // ACTION_UP for them returns before any animation.
                    swipeable = touchedView != null && ((CardRecyclerAdapter) recyclerView.getAdapter()).hasActions(touchedPosition);

                    // close the previously opened row when another row is touched
                    if (foregroundView != null && openPosition != touchedPosition) {
                        foregroundView.animate().translationX(0).setDuration(animDuration).setListener(null);
                    }

                    if (touchedView != null && swipeable) {
                        startX = event.getRawX();
                        startY = event.getRawY();

                        // setup velocity tracker and set position
                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(event);

                        foregroundView = touchedView.findViewById(foregroundResId);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (touchedView != null && swiping) {
                        // cancel
                        foregroundView.animate().translationX(0).setDuration(animDuration).setListener(null);
                    }
                    // reset
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                    }
                    velocityTracker = null;
                    // Clears the per-gesture state so the next ACTION_DOWN starts fresh.
                    // foregroundView and openPosition are kept so the open row can be closed
                    // later.
                    startX = startY = 0;
                    touchedView = null;
                    touchedPosition = ListView.INVALID_POSITION;
                    swiping = false;
                    backView = null;
                    break;
                case MotionEvent.ACTION_UP:
                    if (scrolling || !swipeable) {
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                        break;
                    }

                    float velX = 0;
                    // Measured from the ACTION_DOWN position, not from the last move.
                    swipeDeltaX = (event.getRawX() - startX);

                    // velocity tracking
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000);
                    velX = Math.abs(velocityTracker.getXVelocity());
                    float velY = Math.abs(velocityTracker.getYVelocity());

                    // swiped past half the width, or flung horizontally
                    boolean dismiss = Math.abs(swipeDeltaX) > viewWidth / 2 && swiping;
                    boolean dismissLeft = swipeDeltaX < 0;
                    if (!dismiss && minFlingVelocity <= velX && velX <= maxFlingVelocity && velY < velX && swiping) {
                        // moved towards swipe direction
                        float velDirection = velocityTracker.getXVelocity();
                        dismissLeft = velDirection < 0;
                    }

                    // snap the row open by 46dp in the swipe direction, or back closed for short swipes
                    settleOffset = AppIconLoader.dpToPx(46,context);
                    settleOffset = swipeDeltaX > 0 ? settleOffset : -settleOffset;

                    // Short drags close the row. If dpToPx returns 138, a release at dx 100 snaps
                    // back to 0, while dx -200 settles at -138 and records this row as open.
                    if (Math.abs(swipeDeltaX) < Math.abs(settleOffset)) {
                        settleOffset = 0;
                    }

                    // openPosition changes only on an open settle, so closing a row with a short
                    // swipe leaves the old position recorded.
                    if (settleOffset != 0) {
                        openPosition = touchedPosition;
                    }

                    foregroundView.animate().translationX(settleOffset).setDuration(animDuration).setListener(null);

                    // reset
                    velocityTracker.recycle();
                    velocityTracker = null;
                    startX = startY = 0;
                    touchedView = null;
                    touchedPosition = ListView.INVALID_POSITION;
                    swiping = false;
                    backView = null;
                    break;
                case MotionEvent.ACTION_MOVE:

                    if (velocityTracker == null) {
                        break;
                    }
                    velocityTracker.addMovement(event);
                    float deltaX = event.getRawX() - startX;
                    float deltaY = event.getRawY() - startY;

                    // A swipe begins once horizontal travel exceeds the slop and vertical travel
                    // stays under half the horizontal travel. With slop 24, dx 30 and dy 10, 10 <
                    // 15, so swiping starts with touchOffset 24 and the row is drawn at 30 - 24 =
                    // 6 px.
                    if (!swiping && Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                        swiping = true;
                        touchOffset = deltaX > 0 ? touchSlop : -touchSlop;
                    }

                    // swiping
                    if (swiping) {
                        // The back view is made visible on every move frame once swiping, and
                        // nothing here hides it again.
                        backView = touchedView.findViewById(backResId);
                        backView.setVisibility(View.VISIBLE);
                        foregroundView.setTranslationX(deltaX - touchOffset);
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface SwipeCallback {
    }
}
