/*
 * Handles touches on the caller window added through WindowManager. Vertical drags move the window
 * by rewriting lp.y, horizontal drags translate the layout view, and each release either
 * dismisses, minimizes or expands, or snaps the window back and saves its vertical position. The
 * gesture detector sees every event first; when it consumes one, only an analytics event is sent.
 * Down coordinates, direction locks and edge flags are carried from ACTION_DOWN through
 * ACTION_MOVE to ACTION_UP. The minimized state is read from the client config at construction and
 * written back on every toggle.
 */
package com.calldorado.android.ui.wic;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.ui.wic.animation.AnimationSupport;
import com.calldorado.util.AppIconLoader;

public class WicTouchListener implements OnTouchListener
{
    private static final String TAG = "Khc";

    private final GestureDetector gestureDetector;
    private WindowManager wm;
    private Context ctx;
    private RelativeLayout mView;
    private LayoutParams lp;


    /**
     * Drag distance in pixels (50 dp) past which a drag is locked to one direction; 0 with a null
     * context.
     */
    private int touchSlop;
    private int screenHeight, screenWidth;
    private float downRawX, downRawY;
    private int startWindowY, startWindowX;
    private boolean minimized;
    private boolean movedHorizontally = false;
    private boolean movedVertically = false;
    private boolean wicDraggedToTop = false;
    private boolean wicDraggedToBottom = false;
    private WICLayoutType wicLayout;
    private WICController controller;
    /**
     * Keeps the move analytics event to at most one per listener instance.
     */
    private boolean moveTracked = false;

    public WicTouchListener(Context ctx, GestureDetector gestureDetector, WindowManager wm, LayoutParams lp, RelativeLayout view,
                            WICLayoutType wicLayout, WICController wicController)
    {
        this.ctx = ctx;
        this.gestureDetector = gestureDetector;
        this.wm = wm;
        this.lp = lp;
        this.mView = view;
        this.wicLayout = wicLayout;
        controller = wicController;
        touchSlop = ctx != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, ctx.getResources().getDisplayMetrics())) : 0;
        Display display = wm.getDefaultDisplay();
        // Screen size is read once, so every later threshold uses the size at construction time.
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        minimized = CalldoradoApplication.getInstance(ctx).getConfig().isWicMinimized();
    }

    // stores the position separately for the locked screen on Android 6.0 and up
    private void savePosition (int positionY){

        KeyguardManager km = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isPhoneLocked = km.inKeyguardRestrictedInputMode();

        // Only a locked device on API 23 or later writes the locked slot; a locked older device
        // writes the normal slot.
        if (isPhoneLocked && Build.VERSION.SDK_INT >= 23) {
            CalldoradoApplication.getInstance(ctx.getApplicationContext()).getConfig().setLockedWicPosition(positionY);

        } else {
            CalldoradoApplication.getInstance(ctx.getApplicationContext()).getConfig().setWindowLastWicLocation(positionY);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {

        // A consumed fling returns true without touching the drag state. The event name depends on
        // the layout type, and for WICLayoutA it also depends first on minimized and then on
        // custom-view state.
        if (gestureDetector.onTouchEvent(event))
        {
            DiagnosticLog.info(TAG, "RETURNING WIC FLING");


            if (wicLayout instanceof WICLayoutA) {

                if (minimized)
                {
                    StatsReceiver.broadCastWicClickEvent(ctx,"wic_a_minimized_dismiss");
                }
                else if (wicLayout instanceof WICLayoutA && ((WICLayoutA) wicLayout).hasDisplayCustomView())
                {
                    StatsReceiver.broadCastWicClickEvent(ctx,"wic_a_customized_dismiss");
                }
                else
                {
                    StatsReceiver.broadCastWicClickEvent(ctx,"wic_a_expanded_dismiss");
                }

            } else {
                StatsReceiver.broadCastWicClickEvent(ctx,"wic_dismiss");
            }


            return true;
        }

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // These are the origins the MOVE deltas are measured from. Returning true makes
                // Android deliver the following MOVE and UP events here.
                startWindowY = lp.y;
                downRawY = event.getRawY();
                startWindowX = lp.x;
                downRawX = event.getRawX();

                if (wicLayout instanceof WICLayoutA)
                {
                    ((WICLayoutA) wicLayout).setTransparentOnDrag();
                }

                return true;

            case MotionEvent.ACTION_UP:

                if (wicLayout instanceof WICLayoutA)
                {
                    ((WICLayoutA) wicLayout).revertTransparentcy();
                }

                // True when the current translation is negative, meaning the view sits left of its
                // resting place; the text check also counts -0.0.
                boolean swipedLeftToRight = String.valueOf(AnimationSupport.useCompat ? AnimationSupport.wrap(wicLayout).getTranslationX() : wicLayout.getTranslationX()).contains("-");

                // Minimized WICLayoutA released beyond a third of its width, e.g. 300 px for a 900
                // px layout. A negative translation expands it and slides it back; otherwise the
                // window is destroyed.
                if (wicLayout instanceof WICLayoutA && minimized && Math.abs(AnimationSupport.useCompat ? AnimationSupport.wrap(wicLayout).getTranslationX() : wicLayout.getTranslationX()) > wicLayout.getWidth() / 3) {
                    if (swipedLeftToRight) {
                        toggleMinimized();
                        WicAnimations.slideBackToPlace(wicLayout);
                    } else {
                        controller.destroy(false, "swipe right");
                    }
                } else if (wicLayout instanceof WICLayoutA && !minimized && Math.abs(AnimationSupport.useCompat ? AnimationSupport.wrap(wicLayout).getTranslationX() : wicLayout.getTranslationX()) > wicLayout.getWidth() / 6) {
                    // Expanded WICLayoutA past a sixth of its width (150 px for 900 px): a
                    // non-negative translation minimizes it, and it slides back either way.
                    if (!swipedLeftToRight) {
                        toggleMinimized();
                    }
                    WicAnimations.slideBackToPlace(wicLayout);
                } else if (Math.abs(AnimationSupport.useCompat ? AnimationSupport.wrap(wicLayout).getTranslationX() : wicLayout.getTranslationX()) > screenWidth / 2 && Math.abs((int) event.getRawY() - (int) downRawY) < (ctx != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, ctx.getResources().getDisplayMetrics())) : 0)) {
                    WicAnimations.slideOffScreen(wicLayout, swipedLeftToRight, new WicAnimations.OnCompleteCallback() {
                        @Override
                        public void onComplete() {
                            controller.destroy(false, "swipe lefter or right");
                        }
                    });
                    CalldoradoApplication.getInstance(ctx).getConfig().clearFirstTimeWic();
                    movedVertically = false;
                    movedHorizontally = false;
                    return true;
                } else {
                    //Animate back to center
                    WicAnimations.slideBackToPlace(wicLayout);
                    int positionY;
                    int positionDefault;
                    // The old stored position is read before savePosition overwrites it, so the
                    // tap check below compares against where the window was before this drag.
                    KeyguardManager km = (KeyguardManager) ctx
                            .getSystemService(Context.KEYGUARD_SERVICE);
                    boolean isLocked = km.inKeyguardRestrictedInputMode();
                    ClientConfig clientConfig = CalldoradoApplication.getInstance(
                            ctx.getApplicationContext()).getConfig();
                    DiagnosticLog.debug(TAG, "isPhoneLocked " + isLocked);


                    //stored position depends on whether the phone is locked
                    if (!isLocked || Build.VERSION.SDK_INT < 23) {
                        positionDefault = clientConfig.getWindowLastWicLocation();
                    } else {
                        positionDefault = clientConfig.getLockedWicPosition();
                    }

                    // A window pinned to an edge is stored as minus or plus half the screen height
                    // instead of lp.y, e.g. -960 or 960 on a 1920 px screen.
                    if (wicDraggedToTop) {
                        positionY = -(screenHeight / 2);
                        savePosition(positionY);
                        DiagnosticLog.debug(TAG, "WIC SCREEN save top position at " + positionY);
                    } else if (wicDraggedToBottom) {
                        positionY = screenHeight / 2;
                        savePosition(positionY);
                        DiagnosticLog.debug(TAG, "WIC SCREEN save bottom position at " + positionY);
                    } else {
                        positionY = lp.y;
                        try {
                            savePosition(positionY);
                            DiagnosticLog.debug(TAG, "WIC SCREEN current position at " + positionY);
                        } catch (IllegalArgumentException e) {
                            DiagnosticLog.errorWithException(TAG, "windowManager IllegalArgumentException ", e);
                        }
                    }

                    // A release within 10 px of the old position counts as a tap, e.g. stored 200
                    // and released at 205, and toggles minimized; toggleMinimized does nothing for
                    // other layouts.
                    if(Math.abs(positionDefault - positionY) <= 10) {
                        //First check so the user didnt just "click" the WIC to toggle it
                        //instead of actually moving it
                        toggleMinimized();
                    }
                    else if (!moveTracked) {
                        if (wicLayout instanceof WICLayoutA)
                        {
                            if (minimized)
                            {
                                StatsReceiver.broadCastWicClickEvent(ctx,"wic_a_minimized_move");
                            }
                            else if (wicLayout instanceof WICLayoutA && ((WICLayoutA) wicLayout).hasDisplayCustomView())
                            {
                                StatsReceiver.broadCastWicClickEvent(ctx,"wic_a_customized_move");
                            }
                            else
                            {
                                StatsReceiver.broadCastWicClickEvent(ctx,"wic_a_expanded_move");
                            }
                        } else {
                            StatsReceiver.broadCastWicClickEvent(ctx,"wic_click_move");
                        }
                        moveTracked = true;
                    }
                    CalldoradoApplication.getInstance(ctx.getApplicationContext()).getConfig().markWindowLocationSet();
                }
                // Every release reaching here clears the first-time flag and resets the direction
                // locks; the edge flags keep their last values until the next MOVE.
                CalldoradoApplication.getInstance(ctx).getConfig().clearFirstTimeWic();
                movedVertically = false;
                movedHorizontally = false;
                return true;

            case MotionEvent.ACTION_MOVE:
                if (wicLayout == null)
                {
                    return false;
                }


                // Vertical following stops once the finger has passed the slop horizontally, and
                // sideways translation stops once it has passed it vertically; both locks last
                // until ACTION_UP.
                if (!movedHorizontally)
                {
                    lp.y = startWindowY + (int) (event.getRawY() - downRawY);
                }

                if (!movedVertically) {
                    // WICLayoutA follows only rightward drags, so moving the finger back left
                    // leaves its last translation in place.
                    if (wicLayout instanceof WICLayoutA) {
                        final int dragAmountX = (int) (event.getRawX() - downRawX);
                        if (dragAmountX > 0) {
                            if(AnimationSupport.useCompat) {
                                AnimationSupport.wrap(wicLayout).setTranslationX(startWindowX + (int) (event.getRawX() - downRawX));
                            } else {
                                wicLayout.setTranslationX(startWindowX + (int) (event.getRawX() - downRawX));
                            }
                        }

                    } else {
                        if(AnimationSupport.useCompat) {
                            AnimationSupport.wrap(wicLayout).setTranslationX(startWindowX + (int) (event.getRawX() - downRawX));
                        } else {
                            wicLayout.setTranslationX(startWindowX + (int) (event.getRawX() - downRawX));
                        }
                    }
                }

                if (Math.abs((int) event.getRawX() - (int) downRawX) > touchSlop)
                {
                    movedHorizontally = true;
                }

                // Crossing the slop vertically also snaps the sideways translation to 0. At
                // density 3 the slop is 150 px.
                if (Math.abs((int) event.getRawY() - (int) downRawY) > touchSlop)
                {
                    movedVertically = true;
                    if(AnimationSupport.useCompat) {
                        AnimationSupport.wrap(wicLayout).setTranslationX(0);
                    } else {
                        wicLayout.setTranslationX(0);
                    }
                }

                try
                {
                    if (mView != null)
                    {
                        //check if dragged to top
                        int[] location = new int[2];
                        // Edge detection needs an exact match: the view's top equal to the status
                        // bar height, or its bottom equal to the stored screen height.
                        mView.getLocationOnScreen(location);
                        if (location[1] == AppIconLoader.getStatusBarHeight(ctx))
                        {
                            wicDraggedToTop = true;
                        }
                        else if (location[1] + wicLayout.getHeight() == screenHeight)
                        {
                            wicDraggedToBottom = true;
                        }
                        else
                        {
                            wicDraggedToTop = false;
                            wicDraggedToBottom = false;
                        }
                        DiagnosticLog.debug(TAG,
                                "lp.y=" + lp.y + ", wicDraggedToTop=" + wicDraggedToTop + ", wicDraggedToBottom=" + wicDraggedToBottom);

                        // Applies the new lp.y. An IllegalArgumentException from the window
                        // manager is logged, and the event still counts as handled.
                        wm.updateViewLayout(mView, lp);
                    }
                }
                catch (IllegalArgumentException e)
                {
                    DiagnosticLog.errorWithException(TAG, "windowManager IllegalArgumentException ", e);
                }

                return true;
        }

        // Other actions, such as ACTION_CANCEL, are not consumed and leave the direction locks as
        // they are.
        return false;
    }

    private void toggleMinimized()
    {
        // Only WICLayoutA has a minimized state. The new value is saved to the config before the
        // layout is updated, and then the matching analytics event is sent.
        if (wicLayout instanceof WICLayoutA)
        {
            minimized = !minimized;
            CalldoradoApplication.getInstance(ctx.getApplicationContext()).getConfig().setWicMinimized(minimized);

            if (wicLayout instanceof WICLayoutA)
            {
                ((WICLayoutA) wicLayout).minimizeOrExpand(minimized);
            }

            if (minimized)
            {
                StatsReceiver.broadCastWicClickEvent(ctx,"wic_a_minimized");
            }
            else if (wicLayout instanceof WICLayoutA && ((WICLayoutA) wicLayout).hasDisplayCustomView())
            {
                StatsReceiver.broadCastWicClickEvent(ctx,"wic_a_customized");
            }
            else
            {
                StatsReceiver.broadCastWicClickEvent(ctx,"wic_a_expanded");
            }

        }

    }
}
