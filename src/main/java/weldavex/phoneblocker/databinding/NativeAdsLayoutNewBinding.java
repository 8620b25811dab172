/*
 * Binds the newer native ad layout: its RelativeLayout root and five required children, namely
 * body, simple and title text views, an action button and a choices container. It follows the same
 * inflate-then-bind path as NativeAdsLayoutBinding but has no container field, because each child
 * field here is found by id beneath the root. bind returns a full binding or throws an error that
 * names the first id it could not find.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class NativeAdsLayoutNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView nativeAdBodyTextView;

  @NonNull
  public final Button nativeAdButton;

  @NonNull
  public final RelativeLayout nativeAdChoiceContainer;

  @NonNull
  public final TextView nativeAdSimpleText;

  @NonNull
  public final TextView nativeAdTitleTextView;

  private NativeAdsLayoutNewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView nativeAdBodyTextView, @NonNull Button nativeAdButton,
      @NonNull RelativeLayout nativeAdChoiceContainer, @NonNull TextView nativeAdSimpleText,
      @NonNull TextView nativeAdTitleTextView) {
    this.rootView = rootView;
    this.nativeAdBodyTextView = nativeAdBodyTextView;
    this.nativeAdButton = nativeAdButton;
    this.nativeAdChoiceContainer = nativeAdChoiceContainer;
    this.nativeAdSimpleText = nativeAdSimpleText;
    this.nativeAdTitleTextView = nativeAdTitleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdsLayoutNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). With no parent, the root is not attached and gets no
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdsLayoutNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached but with parent's layout parameters. Attaching it is a
    // separate, optional step.
    View root = inflater.inflate(R.layout.native_ads_layout_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdsLayoutNewBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The order of lookups decides which id is reported: the body text is checked first and the
      // title text last.
      id = R.id.native_ad_body_text_view;
      TextView nativeAdBodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdBodyTextView == null) {
        break missingId;
      }

      id = R.id.native_ad_button;
      Button nativeAdButton = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdButton == null) {
        break missingId;
      }

      id = R.id.native_ad_choice_container;
      RelativeLayout nativeAdChoiceContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdChoiceContainer == null) {
        break missingId;
      }

      id = R.id.native_ad_simple_text;
      TextView nativeAdSimpleText = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdSimpleText == null) {
        break missingId;
      }

      id = R.id.native_ad_title_text_view;
      TextView nativeAdTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdTitleTextView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Another type throws ClassCastException here, and only
      // after all five lookups have succeeded.
      return new NativeAdsLayoutNewBinding((RelativeLayout) rootView, nativeAdBodyTextView,
          nativeAdButton, nativeAdChoiceContainer, nativeAdSimpleText, nativeAdTitleTextView);
    }
    // For example "weldavex.phoneblocker:id/native_ad_title_text_view" when only the last lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
