package com.calldorado.android.ui.wic.animation;

import android.view.View;

/**
 * Reads and sets a view's position and alpha for the window's animations. useCompat is for
 * platforms without view properties; every supported platform has them, so it stays false and
 * wrap hands the calls straight to the view.
 */
public final class AnimationSupport {

    public static boolean useCompat = false;

    private AnimationSupport() {
    }

    public static ViewProxy wrap(View view) {
        return new ViewProxy(view);
    }

    public static final class ViewProxy {
        private final View view;

        ViewProxy(View view) {
            this.view = view;
        }

        public float getX() {
            return view.getX();
        }

        public void setX(float x) {
            view.setX(x);
        }

        public float getTranslationX() {
            return view.getTranslationX();
        }

        public void setTranslationX(float translationX) {
            view.setTranslationX(translationX);
        }

        public float getAlpha() {
            return view.getAlpha();
        }
    }
}
