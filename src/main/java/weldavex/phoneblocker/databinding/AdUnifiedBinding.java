/*
 * Binds the native ad layout to typed fields: its title, body, call-to-action, icon, two
 * attribution labels, a loading placeholder and a main holder, all under a NativeAdView root.
 * inflate creates the tree from R.layout.ad_unified and delegates to bind. bind resolves eight
 * children by id in a fixed order and stops at the first absent one with a NullPointerException
 * naming it. The root is exposed twice, through getRoot and as unifiedNativeAdContainer, and both
 * always refer to the same view.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.NativeAdView;

import weldavex.phoneblocker.R;

public final class AdUnifiedBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final LinearLayout adsMainViewHolder;

  @NonNull
  public final TextView facebookNativeAdAttribution;

  @NonNull
  public final TextView googleNativeAdAttribution;

  @NonNull
  public final TextView loadingPlaceholder;

  @NonNull
  public final TextView nativeAdBody;

  @NonNull
  public final TextView nativeAdCallToAction;

  @NonNull
  public final TextView nativeAdTitle;

  @NonNull
  public final ImageView nativeIconView;

  @NonNull
  public final NativeAdView unifiedNativeAdContainer;

  private AdUnifiedBinding(@NonNull NativeAdView rootView,
      @NonNull LinearLayout adsMainViewHolder,
      @NonNull TextView facebookNativeAdAttribution,
      @NonNull TextView googleNativeAdAttribution, @NonNull TextView loadingPlaceholder,
      @NonNull TextView nativeAdBody, @NonNull TextView nativeAdCallToAction,
      @NonNull TextView nativeAdTitle, @NonNull ImageView nativeIconView,
      @NonNull NativeAdView unifiedNativeAdContainer) {
    this.rootView = rootView;
    this.adsMainViewHolder = adsMainViewHolder;
    this.facebookNativeAdAttribution = facebookNativeAdAttribution;
    this.googleNativeAdAttribution = googleNativeAdAttribution;
    this.loadingPlaceholder = loadingPlaceholder;
    this.nativeAdBody = nativeAdBody;
    this.nativeAdCallToAction = nativeAdCallToAction;
    this.nativeAdTitle = nativeAdTitle;
    this.nativeIconView = nativeIconView;
    this.unifiedNativeAdContainer = unifiedNativeAdContainer;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdUnifiedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the caller must add the returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdUnifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root, and attaching is done
    // separately below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.ad_unified, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdUnifiedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in a fixed order. If both ads_main_view_holder and native_icon_view are
      // absent, the exception names ads_main_view_holder because it is checked first.
      id = R.id.ads_main_view_holder;
      LinearLayout adsMainViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (adsMainViewHolder == null) {
        break missingId;
      }

      id = R.id.facebook_native_ad_attribution;
      // A view of the wrong class under this or any later id raises ClassCastException when the
      // generic result is assigned, rather than the missing-view message.
      TextView facebookNativeAdAttribution = ViewBindings.findChildViewById(rootView, id);
      if (facebookNativeAdAttribution == null) {
        break missingId;
      }

      id = R.id.google_native_ad_attribution;
      TextView googleNativeAdAttribution = ViewBindings.findChildViewById(rootView, id);
      if (googleNativeAdAttribution == null) {
        break missingId;
      }

      id = R.id.loading_placeholder;
      TextView loadingPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (loadingPlaceholder == null) {
        break missingId;
      }

      id = R.id.native_ad_body;
      TextView nativeAdBody = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdBody == null) {
        break missingId;
      }

      id = R.id.native_ad_call_to_action;
      TextView nativeAdCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdCallToAction == null) {
        break missingId;
      }

      id = R.id.native_ad_title;
      TextView nativeAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdTitle == null) {
        break missingId;
      }

      id = R.id.native_icon_view;
      ImageView nativeIconView = ViewBindings.findChildViewById(rootView, id);
      if (nativeIconView == null) {
        break missingId;
      }

      // The container takes no lookup because the root fills that role. The cast happens only
      // after all eight children have been found, so a root that is not a NativeAdView fails after
      // every id check has passed.
      NativeAdView unifiedNativeAdContainer = (NativeAdView) rootView;

      // The root is passed twice, once as rootView and once as unifiedNativeAdContainer.
      return new AdUnifiedBinding((NativeAdView) rootView, adsMainViewHolder,
          facebookNativeAdAttribution, googleNativeAdAttribution, loadingPlaceholder, nativeAdBody,
          nativeAdCallToAction, nativeAdTitle, nativeIconView, unifiedNativeAdContainer);
    }
    // The resource name, for example "weldavex.phoneblocker:id/native_ad_title", makes the failing
    // layout id readable in the crash message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
