/*
 * Called when the MoPub SDK finishes initializing. It either loads the consent dialog or, if none
 * is needed, goes straight on with the pending ad result.
 */
package com.calldorado.android.ui;

import com.calldorado.android.DiagnosticLog;
import com.mopub.common.SdkInitializationListener;

final class CallerIdActivity$24
  implements SdkInitializationListener
{
  final CallerIdActivity activity;

  CallerIdActivity$24(CallerIdActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onInitializationFinished()
  {
    DiagnosticLog.debug(CallerIdActivity.logTag, new StringBuilder("Mopub SDK initialized.      shouldShowConsentDialog() = ").append(activity.personalInfoManager.shouldShowConsentDialog()).toString());
    if ((activity.personalInfoManager != null) && (activity.personalInfoManager.shouldShowConsentDialog()))
    {
      // The listener from access$10800 later shows the dialog or, if loading fails, resumes the ad
      // flow.
      activity.personalInfoManager.loadConsentDialog(CallerIdActivity.access$10800(activity));
      return;
    }
    // With no dialog needed, pendingAdResult is passed to access$9000 directly.
    CallerIdActivity.access$9000(activity, activity.pendingAdResult);
  }
}
