/*
 * Binds the dialog_terms_update layout to five child views under a ConstraintLayout root: a
 * button, three text views and an image view. bind finds each by id in a fixed order and gives up
 * at the first miss with a NullPointerException naming that id. Callers therefore get either a
 * binding with every field set or an exception. Both inflate overloads go through bind.
 */
package com.calldorado.optin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calldorado.optin.R;

public final class DialogTermsUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button updateOptinAcceptBtn;

  @NonNull
  public final TextView updateOptinAppName;

  @NonNull
  public final TextView updateOptinBody;

  @NonNull
  public final ImageView updateOptinIcon;

  @NonNull
  public final TextView updateOptinSubTitle;

  private DialogTermsUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button updateOptinAcceptBtn, @NonNull TextView updateOptinAppName,
      @NonNull TextView updateOptinBody, @NonNull ImageView updateOptinIcon,
      @NonNull TextView updateOptinSubTitle) {
    this.rootView = rootView;
    this.updateOptinAcceptBtn = updateOptinAcceptBtn;
    this.updateOptinAppName = updateOptinAppName;
    this.updateOptinBody = updateOptinBody;
    this.updateOptinIcon = updateOptinIcon;
    this.updateOptinSubTitle = updateOptinSubTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTermsUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTermsUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches afterwards; with attachToParent true, a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_terms_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTermsUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order accept button, app name, body, icon, subtitle; if both the body and
    // the icon were missing, the message would name only update_optin_body.
    missingId: {
      id = R.id.update_optin_accept_btn;
      // findChildViewById searches the root's descendants for the id and returns null instead of
      // throwing when nothing matches.
      Button updateOptinAcceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateOptinAcceptBtn == null) {
        break missingId;
      }

      id = R.id.update_optin_app_name;
      TextView updateOptinAppName = ViewBindings.findChildViewById(rootView, id);
      if (updateOptinAppName == null) {
        break missingId;
      }

      id = R.id.update_optin_body;
      TextView updateOptinBody = ViewBindings.findChildViewById(rootView, id);
      if (updateOptinBody == null) {
        break missingId;
      }

      id = R.id.update_optin_icon;
      ImageView updateOptinIcon = ViewBindings.findChildViewById(rootView, id);
      if (updateOptinIcon == null) {
        break missingId;
      }

      id = R.id.update_optin_sub_title;
      TextView updateOptinSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateOptinSubTitle == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new DialogTermsUpdateBinding((ConstraintLayout) rootView, updateOptinAcceptBtn,
          updateOptinAppName, updateOptinBody, updateOptinIcon, updateOptinSubTitle);
    }
    // getResourceName turns the failing int id back into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
