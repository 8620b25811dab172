/*
 * Wraps the activity_ccpa layout in a ViewBinding whose only handle is its ConstraintLayout root.
 * Callers either inflate the layout through one of the two inflate overloads or wrap an
 * already-inflated view with bind, and getRoot returns that same root.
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

public final class ActivityCcpaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityCcpaBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCcpaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCcpaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and then adds the view by hand when attachToParent is set, so
    // parent may be null only while attachToParent is false; otherwise addView on null throws.
    View root = inflater.inflate(R.layout.activity_ccpa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCcpaBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given view is not a ConstraintLayout.
    return new ActivityCcpaBinding((ConstraintLayout) rootView);
  }
}
