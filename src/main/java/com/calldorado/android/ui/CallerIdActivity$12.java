/*
 * Reacts to the first global layout pass of the activity's root layout by building the card list
 * and then the carousel, then unregisters itself so later layout passes do not rebuild them.
 */
package com.calldorado.android.ui;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.calldorado.android.Logger;

final class CallerIdActivity$12 implements ViewTreeObserver.OnGlobalLayoutListener {
    final CallerIdActivity activity;

    CallerIdActivity$12(CallerIdActivity CallerIdActivity) {
        this.activity = CallerIdActivity;
    }

    @Override
    public final void onGlobalLayout() {
        Logger.debug(CallerIdActivity.TAG, "baseMainLayout  onGlobalLayoutListener()");
        this.activity.buildCardList();
        this.activity.buildCarousel();
        // removeOnGlobalLayoutListener exists only from API 16; on older devices the listener
        // stays registered and rebuilds on every layout pass.
        if (Build.VERSION.SDK_INT > 15) {
            this.activity.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
