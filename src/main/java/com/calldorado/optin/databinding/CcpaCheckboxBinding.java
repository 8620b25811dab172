/*
 * Binds the ccpa_checkbox layout: a ConstraintLayout root, also exposed as ccpaCheckboxRoot, with
 * a SwitchCompat and a TextView found by id beneath it. bind checks the toggle first and the text
 * view second, stopping at the first missing one with a NullPointerException that names its
 * resource. inflate always inflates detached, attaches by hand when asked, then delegates to bind.
 */
package com.calldorado.optin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calldorado.optin.R;

public final class CcpaCheckboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ccpaCheckboxRoot;

  @NonNull
  public final SwitchCompat ccpaCheckboxToggle;

  @NonNull
  public final TextView ccpaCheckboxTv;

  private CcpaCheckboxBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ccpaCheckboxRoot, @NonNull SwitchCompat ccpaCheckboxToggle,
      @NonNull TextView ccpaCheckboxTv) {
    this.rootView = rootView;
    this.ccpaCheckboxRoot = ccpaCheckboxRoot;
    this.ccpaCheckboxToggle = ccpaCheckboxToggle;
    this.ccpaCheckboxTv = ccpaCheckboxTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CcpaCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcpaCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false still lets the inflater build layout params from it, and addView
    // below then uses them.
    View root = inflater.inflate(R.layout.ccpa_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcpaCheckboxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast comes first, so a root of another type throws ClassCastException rather than
      // the missing-view error.
      ConstraintLayout ccpaCheckboxRoot = (ConstraintLayout) rootView;

      id = R.id.ccpa_checkbox_toggle;
      SwitchCompat ccpaCheckboxToggle = ViewBindings.findChildViewById(rootView, id);
      if (ccpaCheckboxToggle == null) {
        break missingId;
      }

      // Reassigning id before each lookup keeps the error path naming the view that was absent,
      // for example ccpa_checkbox_tv when only the toggle was found.
      id = R.id.ccpa_checkbox_tv;
      TextView ccpaCheckboxTv = ViewBindings.findChildViewById(rootView, id);
      if (ccpaCheckboxTv == null) {
        break missingId;
      }

      return new CcpaCheckboxBinding((ConstraintLayout) rootView, ccpaCheckboxRoot,
          ccpaCheckboxToggle, ccpaCheckboxTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
