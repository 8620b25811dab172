/*
 * Posted with a delay by the ad overlay listener, this runnable removes that listener's overlay
 * frame from the second ad container, so the overlay stops intercepting clicks.
 */
package com.calldorado.android.ui;

import android.widget.FrameLayout;

final class CallerIdActivity$15$2 implements Runnable {
    final CallerIdActivity$15 parent;
    final FrameLayout layout;

    CallerIdActivity$15$2(CallerIdActivity$15 parent, FrameLayout frameLayout) {
        this.parent = parent;
        this.layout = frameLayout;
    }

    @Override
    public final void run() {
        this.parent.activity.adContainer2.removeView(this.layout);
    }
}
