/*
 * Binds the include_header layout: a ConstraintLayout root, also exposed as headInc, containing a
 * TextView and an AppCompatImageView found by id. inflate creates the view detached, attaches it
 * only on request, then calls bind. bind checks the text view before the image and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.calldorado.optin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calldorado.optin.R;

public final class IncludeHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout headInc;

  @NonNull
  public final TextView incHeaderTv;

  @NonNull
  public final AppCompatImageView optinThemeImage;

  private IncludeHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout headInc, @NonNull TextView incHeaderTv,
      @NonNull AppCompatImageView optinThemeImage) {
    this.rootView = rootView;
    this.headInc = headInc;
    this.incHeaderTv = incHeaderTv;
    this.optinThemeImage = optinThemeImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // headInc is the root itself, cast up front, so a root of another type throws
      // ClassCastException before any child lookup.
      ConstraintLayout headInc = (ConstraintLayout) rootView;

      id = R.id.inc_header_tv;
      TextView incHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (incHeaderTv == null) {
        break missingId;
      }

      // id is updated before this lookup, so if only the image is absent the error names
      // optin_theme_image rather than inc_header_tv.
      id = R.id.optin_theme_image;
      AppCompatImageView optinThemeImage = ViewBindings.findChildViewById(rootView, id);
      if (optinThemeImage == null) {
        break missingId;
      }

      return new IncludeHeaderBinding((ConstraintLayout) rootView, headInc, incHeaderTv,
          optinThemeImage);
    }
    // Reached only through break, with id holding the last lookup attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
