/*
 * After the fade-in ends, starts an endless pulse on the badge image, provided it still exists.
 * The pulse scales the image to 90% and back around its centre.
 */
package com.calldorado.android.search_dialog;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.calldorado.android.DiagnosticLog;

final class ShowAnimationListener implements Animation.AnimationListener {
    final Context context;
    ShowAnimationListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        if (SearchBadge.badgeImage != null) {
            DiagnosticLog.debug(SearchBadge.TAG, "wicPulseAnimation shouldAnimate=true");

            Animation wicPulseAnimation = new ScaleAnimation(1f, 0.9f, 1f, .9f,
                    Animation.RELATIVE_TO_SELF, 0.5f,//where it resizes from: center
                    Animation.RELATIVE_TO_SELF, 0.5f);
            wicPulseAnimation.setDuration(300);
            // This second call overrides the 300 ms set just above, so each half of the pulse
            // lasts 500 ms. REVERSE mode with INFINITE repeats shrinks the image and grows it back
            // forever.
            wicPulseAnimation.setDuration(500);
            wicPulseAnimation.setRepeatCount(Animation.INFINITE);
            wicPulseAnimation.setRepeatMode(Animation.REVERSE);
            wicPulseAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            SearchBadge.badgeImage.startAnimation(wicPulseAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
