/*
 * Click handler that either backs out of the activity or opens the host app's launcher activity
 * and finishes this one.
 */
package com.calldorado.android.ui;

import android.content.Intent;
import android.view.View;

import com.calldorado.android.DiagnosticLog;

final class CallerIdActivity$30
  implements View.OnClickListener
{
  final CallerIdActivity activity;

  CallerIdActivity$30(CallerIdActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    DiagnosticLog.debug(CallerIdActivity.logTag, new StringBuilder("isTriggeredFromHost ").append(activity.isDisabled).toString());
    try
    {
      // When isDisabled is set, the click acts as a back press and no app is launched.
      if (activity.isDisabled)
      {
        activity.onBackPressed();
        return;
      }
      // getLaunchIntentForPackage can return null, and the resulting exception is caught below, so
      // the activity stays open.
      Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
      // The "onAppIconClick" extra marks the launch for the receiving activity.
      launchIntent.putExtra("onAppIconClick", true);
      activity.startActivity(launchIntent);
      activity.finish();
      return;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      return;
    }
  }
}
