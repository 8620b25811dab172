/*
 * When the fade-out ends, stops the home-key watch and destroys the badge with both of its
 * windows.
 */
package com.calldorado.android.search_dialog;

import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
    HideAnimationListener() {}

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SearchBadge.stopWatchingHomeButton2();
        SearchBadge.destroy();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
