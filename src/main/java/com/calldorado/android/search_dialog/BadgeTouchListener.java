/*
 * Turns touches on the badge into taps, flings, drags, quits and edge snaps. All effects go
 * through the SearchBadge static fields. Down records the origin and shows the close target. Move
 * drags the window within the edges. Up decides between opening the caller screen, destroying the
 * badge, quitting in the bottom strip, or sliding to the nearer side edge.
 */
package com.calldorado.android.search_dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.ui.CallerIdActivity;

import java.util.Calendar;

final class BadgeTouchListener implements View.OnTouchListener {
    final Activity activity;
    final ClientConfig config;

    BadgeTouchListener(Activity activity, ClientConfig config) {
        this.activity = activity;
        this.config = config;
    }

    /**
     * The window position, raw touch point and wall-clock time at ACTION_DOWN. MOVE and UP measure
     * against these.
     */
    private int startWindowX;
    private int startWindowY;
    private float downX;
    private float downY;
    private long downTime;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                startWindowX = SearchBadge.badgeLayoutParams.x;
                startWindowY = SearchBadge.badgeLayoutParams.y;

                downX = event.getRawX();
                downY = event.getRawY();
                downTime = Calendar.getInstance().getTimeInMillis();

                if (SearchBadge.closeViewSuppressed) {
                    if (SearchBadge.closeView != null) {
                        SearchBadge.closeView.setVisibility(View.GONE);

                    }
                } else {

                    SearchBadge.closeView.setVisibility(View.VISIBLE);
                    // Pivots of 0.5 and 1.0 relative to itself make the close button grow from its
                    // bottom centre over 300 ms.
                    Animation animationScale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
                    animationScale.setDuration(300);
                    SearchBadge.closeButton.startAnimation(animationScale);
                }

                if (event.getRawY() <= DebugLog.getScreenHeight() - SearchBadge.badgeImage.getHeight()) {
                    SearchBadge.isAboveThreshold = true;
                }
                return true;

            case MotionEvent.ACTION_UP:
                // Get up time, calculate the delta time
                long upTime = Calendar.getInstance().getTimeInMillis();
                long dt = upTime - downTime;
                // Get current location
                float upX = event.getRawX();
                float upY = event.getRawY();

                // Calculate horizontal distance delta of drag
                float dx = upX - downX;

                // Send click stat
                if (dt < 100) {
                    StatsReceiver.broadcastStats(activity, "aftercall_back_badge_click", null);

                    try {
                        SearchBadge.homeKeyWatcher.stopWatch();
                        Intent intent = new Intent(activity, CallerIdActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        activity.startActivityIfNeeded(intent, 0);
                        SearchBadge.destroy();
                    } catch (Exception e) {
                        SearchBadge.destroy();
                        e.printStackTrace();
                    }
                }

                // Every release under 200 ms ends here with the badge destroyed, except when |dx|
                // is exactly 150. Example: dt 150 with dx 300 takes the first branch, dx 40 takes
                // the second, and dx 150 takes neither and carries on.
                if (Math.abs(dx) > 150 && dt < 200) {
                    SearchBadge.stopWatchingHomeButton2();
                    SearchBadge.destroy();
                    return true;

                } else if (Math.abs(dx) < 150 && dt < 200) {
                    SearchBadge.stopWatchingHomeButton2();
                    SearchBadge.destroy();
                    return true;

                }

                // Only presses of at least 200 ms, or with |dx| of exactly 150, get here. The raw
                // release Y and the window y are saved to the config.
                config.setScaleFactor(event.getRawY());
                config.setDisplayMode(SearchBadge.badgeLayoutParams.y);

                if (!SearchBadge.closeViewSuppressed) {
                    int upX2 = (int) event.getRawX();
                    int upY2 = (int) event.getRawY();

                    DiagnosticLog.debug(SearchBadge.TAG, "detectQuit()");

                    // The quit strip is one badge image tall at the bottom of the screen. With a
                    // 1920 screen and a 150 px image, a release at y 1770 or lower on screen
                    // removes both windows.
                    if ((upY2) >= (DebugLog.getScreenHeight() - SearchBadge.badgeImage.getHeight())) {
                        SearchBadge.isQuitting = true;
                        // removeViews() rather than destroy(), so lockscreen polling keeps
                        // running.
                        SearchBadge.removeViews();

                    } else {
                        SearchBadge.isQuitting = false;
                    }

                    if (SearchBadge.closeView != null) {
                        SearchBadge.closeView.setVisibility(View.VISIBLE);
                    }
                }

                if (SearchBadge.closeView != null) {
                    SearchBadge.closeView.setVisibility(View.GONE);
                }

                if (event.getRawY() <= DebugLog.getScreenHeight() - SearchBadge.badgeImage.getHeight()) {
                    SearchBadge.isAboveThreshold = true;
                }

                // The side is chosen from the release x against half the screen width. With a
                // width of 1080, x 539 slides left and x 540 slides right.
                int min = DebugLog.getScreenWidth() / 2;
                if (min > (int) event.getRawX()) {
                    DiagnosticLog.debug(SearchBadge.TAG, "ACTION UP - RUN LEFT");

                    if (SearchBadge.badgeView != null && SearchBadge.badgeImage != null && !SearchBadge.isQuitting) {
                        boolean isCurrressentedWidgetLeft = true;
                        DiagnosticLog.debug(SearchBadge.TAG, "Animating to left edge " + isCurrressentedWidgetLeft + ", windowParams.x=" + SearchBadge.badgeLayoutParams.x);

                        final Handler handler = new Handler();
                        if(activity != null) {
                            // The first step is 1 dp in pixels. At density 3 that is 3 px, then 6,
                            // 12, 24 and so on per frame.
                            SearchBadge.animationStep = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, activity.getResources().getDisplayMetrics()));
                        }else {
                            SearchBadge.animationStep = 0;
                        }
                        Runnable animationHandler = new SlideLeftRunnable(handler, activity);
                        // A 16 ms delay gives roughly one move per frame at 60 fps.
                        handler.postDelayed(animationHandler, 16);
                    }

                } else if (min <= (int) event.getRawX()) {
                    DiagnosticLog.debug(SearchBadge.TAG, "ACTION UP - RUN RIGHT");

                    if (SearchBadge.badgeView != null && SearchBadge.badgeImage != null && !SearchBadge.isQuitting) {
                        boolean isCurrressentedWidgetLeft = false;
                        DiagnosticLog.debug(SearchBadge.TAG, "Animating to left edge " + isCurrressentedWidgetLeft + ", windowParams.x=" + SearchBadge.badgeLayoutParams.x);

                        final Handler handler = new Handler();
                        if(activity != null) {
                            SearchBadge.animationStep = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, activity.getResources().getDisplayMetrics()));
                        }else {
                            SearchBadge.animationStep = 0;
                        }
                        Runnable animationHandler = new SlideRightRunnable(handler, activity);
                        handler.postDelayed(animationHandler, 16);
                    }
                }

                return true;

            case MotionEvent.ACTION_MOVE:
                // The window follows the finger's delta from the down point. Example: start x 490,
                // down rawX 1000, now 900 gives x 390. The result is then clamped to the edges.
                SearchBadge.badgeLayoutParams.x = startWindowX + (int) (event.getRawX() - downX);
                SearchBadge.badgeLayoutParams.y = startWindowY + (int) (event.getRawY() - downY);

                if (SearchBadge.badgeLayoutParams.x > SearchBadge.rightEdge) {
                    SearchBadge.badgeLayoutParams.x = SearchBadge.rightEdge;
                } else if (SearchBadge.badgeLayoutParams.x < SearchBadge.leftEdge) {
                    SearchBadge.badgeLayoutParams.x = SearchBadge.leftEdge;
                }

                if (SearchBadge.badgeLayoutParams.y < SearchBadge.topEdge) {
                    SearchBadge.badgeLayoutParams.y = SearchBadge.topEdge;
                } else if (SearchBadge.badgeLayoutParams.y > SearchBadge.bottomEdge) {
                    SearchBadge.badgeLayoutParams.y = SearchBadge.bottomEdge;
                }

                SearchBadge.badgeWindowManager.updateViewLayout(SearchBadge.badgeView, SearchBadge.badgeLayoutParams);

                if (event.getRawY() < DebugLog.getScreenHeight() - SearchBadge.badgeImage.getHeight()) {
                    SearchBadge.isAboveThreshold = true;
                }
                return true;
        }
        return false;
    }
}
