/*
 * Handles events from the caller info card for the caller ID activity. A contact image tap opens a
 * debug screen, but only when the app config has debug enabled. A height change grows or shrinks
 * the save container and re-runs the activity's layout adjustment. A phone icon tap places the
 * call, logs the numbers involved and records a click statistic. The listener holds one activity
 * reference and reads its fields directly, so those fields must be set before the card starts
 * firing callbacks.
 */
package com.calldorado.android.ui;

import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.widget.FrameLayout;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.R;
import com.calldorado.android.ui.CardViews.CardCallerInfo;
import com.calldorado.android.ui.debugDialogItems.DebugActivity;

final class CallerIdActivity$1
        implements CardCallerInfo.AcContentViewListener {

    /**
     * Activity whose fields every callback reads and whose methods it calls; set once in the
     * constructor.
     */
    final CallerIdActivity callerIdActivity;

    CallerIdActivity$1(CallerIdActivity calleridactivity) {
        super();
        callerIdActivity = calleridactivity;
    }

    @Override
    public final void onContactImageClick() {
        if (callerIdActivity.application.getConfig().isDebugEnabled()) {
            Intent intent = new Intent(callerIdActivity, DebugActivity.class);
            intent.addFlags(0x14800000);
            // The ad debug extra is attached only when an ad result set exists, so the debug
            // screen can open before any ad has loaded.
            if (callerIdActivity.adResultSet != null) {
                intent.putExtra("AD_DEBUG_BROADCAST_EXTRA", callerIdActivity.adResultSet.getDebugExtra());
            }
            callerIdActivity.startActivity(intent);
        }
    }

    @Override
    public final void onHeightChanged(int i) {
        // New height is the container's current measured height plus the delta i, with width -1.
        // Example: height 200 and i = 40 gives 240, while i = -40 gives 160; before layout
        // getHeight is 0, so the result is just i.
        FrameLayout framelayout = (FrameLayout) callerIdActivity.rootLayout.findViewById(R.id.ll_save);
        CollapsingToolbarLayout.LayoutParams layoutparams = new CollapsingToolbarLayout.LayoutParams(-1, framelayout.getHeight() + i);
        framelayout.setLayoutParams(layoutparams);
        // Runs after the new params are set so the ad-related layout sees the resized container.
        callerIdActivity.adjustLayoutAfterAdLoaded2();
    }

    @Override
    public final void onPhoneIconClick() {
        callerIdActivity.onCall(callerIdActivity.phoneNumber);
        DiagnosticLog.debug(CallerIdActivity.logTag, (new StringBuilder("onCall: phoneNumber=")).append(callerIdActivity.phoneNumber).append(", phoneStateDataInstance.getPhoneNumber()=").append(callerIdActivity.callState.getPhoneNumber()).append(", phoneStateDataInstance.getFormattedNumber()=").append(callerIdActivity.callState.getFormattedNumber()).toString());
        if (callerIdActivity.search != null) {
            DiagnosticLog.debug(CallerIdActivity.logTag, (new StringBuilder("onCall: ")).append(callerIdActivity.search.toString()).toString());
        }
        // fromSearch only picks the statistic name, search_ or aftercall_; the call itself is
        // placed the same way in both cases.
        if (callerIdActivity.fromSearch) {
            StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_call");
            return;
        } else {
            StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_call");
            return;
        }
    }
}
