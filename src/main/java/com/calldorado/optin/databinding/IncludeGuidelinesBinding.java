/*
 * Binds the include_guidelines layout, whose four Guideline views are inflated straight into a
 * parent the caller supplies rather than under a root of their own. That parent becomes the
 * binding's root, and bind searches its children for the bottom, left, right and top guidelines in
 * that order. Only one inflate overload exists, and it requires a parent.
 */
package com.calldorado.optin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calldorado.optin.R;

public final class IncludeGuidelinesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Guideline guidelineTop;

  private IncludeGuidelinesBinding(@NonNull View rootView, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull Guideline guidelineTop) {
    this.rootView = rootView;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeGuidelinesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflating, because the inflated views are added to it and
    // it becomes the binding root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, and bind then receives parent rather than a
    // separate inflated root.
    inflater.inflate(R.layout.include_guidelines, parent);
    return bind(parent);
  }

  @NonNull
  public static IncludeGuidelinesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guideline_bottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guideline_left;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      // rootView is stored as a plain View with no cast, so any container type can hold these
      // guidelines.
      return new IncludeGuidelinesBinding(rootView, guidelineBottom, guidelineLeft, guidelineRight,
          guidelineTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
