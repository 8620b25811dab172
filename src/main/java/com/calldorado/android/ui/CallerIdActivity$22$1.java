/*
 * Runs on the UI thread after a MoPub consent change. It records an explicit yes or no as a stat,
 * then marks consent answered and resumes the pending ad.
 */
package com.calldorado.android.ui;

import com.calldorado.analytics.StatsReceiver;
import com.mopub.common.privacy.ConsentStatus;

final class CallerIdActivity$22$1
  implements Runnable
{
  final CallerIdActivity$22 parent;
  final ConsentStatus status;

  CallerIdActivity$22$1(CallerIdActivity$22 parent, ConsentStatus status)
  {
    this.parent = parent;
    this.status = status;
  }
  
  @Override
  public final void run()
  {
    // Statuses are compared by enum name, so only the two explicit answers send a stat.
    if ("EXPLICIT_YES".equals(status.name())) {
      StatsReceiver.broadcastStats(parent.activity, "mopub_consent_yes", null);
    } else if ("EXPLICIT_NO".equals(status.name())) {
      StatsReceiver.broadcastStats(parent.activity, "mopub_consent_no", null);
    }
    // Any other status leaves consent unanswered and does not resume the pending ad result.
    if (("EXPLICIT_YES".equals(status.name())) || ("EXPLICIT_NO".equals(status.name())))
    {
      parent.activity.clientConfig.setConsentAnswered();
      CallerIdActivity.access$9000(parent.activity, parent.activity.pendingAdResult);
      return;
    }
  }
}
