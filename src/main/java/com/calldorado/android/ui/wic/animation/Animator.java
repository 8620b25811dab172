package com.calldorado.android.ui.wic.animation;

/**
 * An animation of the caller-id window that tells a listener when it starts, ends, is cancelled
 * or repeats.
 */
public abstract class Animator {

    public interface AnimatorListener {
        void onAnimationStart(Animator animator);

        void onAnimationEnd(Animator animator);

        void onAnimationCancel(Animator animator);

        void onAnimationRepeat(Animator animator);
    }

    protected AnimatorListener listener;

    public void setListener(AnimatorListener listener) {
        this.listener = listener;
    }

    public abstract Animator setDuration(long duration);

    public abstract void start();
}
