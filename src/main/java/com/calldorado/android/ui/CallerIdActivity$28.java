/*
 * Callback for when the first-time dialog is dismissed; it continues the aftercall flow.
 */
package com.calldorado.android.ui;

import com.calldorado.android.DiagnosticLog;

final class CallerIdActivity$28
  implements FirstTimeDialog.DismissCallback
{
  final CallerIdActivity activity;

  CallerIdActivity$28(CallerIdActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onDismissed()
  {
    DiagnosticLog.debug(CallerIdActivity.logTag, "onFirsttimeDialogEnded()");
    // The ad-fetched path runs first, tagged "showFirstTimeDialog", and only then is the exit
    // interstitial requested.
    activity.onAdFetched("showFirstTimeDialog");
    activity.showInterstitial("aftercall_exit_interstitial");
  }
}
