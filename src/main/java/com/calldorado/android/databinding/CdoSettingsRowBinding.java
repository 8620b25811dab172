package com.calldorado.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calldorado.android.R;

/**
 * Binding of cdo_settings_row, one row of the SDK settings screen.
 */
public final class CdoSettingsRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textSummary;

  @NonNull
  public final TextView textPermission;

  @NonNull
  public final SwitchCompat switchComponent;

  private CdoSettingsRowBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.textTitle = rootView.findViewById(R.id.text_title);
    this.textSummary = rootView.findViewById(R.id.text_summary);
    this.textPermission = rootView.findViewById(R.id.text_permission);
    this.switchComponent = rootView.findViewById(R.id.switch_component);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CdoSettingsRowBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new CdoSettingsRowBinding((ConstraintLayout) rootView);
  }
}
