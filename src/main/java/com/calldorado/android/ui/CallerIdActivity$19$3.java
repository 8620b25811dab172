/*
 * Runnable that the ad-overlay layout listener posts with a delay; when it runs, it removes the
 * captured overlay view from the activity's ad container.
 */
package com.calldorado.android.ui;

import android.widget.FrameLayout;

final class CallerIdActivity$19$3
  implements Runnable
{
  final CallerIdActivity$19 parent;
  final FrameLayout layout;

  CallerIdActivity$19$3(CallerIdActivity$19 parent, FrameLayout layout)
  {
    this.parent = parent;
    this.layout = layout;
  }
  
  @Override
  public final void run()
  {
    parent.activity.adContainer.removeView(layout);
  }
}
