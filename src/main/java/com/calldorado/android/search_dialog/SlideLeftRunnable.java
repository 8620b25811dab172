/*
 * Slides the badge window left one frame at a time. It moves x by animationStep, doubles the step
 * and reposts itself every 16 ms until x reaches leftEdge or a quit starts. It then resets the
 * step to 15 dp.
 */
package com.calldorado.android.search_dialog;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;

import com.calldorado.android.DiagnosticLog;

final class SlideLeftRunnable implements Runnable {
    final Handler handler;
    final Context context;

    SlideLeftRunnable(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        if (SearchBadge.badgeLayoutParams.x > SearchBadge.leftEdge && !SearchBadge.isQuitting ) {
            DiagnosticLog.debug(SearchBadge.TAG, "AnimationStepSize=" + SearchBadge.animationStep);
            // Example with a 3 px step from x 490: 487, 481, 469, 445, and so on.
            SearchBadge.badgeLayoutParams.x -= SearchBadge.animationStep;
            SearchBadge.animationStep *= 2;
            SearchBadge.badgeWindowManager.updateViewLayout(SearchBadge.badgeView, SearchBadge.badgeLayoutParams);
            handler.postDelayed(this, 16);
        } else {
            if(context != null) {
                // This reset is overwritten with 1 dp by the next release before any new slide
                // starts.
                SearchBadge.animationStep = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics()));
            } else {
                SearchBadge.animationStep = 0;
            }
        }
    }
}
