/*
 * Slides the badge window right frame by frame. It adds animationStep to x, doubles the step and
 * reposts every 16 ms until x reaches rightEdge or a quit starts. It then resets the step to 15
 * dp.
 */
package com.calldorado.android.search_dialog;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;

final class SlideRightRunnable implements Runnable {
    final Handler handler;
    final Context context;

    SlideRightRunnable(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        if (SearchBadge.badgeLayoutParams.x < SearchBadge.rightEdge && !SearchBadge.isQuitting) {
            SearchBadge.badgeLayoutParams.x += SearchBadge.animationStep;
            SearchBadge.animationStep *= 2;
            // If the badge has been removed, the slide stops without reposting and without
            // resetting the step.
            if (SearchBadge.badgeView != null) {
                SearchBadge.badgeWindowManager.updateViewLayout(SearchBadge.badgeView, SearchBadge.badgeLayoutParams);
                handler.postDelayed(this, 16);
            }
        } else {
            if(context != null) {
                SearchBadge.animationStep = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics()));
            } else {
                SearchBadge.animationStep = 0;
            }
        }
    }
}
