/*
 * Runnable that shows a "STAGING MODE ENABLED!" banner over the root layout, but only when the app
 * configs report staging mode.
 */
package com.calldorado.android.ui;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.util.BannerHelper;

final class CallerIdActivity$29
  implements Runnable
{
  final CallerIdActivity activity;

  CallerIdActivity$29(CallerIdActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    // A null activity or rootLayout, or staging mode being off, makes this do nothing.
    if ((activity != null) && (activity.rootLayout != null) && (CalldoradoApplication.getInstance(activity).getConfigs().isStagingMode()))
    {
      BannerHelper.showBanner(activity, activity.rootLayout, "STAGING MODE ENABLED!");
      CallerIdActivity.access$10500(activity);
      return;
    }
  }
}
