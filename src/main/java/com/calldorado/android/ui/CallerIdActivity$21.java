/*
 * Listener for the MoPub consent dialog: it shows the dialog once it has loaded and, if loading
 * fails, resumes the pending ad flow.
 */
package com.calldorado.android.ui;

import android.support.annotation.NonNull;

import com.calldorado.android.DiagnosticLog;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.mobileads.MoPubErrorCode;

final class CallerIdActivity$21
  implements ConsentDialogListener
{
  final CallerIdActivity activity;

  CallerIdActivity$21(CallerIdActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onConsentDialogLoadFailed(@NonNull MoPubErrorCode errorCode)
  {
    DiagnosticLog.debug(CallerIdActivity.logTag, "Mopub Consent dialog failed to load.");
    // On failure it hands pendingAdResult to access$9000, the same call made once consent is
    // answered or not needed.
    CallerIdActivity.access$9000(activity, activity.pendingAdResult);
  }
  
  @Override
  public final void onConsentDialogLoaded()
  {
    // When personalInfoManager is null, a loaded dialog is neither shown nor followed by any ad
    // call.
    if (activity.personalInfoManager != null)
    {
      DiagnosticLog.debug(CallerIdActivity.logTag, "Showing Mopub consent dialog");
      activity.personalInfoManager.showConsentDialog();
      return;
    }
  }
}
