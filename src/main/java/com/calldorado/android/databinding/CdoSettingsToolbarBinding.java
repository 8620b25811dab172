package com.calldorado.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.calldorado.android.R;

/**
 * Binding of cdo_settings_toolbar: the toolbar itself, its back icon, logo and header text.
 */
public final class CdoSettingsToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView icBack;

  @NonNull
  public final ImageView icLogo;

  @NonNull
  public final TextView tvHeader;

  private CdoSettingsToolbarBinding(@NonNull Toolbar rootView) {
    this.rootView = rootView;
    this.toolbar = rootView;
    this.icBack = rootView.findViewById(R.id.ic_back);
    this.icLogo = rootView.findViewById(R.id.ic_logo);
    this.tvHeader = rootView.findViewById(R.id.tv_header);
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static CdoSettingsToolbarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new CdoSettingsToolbarBinding((Toolbar) rootView);
  }
}
