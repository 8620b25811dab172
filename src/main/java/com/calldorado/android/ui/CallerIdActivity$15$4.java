/*
 * Click handler for the overlay frame placed over the ad: each tap is reported as the
 * mrect_overlay_clicked no-show stat and logged, and nothing else happens.
 */
package com.calldorado.android.ui;

import android.view.View;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.Logger;

final class CallerIdActivity$15$4 implements View.OnClickListener {
    final CallerIdActivity$15 parent;

    CallerIdActivity$15$4(CallerIdActivity$15 CallerIdActivity$15) {
        this.parent = CallerIdActivity$15;
    }

    @Override
    public final void onClick(View view) {
        StatsReceiver.broadCastNoShow(this.parent.activity, "mrect_overlay_clicked");
        Logger.debug(CallerIdActivity.TAG, "Overlay stat recorded");
    }
}
