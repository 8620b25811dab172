/*
 * Binds the views of the consent-required dialog layout to typed fields. inflate builds the view
 * tree from R.layout.optin_dialog_consent_required, attaches it if asked, and hands the root to
 * bind. bind looks up each child by id and fails fast if one is absent. The result holds the root
 * ConstraintLayout, two buttons, a text view and an image view, all set once in the private
 * constructor.
 */
package com.calldorado.optin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calldorado.optin.R;

public final class OptinDialogConsentRequiredBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;
  
  @NonNull
  public final Button optinConsentDialogReuiredBtn;
  
  @NonNull
  public final TextView optinConsentDialogReuiredContent;
  
  @NonNull
  public final AppCompatImageView optinConsentDialogReuiredIc;
  
  @NonNull
  public final Button optinConsentDialogReuiredNegative;
  
  /**
   * Only bind calls this, and only after every view has been found, so none of the fields is ever
   * null.
   */
  private OptinDialogConsentRequiredBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull Button optinConsentDialogReuiredBtn, @NonNull TextView optinConsentDialogReuiredContent, @NonNull AppCompatImageView optinConsentDialogReuiredIc, @NonNull Button optinConsentDialogReuiredNegative) {
    this.rootView = rootView;
    this.optinConsentDialogReuiredBtn = optinConsentDialogReuiredBtn;
    this.optinConsentDialogReuiredContent = optinConsentDialogReuiredContent;
    this.optinConsentDialogReuiredIc = optinConsentDialogReuiredIc;
    this.optinConsentDialogReuiredNegative = optinConsentDialogReuiredNegative;
  }
  
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return this.rootView;
  }
  
  @NonNull
  public static OptinDialogConsentRequiredBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static OptinDialogConsentRequiredBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attachment is done separately below; when
    // attachToParent is true the parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.optin_dialog_consent_required, parent, false);
    if (attachToParent)
      parent.addView(root); 
    return bind(root);
  }
  
  @NonNull
  public static OptinDialogConsentRequiredBinding bind(@NonNull View rootView) {
    // The lookups below run in order, and the first view not found stops the bind with a
    // NullPointerException naming its resource. For example, a layout lacking only the negative
    // button passes the first three checks and fails on the fourth.
    String missingId;
    int id = R.id.optin_consent_dialog_reuired_btn;
    Button optinConsentDialogReuiredBtn = ViewBindings.findChildViewById(rootView, id);
    if (optinConsentDialogReuiredBtn == null) {
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    } 
    id = R.id.optin_consent_dialog_reuired_content;
    TextView optinConsentDialogReuiredContent = ViewBindings.findChildViewById(rootView, id);
    if (optinConsentDialogReuiredContent == null) {
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    } 
    id = R.id.optin_consent_dialog_reuired_ic;
    AppCompatImageView optinConsentDialogReuiredIc = ViewBindings.findChildViewById(rootView, id);
    if (optinConsentDialogReuiredIc == null) {
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    } 
    id = R.id.optin_consent_dialog_reuired_negative;
    Button optinConsentDialogReuiredNegative = ViewBindings.findChildViewById(rootView, id);
    if (optinConsentDialogReuiredNegative == null) {
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    } 
    // The root is cast to ConstraintLayout, so a layout whose root is another view type fails here
    // with a ClassCastException.
    return new OptinDialogConsentRequiredBinding((androidx.constraintlayout.widget.ConstraintLayout)rootView, optinConsentDialogReuiredBtn, optinConsentDialogReuiredContent, optinConsentDialogReuiredIc, optinConsentDialogReuiredNegative);
  }
}
