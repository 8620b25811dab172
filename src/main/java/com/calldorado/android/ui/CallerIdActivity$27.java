/*
 * Converts app bar scroll offsets into a collapse fraction and passes it to two activity routines.
 */
package com.calldorado.android.ui;

import android.support.design.widget.AppBarLayout;

final class CallerIdActivity$27
  implements AppBarLayout.OnOffsetChangedListener
{
  final CallerIdActivity activity;

  CallerIdActivity$27(CallerIdActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onOffsetChanged(AppBarLayout appBarLayout, int offset)
  {
    int scrollRange = appBarLayout.getTotalScrollRange();
    // The offset is zero or negative, so the absolute value is taken; for example, -150 with a 300
    // range gives 0.5, and full collapse gives 1.0.
    float f = (float)Math.abs(offset) / scrollRange;
    CallerIdActivity.access$10400(activity, f);
    CallerIdActivity.access$4500(activity, f);
  }
}
