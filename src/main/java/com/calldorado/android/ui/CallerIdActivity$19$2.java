/*
 * Click listener for the ad overlay: each click sends the statistic mrect_overlay_clicked through
 * StatsReceiver.broadCastNoShow and logs that it was recorded, with no other action.
 */
package com.calldorado.android.ui;

import android.view.View;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.DiagnosticLog;

final class CallerIdActivity$19$2
        implements View.OnClickListener {

    final CallerIdActivity$19 parent;

    CallerIdActivity$19$2(CallerIdActivity$19 calleridactivity19) {
        super();
        parent = calleridactivity19;
    }

    @Override
    public final void onClick(View view) {
        StatsReceiver.broadCastNoShow(parent.callerIdActivity, "mrect_overlay_clicked");
        DiagnosticLog.debug(CallerIdActivity.logTag, "Overlay stat recorded");
    }
}
