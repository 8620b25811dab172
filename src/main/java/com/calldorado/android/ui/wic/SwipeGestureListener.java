/*
 * Turns a horizontal fling on the overlay into a slide-off animation and calls the SwipeCallback
 * once that animation completes. Distance, speed and vertical-drift limits are fixed in dp and
 * converted to pixels once at construction.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.calldorado.android.DiagnosticLog;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener
{

    private static final String TAG = "E8";
    private WICLayoutType wicLayout;
    private SwipeCallback listener;
    private int MAX_VERTICAL_OFFSET;
    private int MIN_FLING_DISTANCE;
    private int MIN_FLING_VELOCITY;

    public SwipeGestureListener(Context context, WICLayoutType wicLayout, SwipeCallback listener)
    {
        this.wicLayout = wicLayout;
        this.listener = listener;
        // At density 2.0 the three limits are 500, 240 and 300. With a null context all three are
        // 0, so any vertical drift rejects a fling and any horizontal movement at any speed
        // passes.
        MAX_VERTICAL_OFFSET = context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, context.getResources().getDisplayMetrics())) : 0;
        MIN_FLING_DISTANCE = context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, context.getResources().getDisplayMetrics())) : 0;
        MIN_FLING_VELOCITY = context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, context.getResources().getDisplayMetrics())) : 0;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // Any exception thrown while reading the events ends in the false return at the bottom.
        try
        {
            //if user moves finger more than 250px (scaled for density)
            //don't process horizontal move
            if (Math.abs(e1.getY() - e2.getY()) > MAX_VERTICAL_OFFSET)
            {
                return false;
            }
            // Left fling: start x minus end x must exceed the distance limit, e.g. 600→300 is 300
            // px against 240. WICLayoutA returns false so the event is not reported as consumed.
            if (e1.getX() - e2.getX() > MIN_FLING_DISTANCE && Math.abs(velocityX) > MIN_FLING_VELOCITY)
            {
                DiagnosticLog.info(TAG, "WIC SCREEN fling left");
				if (wicLayout instanceof WICLayoutA) {
                    return false;
                } else {
                    WicAnimations.slideOffScreen(wicLayout, true, new WicAnimations.OnCompleteCallback() {
                        @Override
                        public void onComplete() {
							if(listener != null) {
								listener.onSwipe();
							}
                        }
                    });
                }



                return true;
            }
            else if (e2.getX() - e1.getX() > MIN_FLING_DISTANCE && Math.abs(velocityX) > MIN_FLING_VELOCITY)
            {
                // A right fling slides every layout type off screen, WICLayoutA included.
                DiagnosticLog.info(TAG, "WIC SCREEN fling right");
                WicAnimations.slideOffScreen(wicLayout, false, new WicAnimations.OnCompleteCallback() {
                    @Override
                    public void onComplete() {
                        if(listener != null) {
                            listener.onSwipe();
                        }
                    }
                });
                return true;
            }
        }
        catch (Exception e)
        {
        }

        return false;
    }

    public interface SwipeCallback
    {
        void onSwipe();
    }
}
