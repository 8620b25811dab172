/*
 * Shows a draggable floating badge over other apps after a call, along with a close target pinned
 * to the bottom of the screen. All state sits in static fields that the touch listener, the
 * animation listeners and the slide runnables in this package read and change directly. create()
 * builds both overlay windows and attaches the listeners. removeViews() takes them down and nulls
 * the views so that create() can run again, and destroy() also stops the lockscreen polling.
 * scheduleLockscreenCheck() polls the keyguard and destroys the badge once the device is locked.
 */
package com.calldorado.android.search_dialog;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.R;
import com.calldorado.badge.BadgeView;
import com.calldorado.badge.CloseView;
import com.calldorado.util.AppIconLoader;
import com.calldorado.util.OverlayPermission;

public class SearchBadge {
    static final String TAG = "in";

    /**
     * Set to true by BadgeTouchListener when a touch lands above a bottom strip one badge image
     * tall. The code here only ever sets it to true.
     */
    static boolean isAboveThreshold = false;
    /**
     * Set on release inside the bottom strip. While true, both slide runnables stop moving the
     * badge.
     */
    static boolean isQuitting = false;
    /**
     * True once create() passes its checks. It goes back to false only after the badge window has
     * been removed without an exception.
     */
    public static boolean isBadgeShown = false;

    /**
     * Created fresh on each create(). It is never nulled, so stopWatchingHomeButton2() may call
     * stopWatch() on an already stopped watcher.
     */
    static HomeKeyWatcher homeKeyWatcher;

    // The size of each step in the slide to left/right animation. It doubles on every frame.
    static int animationStep;

    /**
     * A non-null value means the badge overlay is up. create() returns early in that case, and
     * removeViews() resets it to null.
     */
    public static View badgeView;
    static ImageView closeButton;
    /**
     * The bottom close target. It is added hidden and shown only while the badge is being touched.
     */
    public static View closeView;

    static WindowManager badgeWindowManager;
    private static WindowManager closeWindowManager;

    static ImageView badgeImage;

    /**
     * The x and y offsets here are changed in place by dragging and by the slide runnables, then
     * pushed with updateViewLayout.
     */
    static WindowManager.LayoutParams badgeLayoutParams;
    private static WindowManager.LayoutParams closeLayoutParams;

    /**
     * Clamp bounds for the badge window, measured from the screen centre. Dragging is held inside
     * them, and the slide runnables use leftEdge and rightEdge as their targets.
     */
    static int leftEdge;
    static int bottomEdge;
    static int rightEdge;
    static int topEdge;
    /**
     * When true, a touch keeps the close target hidden and skips quit detection on release. No
     * code shown here sets it.
     */
    static boolean closeViewSuppressed = false;

    /**
     * Gates every pending and future lockscreen poll. destroy() clears it and create() sets it
     * again.
     */
    private static boolean shouldRunLockscreenCheck = true;
    public static Handler lockscreenHandler;

    /**
     * Builds and shows the badge only when none is showing, overlay permission is granted and the
     * client config enables it. Any failed check returns with nothing added.
     */
    public static void create(final Activity activity) {
        DiagnosticLog.debug(TAG, "SearchBadge.create()");
        if (badgeView != null) {
            DiagnosticLog.debug(TAG, "wicRootView not null, returning");
            return;
        }
        if (!OverlayPermission.isGranted(activity)) {
            DiagnosticLog.debug(TAG, "no overlay permission, returning");
            return;
        }
        if (!CalldoradoApplication.get(activity).getClientConfig().isRecordingEnabled()) {
            DiagnosticLog.debug(TAG, "disabled from server, returning");
            return;
        }
        // The "shown" stat is sent before the windows are added, so it is counted even if adding a
        // window later throws.
        StatsReceiver.broadcastStats(activity, "aftercall_back_badge_shown", null);
        // DebugLog.init runs before the DebugLog screen-size getters are used for the edge
        // calculations below.
        DebugLog.init(activity);
        // Re-arms polling after an earlier destroy() cleared the flag.
        shouldRunLockscreenCheck = true;
        homeKeyWatcher = new HomeKeyWatcher(activity);
        homeKeyWatcher.setOnHomePressedListener(new BadgeHomeKeyListener(activity));

        // A failure to start the home-key watch is only printed, and the badge is still shown.
        try {
            homeKeyWatcher.startWatch();
        } catch (Exception e) {
            e.printStackTrace();
        }

        isBadgeShown = true;

        badgeView = new BadgeView(activity);
        closeView = new CloseView(activity);
        closeButton = (ImageView) closeView.findViewById(1004);

        badgeImage = (ImageView) badgeView.findViewById(1001);

        // The fade-in runs first. When it ends, ShowAnimationListener swaps it for the endless
        // pulse.
        Animation animIn = AnimationUtils.loadAnimation(activity, R.anim.cdo_fade_in);

        animIn.setAnimationListener(new ShowAnimationListener(activity));

        badgeImage.setAnimation(animIn);

        final ClientConfig config = CalldoradoApplication.get(activity).getClientConfig();

        //---- Calculate different positioning thresholds for the BadgeView ----//
        rightEdge = DebugLog.getScreenWidth()/2 - (badgeView.getWidth()/2);
        // Example with a 1080x1920 screen and a 100x100 badge: rightEdge = 540-50 = 490, leftEdge
        // = 540-1080+50 = -490, topEdge = 960-1920+100 = -860, bottomEdge = 960-100 = 860.
        leftEdge = DebugLog.getScreenWidth()/2 - DebugLog.getScreenWidth() + (badgeView.getWidth()/2);
        topEdge = DebugLog.getScreenHeight()/2 - (DebugLog.getScreenHeight()) + badgeView.getHeight();
        bottomEdge = DebugLog.getScreenHeight()/2 - badgeView.getHeight();

        DiagnosticLog.debug(TAG, "rightEdge = " + rightEdge +
                ",      leftEdge = " + leftEdge +
                ",        topEdge = " + topEdge +
                ",        bottomEdge = " + bottomEdge
        );

        // A value of -1 means no saved position, so the badge starts at the right edge and 120 dp
        // above bottomEdge.
        if (config.getScaleFactor() == -1) {
            DiagnosticLog.debug(TAG, "badgePosition = -1");
            int baseX = rightEdge;
            int baseY = bottomEdge;
            int extraMargin;
            if(activity != null) {
                // 120 dp is converted to pixels and rounded up. At density 3 this gives 360 px.
                extraMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, activity.getResources().getDisplayMetrics()));
            } else {
                extraMargin = 0;
            }

            badgeWindowManager =  (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            badgeLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    baseX,
                    baseY - extraMargin,
                    AppIconLoader.getOverlayType(),
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
        } else {
            // The saved position is read as a screen Y and compared with the screen height minus
            // 120 dp.
            float badgePosition = config.getScaleFactor();

            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int maxY = size.y;
            DiagnosticLog.debug(TAG, "maxY = " + maxY);
            int threshold = AppIconLoader.dpToPx(120, activity);
            DiagnosticLog.debug(TAG, "closeAreaHeight = " + threshold);
            int closeareaLimit = maxY - threshold;
            DiagnosticLog.debug(TAG, "CloseareaLimit = " + closeareaLimit);
            DiagnosticLog.debug(TAG, "currentY = " + badgePosition);
            // Example: maxY 1920 and a threshold of 360 give a limit of 1560. A saved value of
            // 1700 is in the close area, so the badge is placed at bottomEdge - 360. Otherwise the
            // saved window Y from the config is used.
            final boolean inCloseArea = badgePosition > closeareaLimit;
            DiagnosticLog.debug(TAG, "inCloseArea " + inCloseArea);

            int extraMargin;
            if(activity != null) {
                extraMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, activity.getResources().getDisplayMetrics()));
            } else {
                extraMargin = 0;
            }

            int baseY = inCloseArea ? bottomEdge - extraMargin : config.getDisplayMode();
            badgeWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int baseX = rightEdge;
            badgeLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    baseX,
                    baseY,
                    AppIconLoader.getOverlayType(),
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
        }
        badgeWindowManager.addView(badgeView, badgeLayoutParams);

        closeWindowManager = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
        closeLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                AppIconLoader.getOverlayType(),
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);

        // Pins the close window to the bottom of the screen, where a release counts as a quit.
        closeLayoutParams.gravity = Gravity.BOTTOM;

        closeWindowManager.addView(closeView, closeLayoutParams);
        closeWindowManager.updateViewLayout(closeView, closeLayoutParams);

        // The window is added and then hidden. BadgeTouchListener makes it visible on ACTION_DOWN.
        closeView.setVisibility(View.GONE);

        // The listener is attached last because it reads the layout params, edges and views that
        // are assigned above.
        badgeImage.setOnTouchListener(new BadgeTouchListener(activity, config));
    }

    /**
     * Each window is removed in its own try block, so a failure on the badge window still lets the
     * close window be removed. Both views are nulled whatever happens, which lets create() run
     * again.
     */
    static void removeViews() {
        DiagnosticLog.debug(TAG, "removeWindowManagersAndViews()");

        if (badgeView != null) {
            try {
                badgeWindowManager.removeViewImmediate(badgeView);
                isBadgeShown = false;
            } catch (IllegalArgumentException e) {
                DiagnosticLog.errorWithException(TAG, "IllegalArgumentException", e);
            } catch (Exception e) {
                DiagnosticLog.errorWithException(TAG, "Exception", e);
            }
        }

        if (closeView != null) {
            try {
                closeWindowManager.removeViewImmediate(closeView);
            } catch (IllegalArgumentException e) {
                DiagnosticLog.errorWithException(TAG, "IllegalArgumentException", e);
            } catch (Exception e) {
                DiagnosticLog.errorWithException(TAG, "Exception", e);
            }
        }
        badgeView = null;
        closeView = null;

    }

    public static void stopWatchingHomeButton2(){
        DiagnosticLog.debug(TAG,"stopWatchingHomeButton()");
        try {
            if(homeKeyWatcher!=null){
                homeKeyWatcher.stopWatch();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Takes the badge down when the user leaves for another app from the caller screen. */
    public static void hide(Context context) {
        destroy();
    }

    /**
     * Clearing the flag first makes any lockscreen runnable that is already posted do nothing.
     * Dropping the handler reference does not cancel that runnable.
     */
    public static void destroy() {
        shouldRunLockscreenCheck = false;
        if (lockscreenHandler != null) {
            lockscreenHandler = null;
        }

        removeViews();
    }


    /**
     * After the first delay, polls every 1000 ms while the flag is set. The badge is destroyed
     * once the keyguard is locked. The Handler is bound to the looper of the calling thread.
     */
    public static void scheduleLockscreenCheck(final Context context, int delay) {
        DiagnosticLog.debug(TAG, "shouldRunLockscreenCheck = " + shouldRunLockscreenCheck);
        if(shouldRunLockscreenCheck){
            lockscreenHandler = new Handler();
            lockscreenHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(context != null && shouldRunLockscreenCheck){
                        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

                        // Below API 16, and when the KeyguardManager is null, the runnable ends
                        // without rescheduling, so polling stops.
                        if (Build.VERSION.SDK_INT >= 16) {
                            if(keyguardManager != null) {
                                boolean isLocked = keyguardManager.isKeyguardLocked();
                                DiagnosticLog.debug(TAG, "isLocked=" + isLocked);
                                if (isLocked) {
                                    SearchBadge.destroy();
                                } else {
                                    scheduleLockscreenCheck(context,1000);
                                }
                            } else {
                                DiagnosticLog.debug(TAG,"keyguardManager==null");
                            }
                        }
                    }else{
                        DiagnosticLog.debug(TAG,"context is null, shouldRunLockscreenCheck = " + shouldRunLockscreenCheck);
                    }
                }
            }, delay);
        }
    }
}
