/*
 * When the first-time dialog closes, calls the activity's onAdFetched with the dialog's tag and
 * then asks it to show the exit interstitial, in that order.
 */
package com.calldorado.android.ui;

import com.calldorado.android.Logger;

final class CallerIdActivity$16 implements FirstTimeDialog.DismissListener {
    final CallerIdActivity activity;

    CallerIdActivity$16(CallerIdActivity CallerIdActivity) {
        this.activity = CallerIdActivity;
    }

    @Override
    public final void onDialogClosed() {
        Logger.debug(CallerIdActivity.TAG, "onFirsttimeDialogEnded()");
        this.activity.onAdFetched("showFirstTimeDialog");
        this.activity.showInterstitial("aftercall_exit_interstitial");
    }
}
