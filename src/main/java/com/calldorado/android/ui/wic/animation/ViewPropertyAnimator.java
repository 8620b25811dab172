package com.calldorado.android.ui.wic.animation;

import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Animates one float property of a view (translationX, alpha ...) through the given values, on
 * the platform's ObjectAnimator.
 */
public class ViewPropertyAnimator extends Animator {

    private final ObjectAnimator animator;

    private ViewPropertyAnimator(ObjectAnimator animator) {
        this.animator = animator;
    }

    public static ViewPropertyAnimator create(View view, String property, float... values) {
        return new ViewPropertyAnimator(ObjectAnimator.ofFloat(view, property, values));
    }

    @Override
    public ViewPropertyAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public ViewPropertyAnimator setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
        return this;
    }

    @Override
    public void start() {
        final Animator self = this;
        animator.removeAllListeners();
        if (listener != null) {
            final AnimatorListener l = listener;
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(android.animation.Animator animation) {
                    l.onAnimationStart(self);
                }

                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    l.onAnimationEnd(self);
                }

                @Override
                public void onAnimationCancel(android.animation.Animator animation) {
                    l.onAnimationCancel(self);
                }

                @Override
                public void onAnimationRepeat(android.animation.Animator animation) {
                    l.onAnimationRepeat(self);
                }
            });
        }
        animator.start();
    }
}
