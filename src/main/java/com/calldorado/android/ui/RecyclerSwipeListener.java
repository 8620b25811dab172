/*
 * Turns horizontal drags on RecyclerView rows into a swipe that slides a row's content view
 * sideways and shows its action view, then settles the row either open by a fixed offset or back
 * at zero. The RecyclerView passes every touch through onInterceptTouchEvent and onTouchEvent to
 * handleTouch, which expects ACTION_DOWN, then MOVE, then UP or CANCEL. DOWN picks the touched row
 * and its content view, MOVE drags the row once the gesture counts as a swipe, and UP animates it
 * to its final offset. contentView and swipedPosition outlive a gesture, so the next DOWN on
 * another row can slide the open row back.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.calldorado.android.ui.CardList.CardRecyclerAdapter;
import com.calldorado.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class RecyclerSwipeListener implements RecyclerView.OnItemTouchListener {
    private float downX;
    private float downY;
    /**
     * Obtained on a swipeable ACTION_DOWN, then recycled and set to null on ACTION_UP or
     * ACTION_CANCEL.
     */
    private VelocityTracker velocityTracker;

    private float deltaX;
    /**
     * Plus or minus touchSlop, fixed when a swipe starts; ACTION_MOVE subtracts it so the row
     * starts moving from zero instead of jumping by the slop.
     */
    private int swipeDirection;

    private long animDuration = 300;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    private long idleDelay = 2200;
    /**
     * Starts at 1 so the first handled event reads the RecyclerView width; the width is read again
     * on each event while it is below 2, for example 0 before layout.
     */
    private int viewWidth = 1;
    private List<Object> pendingItems = new ArrayList<>();

    private int reserved = 0;
    /**
     * Final offset in pixels chosen on ACTION_UP: either zero or plus or minus 46 dp as converted
     * by AppUtils.dpToPx.
     */
    private int translation = 0;

    private int contentViewId;
    private int actionViewId;

    private View contentView; // the part of the item that is moved by the swipe
    private RecyclerView recyclerView;
    private SwipeCallback callback;

    private View touchedItem; // item view under the finger
    private int touchedPosition; //position of the listitem currently being touched
    private int swipedPosition = -1; // position of the item that has been swiped
    private View actionView;
    private Context appContext;

    /**
     * Set once a horizontal move beyond the touch slop has started a swipe,
     * cleared again when the finger is lifted or the gesture is cancelled.
     */
    private boolean isSwiping;
    /**
     * True while the RecyclerView is in SCROLL_STATE_DRAGGING, and false in any other state and
     * before the first state change; while true, ACTION_UP leaves the row where it is but still
     * resets the per-gesture state.
     */
    private boolean scrollIdle;
    private boolean swipeable;

    public RecyclerSwipeListener(Context context, RecyclerView recyclerView,
                                 int contentViewId, int actionViewId, SwipeCallback callback) {
        this.contentViewId = contentViewId;
        this.actionViewId = actionViewId;

        ViewConfiguration vc = ViewConfiguration.get(recyclerView.getContext());

        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        this.recyclerView = recyclerView;
        this.callback = callback;
        this.appContext = context;

        // setOnScrollListener replaces any single listener already set on this RecyclerView.
        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int scrollState) {
                setScrolling(!(scrollState == RecyclerView.SCROLL_STATE_DRAGGING));
            }
        });

    }

    /**
     * Blocks item swipes while the list itself is being dragged.
     *
     * @param scrolling false while the list is being dragged, which blocks swipes.
     */
    public void setScrolling(final boolean scrolling) {
        scrollIdle = !scrolling;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        return handleTouch(motionEvent);
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        handleTouch(motionEvent);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private boolean handleTouch(MotionEvent motionEvent) {

        try {
            if (viewWidth < 2) viewWidth = recyclerView.getWidth();

            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:

                    Rect rect = new Rect();
                    int childCount = recyclerView.getChildCount();
                    int[] listViewCoordinates = new int[2];
                    recyclerView.getLocationOnScreen(listViewCoordinates);

                    // Raw screen coordinates minus the list's screen position give coordinates in
                    // the list's own frame, which is the frame getHitRect reports children in; the
                    // first child that contains the point wins.
                    int x = (int) motionEvent.getRawX() - listViewCoordinates[0];
                    int y = (int) motionEvent.getRawY() - listViewCoordinates[1];

                    for (int child = 0; child < childCount; child++) {
                        View childView = recyclerView.getChildAt(child);

                        childView.getHitRect(rect);

                        if (rect.contains(x, y)) {
                            touchedItem = childView;
                            break;
                        }
                    }

                    touchedPosition = recyclerView.getChildPosition(touchedItem);
                    // The adapter must be a CardRecyclerAdapter; any exception here,
                    // including a failed cast, is caught below, and the event is then not
                    // intercepted.
                    swipeable = ((CardRecyclerAdapter) recyclerView.getAdapter()).hasActions(touchedPosition);

                    // A row left open by an earlier gesture slides back to zero when a different
                    // position is touched; touching the open row itself keeps it open.
                    if (contentView != null && swipedPosition != touchedPosition) {
                        contentView.animate()
                                .translationX(0)
                                .setDuration(animDuration)
                                .setListener(null);
                    }

                    //Init/reset vars
                    if (touchedItem == null || !swipeable) {
                        break;
                    }
                    downX = motionEvent.getRawX();
                    downY = motionEvent.getRawY();

                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(motionEvent);

                    // Kept in a field so it survives ACTION_UP and a later ACTION_DOWN can close
                    // this row.
                    contentView = touchedItem.findViewById(contentViewId);
                    break;

                case MotionEvent.ACTION_UP:
                    if (scrollIdle || !swipeable) {
                        resetGesture();
                        break;
                    }

                    deltaX = motionEvent.getRawX() - downX;
                    velocityTracker.addMovement(motionEvent);
                    velocityTracker.computeCurrentVelocity(1000);
                    float absVelocityX = Math.abs(velocityTracker.getXVelocity());
                    float absVelocityY = Math.abs(velocityTracker.getYVelocity());

                    if (!(Math.abs(deltaX) > viewWidth / 2 && isSwiping)
                            && minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                            && absVelocityY < absVelocityX && isSwiping) {
                        velocityTracker.getXVelocity();
                    }

                    // Example, assuming dpToPx(46) returns 138: a deltaX of -200 gives -138 and
                    // the row settles open to the left; a deltaX of 90 gives 138, but 90 is
                    // smaller than 138, so the offset becomes 0 and the row springs back.
                    translation = AppUtils.dpToPx(46,appContext);
                    translation = deltaX > 0 ? translation : -translation;
                    translation = Math.abs(deltaX) < Math.abs(translation) ? 0 : translation;

                    if (translation != 0) {
                        // Remembered so the next ACTION_DOWN on this same position does not close
                        // the row.
                        swipedPosition = touchedPosition;
                    }

                    // Settle the content view at its final offset
                    contentView
                            .animate()
                            .translationX(translation)
                            .setDuration(animDuration)
                            .setListener(null);

                    // Resets the per-gesture state; contentView and swipedPosition are left
                    // unchanged so the next ACTION_DOWN can close this row.
                    resetGesture();
                    break;

                case MotionEvent.ACTION_MOVE: {
                    if (!swipeable || velocityTracker == null) {
                        break;
                    }
                    velocityTracker.addMovement(motionEvent);
                    float deltaX = motionEvent.getRawX() - downX;
                    float deltaY = motionEvent.getRawY() - downY;
                    // A swipe starts once horizontal travel exceeds the touch slop and vertical
                    // travel is less than half of it. For example, with a slop of 24, a deltaX of
                    // 30 and a deltaY of 10 qualify because 10 < 15, and the row is then drawn at
                    // 30 - 24 = 6 px.
                    if (!isSwiping && Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                        isSwiping = true;
                        swipeDirection = (deltaX > 0 ? touchSlop : -touchSlop);
                    }
                    if (isSwiping) {
                        actionView = touchedItem.findViewById(actionViewId);
                        actionView.setVisibility(View.VISIBLE);

                        contentView.setTranslationX(deltaX - swipeDirection);
                        // Returning true from the intercept path makes the RecyclerView send the
                        // rest of the gesture to onTouchEvent instead of scrolling.
                        return true;
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    // Slides the row back only if it was being dragged; a row that was not swiped
                    // was never moved.
                    if (touchedItem != null && isSwiping) {
                        //This is just adding the bounce back
                        contentView
                                .animate()
                                .translationX(0)
                                .setDuration(animDuration)
                                .setListener(null);
                    }

                    resetGesture();
                    break;
                }
            }
        }  catch (Exception e) {
            // Any failure during the gesture, such as a null view or adapter, is printed, and
            // execution falls through to return false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Clears the per-gesture state; contentView and swipedPosition are left unchanged so the next
     * ACTION_DOWN can close an open row.
     */
    private void resetGesture() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        downX = 0;
        downY = 0;
        touchedItem = null;
        touchedPosition = -1;
        isSwiping = false;
        actionView = null;
    }

    public interface SwipeCallback {
    }

}
