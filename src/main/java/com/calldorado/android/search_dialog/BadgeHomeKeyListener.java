/*
 * When the home key is pressed, fades the badge out. HideAnimationListener then tears it down once
 * the fade ends.
 */
package com.calldorado.android.search_dialog;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calldorado.android.R;

final class BadgeHomeKeyListener implements HomeKeyWatcher.HomeKeyListener {
    final Activity activity;

    BadgeHomeKeyListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onHomePressed() {
        Animation animOut = AnimationUtils.loadAnimation(activity, R.anim.cdo_fade_out);
        animOut.setAnimationListener(new HideAnimationListener());
        // setAnimation only schedules the fade. It runs the next time the image is drawn.
        SearchBadge.badgeImage.setAnimation(animOut);

    }
}
