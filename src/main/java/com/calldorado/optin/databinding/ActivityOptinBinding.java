/*
 * Binds the activity_optin layout: a ConstraintLayout root, reused as popupContainer, that holds a
 * FrameLayout found by the fragment_container id. inflate defers to bind, and bind fails fast with
 * a NullPointerException naming the resource when that child is absent. A layout edit that drops
 * or renames the id therefore breaks every caller at bind time rather than later.
 */
package com.calldorado.optin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calldorado.optin.R;

public final class ActivityOptinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ConstraintLayout popupContainer;

  private ActivityOptinBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull ConstraintLayout popupContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.popupContainer = popupContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOptinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOptinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_optin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOptinBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup break out to a single error path, and id records
    // which lookup failed so the message can name it.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root doubles as popupContainer; no separate child is searched for it.
      ConstraintLayout popupContainer = (ConstraintLayout) rootView;

      return new ActivityOptinBinding((ConstraintLayout) rootView, fragmentContainer,
          popupContainer);
    }
    // getResourceName turns the int id into the package:type/entry form for the message, for
    // example one ending in id/fragment_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
