/*
 * Receives MoPub consent status changes. It logs the old and new status and passes the new one to
 * CallerIdActivity$22$1 for handling.
 */
package com.calldorado.android.ui;

import android.support.annotation.NonNull;

import com.calldorado.android.DiagnosticLog;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.ConsentStatusChangeListener;

final class CallerIdActivity$22
  implements ConsentStatusChangeListener
{
  final CallerIdActivity activity;

  CallerIdActivity$22(CallerIdActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onConsentStateChange(@NonNull ConsentStatus oldStatus, @NonNull ConsentStatus newStatus, boolean canCollectPersonalInfo)
  {
    DiagnosticLog.debug(CallerIdActivity.logTag, new StringBuilder("oldConsent: ").append(oldStatus.name()).append(",      newConsent: ").append(newStatus.name()).toString());
    // The work is moved onto the UI thread with runOnUiThread, and canCollectPersonalInfo is
    // ignored.
    activity.runOnUiThread(new CallerIdActivity$22$1(this, newStatus));
  }
}
