/*
 * Handles the caller-info card's debug and call buttons on behalf of the activity.
 */
package com.calldorado.android.ui;

import android.content.Intent;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.ui.CardViews.CardCallerInfo;
import com.calldorado.android.ui.debugDialogItems.DebugActivity;

final class CallerIdActivity$25 implements CardCallerInfo.AcContentViewListener {
    final CallerIdActivity activity;
    CallerIdActivity$25(CallerIdActivity CallerIdActivity) {
        this.activity = CallerIdActivity;
    }

    @Override
    public final void onDebugClicked() {
        // The debug screen opens only in debug mode; otherwise the tap is ignored.
        if (this.activity.application.getInstance().isDebugMode()) {
            Intent intent = new Intent(this.activity, DebugActivity.class);
            intent.addFlags(343932928);
            // Ad debug info is attached only when an ad manager exists, so the extra is absent
            // otherwise.
            if (this.activity.adManager != null) {
                intent.putExtra("AD_DEBUG_BROADCAST_EXTRA", this.activity.adManager.getDebugInfo());
            }
            this.activity.startActivity(intent);
        }
    }

    @Override
    public final void onCallClicked() {
        // Calls the number the screen was shown for, then reports the click under a search or
        // aftercall event name depending on fromSearch.
        this.activity.callNumber(this.activity.phoneNumber);
        if (this.activity.fromSearch) {
            StatsReceiver.broadCastAfterCallClickEvent(this.activity, "search_click_call");
        } else {
            StatsReceiver.broadCastAfterCallClickEvent(this.activity, "aftercall_click_call");
        }
    }
}
