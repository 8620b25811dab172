package com.calldorado.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the cdo_live_news_bottom_sheet_layout.xml layout file.
 */
public final class CdoLiveNewsBottomSheetLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  private CdoLiveNewsBottomSheetLayoutBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  /**
   * Returns the linear layout that is the root of this binding, the view it was bound to.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CdoLiveNewsBottomSheetLayoutBinding bind(View rootView) {
    return new CdoLiveNewsBottomSheetLayoutBinding((LinearLayout) rootView);
  }
}
