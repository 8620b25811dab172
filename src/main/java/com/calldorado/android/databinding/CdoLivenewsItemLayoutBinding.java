package com.calldorado.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Data-binding base for cdo_livenews_item_layout, the opened news article;
 * CdoLivenewsItemLayoutBindingImpl is the concrete class.
 */
public abstract class CdoLivenewsItemLayoutBinding extends ViewDataBinding {
  @NonNull public final NestedScrollView scrollView;
  @NonNull public final ShimmerFrameLayout shimmerLayout;
  @NonNull public final TextView labelText;
  @NonNull public final View accentLine;
  @NonNull public final TextView accentText;
  @NonNull public final TextView titleText;
  @NonNull public final TextView subtitleText;
  @NonNull public final TextView sourceText;
  @NonNull public final TextView dateText;
  @NonNull public final LinearLayout contentContainer;
  @NonNull public final TextView linkText;
  @NonNull public final LinearLayout moreContainer;

  protected CdoLivenewsItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollView scrollView, ShimmerFrameLayout shimmerLayout, TextView labelText,
      View accentLine, TextView accentText, TextView titleText, TextView subtitleText,
      TextView sourceText, TextView dateText, LinearLayout contentContainer, TextView linkText,
      LinearLayout moreContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.shimmerLayout = shimmerLayout;
    this.labelText = labelText;
    this.accentLine = accentLine;
    this.accentText = accentText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.sourceText = sourceText;
    this.dateText = dateText;
    this.contentContainer = contentContainer;
    this.linkText = linkText;
    this.moreContainer = moreContainer;
  }
}
