package com.calldorado.android.databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the cdo_live_news_bottom_sheet_layout.xml layout file.
 */
public final class CdoLiveNewsBottomSheetLayoutBinding implements ViewBinding {
  private CoordinatorLayout rootView;

  /**
   * Returns the coordinator layout that is the root of this binding; the value is whatever
   * rootView currently holds.
   */
  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
