/*
 * One-shot global layout listener on the root layout: once layout is done, it calls two activity
 * routines that need measured views, then unregisters itself.
 */
package com.calldorado.android.ui;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.calldorado.android.DiagnosticLog;

final class CallerIdActivity$26
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final CallerIdActivity activity;

  CallerIdActivity$26(CallerIdActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onGlobalLayout()
  {
    DiagnosticLog.debug(CallerIdActivity.logTag, "baseMainLayout  onGlobalLayoutListener()");
    CallerIdActivity.access$10200(activity);
    CallerIdActivity.access$10300(activity);
    // A value above 15 means API 16 or later, where removeOnGlobalLayoutListener exists; on older
    // versions the listener keeps running on every layout pass.
    if (Build.VERSION.SDK_INT > 15) {
      activity.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
  }
}
