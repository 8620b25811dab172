package com.calldorado.ui.wic.animation;

import android.view.View;

/**
 * Sets a view's properties for platforms without view properties. Every supported platform has
 * them, so NEEDS_PROXY is false and wrap hands the calls straight to the view (as
 * com.calldorado.android.ui.wic.animation.AnimationSupport does for the older window).
 */
public final class ViewProxy {

    public static final boolean NEEDS_PROXY = false;

    private final View view;

    private ViewProxy(View view) {
        this.view = view;
    }

    public static ViewProxy wrap(View view) {
        return new ViewProxy(view);
    }

    public void setAlpha(float alpha) {
        view.setAlpha(alpha);
    }
}
