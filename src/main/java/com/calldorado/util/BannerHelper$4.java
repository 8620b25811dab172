/*
 * Finishes a banner's dismissal: when the animation ends the bar is set to visibility 8 (GONE) and
 * removed from the parent it was added to, while start, repeat and cancel do nothing.
 */
package com.calldorado.util;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calldorado.android.ui.wic.animation.Animator;

final class BannerHelper$4 implements Animator.AnimatorListener {
    BannerHelper$4(final LinearLayout layout, final ViewGroup group) {
        this.layout = layout;
        this.group = group;
        this.dismissListener = null;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.layout.setVisibility(8);
        this.group.removeView(this.layout);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    final LinearLayout layout;
    final ViewGroup group;
    final BannerHelper.OnDismissListener dismissListener;

}
