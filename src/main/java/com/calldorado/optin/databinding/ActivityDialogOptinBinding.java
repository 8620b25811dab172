/*
 * Binds the activity_dialog_optin layout, whose root ConstraintLayout is also exposed as
 * popupContainer, so both fields refer to one view. Both inflate overloads end in bind, which only
 * checks for null and casts, with no child lookups.
 */
package com.calldorado.optin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calldorado.optin.R;

public final class ActivityDialogOptinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout popupContainer;

  private ActivityDialogOptinBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout popupContainer) {
    this.rootView = rootView;
    this.popupContainer = popupContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDialogOptinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialogOptinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout params; attaching happens below, so a
    // null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_dialog_optin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDialogOptinBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // popupContainer is the root itself, not a child, so any change made through either field acts
    // on the same view.
    ConstraintLayout popupContainer = (ConstraintLayout) rootView;

    return new ActivityDialogOptinBinding((ConstraintLayout) rootView, popupContainer);
  }
}
