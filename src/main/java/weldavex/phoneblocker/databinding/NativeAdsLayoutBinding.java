/*
 * Binds the native ad layout: a RelativeLayout root plus a title, a body and a simple text, an
 * action button and a choices container. inflate creates the view tree and hands the root to bind.
 * bind collects each child by id in a fixed order and stops at the first absent one with a
 * NullPointerException that names it. The root is also exposed as container, so that field and
 * getRoot return one object.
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

public final class NativeAdsLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a separate child. bind fills it with the root cast to RelativeLayout, so anything done
   * through container also applies to the view getRoot returns.
   */
  @NonNull
  public final RelativeLayout container;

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

  private NativeAdsLayoutBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull TextView nativeAdBodyTextView, @NonNull Button nativeAdButton,
      @NonNull RelativeLayout nativeAdChoiceContainer, @NonNull TextView nativeAdSimpleText,
      @NonNull TextView nativeAdTitleTextView) {
    this.rootView = rootView;
    this.container = container;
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
  public static NativeAdsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout parameters but not attached here. addView below attaches it
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.native_ads_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdsLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Taken from the root by cast rather than by lookup, since findChildViewById searches only
      // below the root and would not return the root itself.
      RelativeLayout container = (RelativeLayout) rootView;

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
      // The view must be a RelativeLayout in the layout. The lookup's generic result is cast on
      // assignment, so a different view class fails here with ClassCastException.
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

      // rootView is cast twice, once above for container and once here, so both constructor
      // arguments refer to the same view.
      return new NativeAdsLayoutBinding((RelativeLayout) rootView, container, nativeAdBodyTextView,
          nativeAdButton, nativeAdChoiceContainer, nativeAdSimpleText, nativeAdTitleTextView);
    }
    // For example "weldavex.phoneblocker:id/native_ad_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
