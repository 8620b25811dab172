/*
 * Measures how long each adapter position in a RecyclerView stays mostly on screen, and reports
 * the totals when a session ends. resume starts the clock. onScrolled recomputes the contiguous
 * run of positions that are more than 80 percent inside visibleRect; when that run changes, it
 * credits the elapsed time to the previous run and restarts the clock. pause credits the time and
 * stops. finishSession credits any open interval, forwards each total to ActionTracker by view
 * type and to the listener, then clears the collected positions and totals. setVisibleRect must be
 * called before scrolling is processed, because the visibility test reads it.
 */
package app.aftercall.cards;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.ui.aftercall.card_list.CardListAdapter;
import com.calldorado.ui.aftercall.card_list.CardListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class CardsVisibilityTracker {
    /**
     * Starts true, so onScrolled ignores events until resume is called.
     */
    private boolean paused = true;
    /**
     * Start of the current timing interval in milliseconds, or -1 when no interval is open.
     */
    private long sessionStart = -1;
    private RecyclerView recyclerView;
    /**
     * Positions credited on the next accumulation; replaced only when the visible run changes.
     */
    private ArrayList<Integer> visibleItems = new ArrayList<>();
    /**
     * Total visible milliseconds keyed by adapter position, summed across intervals until
     * finishSession clears it.
     */
    HashMap<Integer, Long> durations = new HashMap<>();
    private Rect visibleRect;
    private CardVisibilityListener listener;
    private Context context;

    public CardsVisibilityTracker(Context context, RecyclerView recyclerView, CardVisibilityListener listener) {
        this.listener = listener;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * A view counts as visible when more than 80 percent of its height lies within visibleRect in
     * screen coordinates. Null, hidden and zero-height views are rejected before the division by
     * height.
     */
    private boolean isViewVisible(View view) {
        if (view == null) return false;

        if (!view.isShown()) return false;

        if (view.getHeight() == 0) return false;

        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        int viewTop = loc[1];
        int viewBottom = viewTop + view.getHeight();

        // calculate visibility percentage
        int visibilityPercent;
        // Only one edge is measured. A view reaching past the rect bottom is measured from its top
        // down to that bottom; any other view is measured from the rect top to its own bottom.
        // Example: height 200, top 900 and rect bottom 1060 give (1060-900)*100/200 = 80, which is
        // not above 80, so the view fails.
        if (viewBottom >= visibleRect.bottom) {
            visibilityPercent = (visibleRect.bottom - viewTop) * 100 / view.getHeight();
        } else {
            visibilityPercent = (viewBottom - visibleRect.top) * 100 / view.getHeight();
        }
        // Clamping handles a view lying fully inside the rect, whose measured span exceeds its
        // height, and a view lying outside it, whose span goes negative.
        if (visibilityPercent > 100) {
            visibilityPercent = 100;
        } else if (visibilityPercent < 0) {
            visibilityPercent = 0;
        }
        return visibilityPercent > 80;
    }

    /**
     * Closes the open interval so the time up to now is credited. visibleItems is kept, so after
     * resume the same positions keep accruing time until a scroll changes them.
     */
    public void pause() {
        Logger.log("CardsVisibilityTracker", "pause: Tracker paused!");
        paused = true;
        if (sessionStart != -1) {
            accumulateDurations();
            sessionStart = -1;
        }
    }

    public void resume() {
        Logger.log("CardsVisibilityTracker", "resume: Tracker resumed!");
        paused = false;
        // Restarts the clock without recomputing visible positions; the last known run is credited
        // until the next changing scroll.
        sessionStart = System.currentTimeMillis();
    }

    public void onScrolled() {
        Logger.log("CardsVisibilityTracker", "onScrolled: ");
        if (recyclerView == null) return;
        if (paused) return;
        // finishSession resets the start without pausing, so a scroll after it reopens the
        // interval here.
        if (sessionStart == -1) {
            sessionStart = System.currentTimeMillis();
        }

        int[] visibles = getVisibles();

        if (visibles == null) {
            Logger.log("CardsVisibilityTracker", "onScrolled: Visibles are null");
        } else {
            ArrayList<Integer> visibleItems = new ArrayList<>();
            // Expands the inclusive range [first, last] into individual positions.
            for (int i = visibles[0]; i <= visibles[1]; i++) {
                visibleItems.add(i);
            }
            Logger.log("CardsVisibilityTracker", "onScrolled: size: " + visibleItems.size());

            // The same set of positions means the interval continues uninterrupted, so nothing is
            // credited yet.
            if (isSameAsVisible(visibleItems)) {
                Logger.log("CardsVisibilityTracker", "onScrolled: Lists are same");
            } else {
                // Credits the elapsed time to the old run before the new run replaces it; swapping
                // first would assign that time to the wrong positions.
                accumulateDurations();
                this.visibleItems = visibleItems;
                sessionStart = System.currentTimeMillis();
            }
        }
    }

    /**
     * Adds now minus sessionStart to every position in visibleItems. Every caller either checks or
     * sets sessionStart first, so it is never -1 here.
     */
    private void accumulateDurations() {
        for (int i = 0; i < visibleItems.size(); i++) {
            long prevDuration = durations.containsKey(visibleItems.get(i)) ? durations.get(visibleItems.get(i)) : 0;
            durations.put(visibleItems.get(i), prevDuration + (System.currentTimeMillis() - sessionStart));
        }
    }

    /**
     * Returns {first, last} of the first contiguous run of visible positions, or null when there
     * is no layout manager or no position passes. The scan stops at the first failing position
     * after the run, so a second visible block further down is ignored. Example: positions 2, 3
     * and 4 pass and 5 fails, giving {2, 4}.
     */
    private int[] getVisibles() {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            int[] visibleRange = new int[]{-1, -1};
            for (int i = 0; i < recyclerView.getLayoutManager().getItemCount(); i++) {
                View view = recyclerView.getLayoutManager().findViewByPosition(i);
                if (isViewVisible(view)) {
                    visibleRange[0] = i;
                    break;
                }
            }
            if (visibleRange[0] != -1) {
                visibleRange[1] = visibleRange[0];
                for (int i = visibleRange[0] + 1; i < recyclerView.getLayoutManager().getItemCount(); i++) {
                    View view = recyclerView.getLayoutManager().findViewByPosition(i);
                    if (isViewVisible(view)) {
                        visibleRange[1]++;
                    } else {
                        break;
                    }
                }
                return visibleRange;
            }
            return null;
        }
        return null;
    }

    public void setVisibleRect(Rect visibleRect) {
        this.visibleRect = visibleRect;
    }

    /**
     * Credits the final interval only while sessionStart is still set. The reporting loop reads
     * the adapter from recyclerView and casts it to CardListAdapter.
     */
    public void finishSession() {
        Logger.log("CardsVisibilityTracker", "finishSession: ");
        if (sessionStart != -1) {
            accumulateDurations();
        }
        for (Map.Entry<Integer, Long> entry : durations.entrySet()) {
            System.out.println(entry.getKey() + " = " + entry.getValue());
            Logger.log("CardsVisibilityTracker", "finishSession: " + entry.getKey() + " = " + entry.getValue());
            int type = recyclerView.getAdapter().getItemViewType(entry.getKey());
            // Positions whose view type is -1 are neither recorded nor reported to the listener.
            if (type != -1) {
                ActionTracker.getInstance(context).addCardVisibleTime(type, entry.getValue());

                if (listener != null) {
                    listener.onCardVisible(((CardListAdapter) recyclerView.getAdapter()).getItem(entry.getKey()));
                }
            }
        }
        if (sessionStart != -1) {
            sessionStart = -1;
        }
        // Both collections are emptied, so the next session starts from no visible positions until
        // a scroll changes the run; paused is left as it was.
        visibleItems.clear();
        durations.clear();
    }

    /**
     * Order-insensitive comparison. With equal sizes and mutual containment the two runs hold the
     * same positions, because runs built in onScrolled contain no duplicates.
     */
    private boolean isSameAsVisible(ArrayList<Integer> list) {
        // if the size is different, lists must be different
        if (list.size() != visibleItems.size()) {
            return false;
        }
        // now the size is same, each element in the new list must be in the existing list and vice versa
        return list.containsAll(visibleItems) && visibleItems.containsAll(list);
    }

    public interface CardVisibilityListener {
        void onCardVisible(CardListItem card);
    }
}
