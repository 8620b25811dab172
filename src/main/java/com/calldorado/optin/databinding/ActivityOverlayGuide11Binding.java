/*
 * Declares the data-binding contract for the activity_overlay_guide_11 layout as eight public
 * final view fields that the constructor fills once. The static inflate and bind methods do no
 * lookups themselves. They pass the layout id and a binding component to ViewDataBinding, which
 * builds the concrete subclass for that layout and returns it as this type. Overloads without a
 * component use DataBindingUtil.getDefaultComponent().
 */
package com.calldorado.optin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.calldorado.optin.R;

public abstract class ActivityOverlayGuide11Binding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView overlayGuideActivityAnimation;

  @NonNull
  public final TextView overlayGuideActivityTopTv;

  @NonNull
  public final AppCompatImageView overlayGuideAppIconBottom;

  @NonNull
  public final AppCompatImageView overlayGuideAppIconTop;

  @NonNull
  public final TextView overlayGuideAppNameBottom;

  @NonNull
  public final AppCompatImageView overlayGuideConstantAssetIv;

  @NonNull
  public final LinearLayout overlayGuideTopWrapperLl;

  /**
   * Separate from the root view passed as _root to the constructor; this is a ConstraintLayout
   * inside it.
   */
  @NonNull
  public final ConstraintLayout overlayRoot;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track, and the Impl
   * subclass passes 0. The views arrive already resolved, so this constructor only stores them.
   */
  protected ActivityOverlayGuide11Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView overlayGuideActivityAnimation, TextView overlayGuideActivityTopTv,
      AppCompatImageView overlayGuideAppIconBottom, AppCompatImageView overlayGuideAppIconTop,
      TextView overlayGuideAppNameBottom, AppCompatImageView overlayGuideConstantAssetIv,
      LinearLayout overlayGuideTopWrapperLl, ConstraintLayout overlayRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.overlayGuideActivityAnimation = overlayGuideActivityAnimation;
    this.overlayGuideActivityTopTv = overlayGuideActivityTopTv;
    this.overlayGuideAppIconBottom = overlayGuideAppIconBottom;
    this.overlayGuideAppIconTop = overlayGuideAppIconTop;
    this.overlayGuideAppNameBottom = overlayGuideAppNameBottom;
    this.overlayGuideConstantAssetIv = overlayGuideConstantAssetIv;
    this.overlayGuideTopWrapperLl = overlayGuideTopWrapperLl;
    this.overlayRoot = overlayRoot;
  }

  @NonNull
  public static ActivityOverlayGuide11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOverlayGuide11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id passed here selects which concrete binding is built, and the generic parameter
    // casts the result to this type.
    return ViewDataBinding.<ActivityOverlayGuide11Binding>inflateInternal(inflater, R.layout.activity_overlay_guide_11, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOverlayGuide11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOverlayGuide11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // parent.
    return ViewDataBinding.<ActivityOverlayGuide11Binding>inflateInternal(inflater, R.layout.activity_overlay_guide_11, null, false, component);
  }

  @NonNull
  public static ActivityOverlayGuide11Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOverlayGuide11Binding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind returns the binding for the view under the given layout id; the cast
    // assumes that layout maps to this type.
    return (ActivityOverlayGuide11Binding)bind(component, view, R.layout.activity_overlay_guide_11);
  }
}
