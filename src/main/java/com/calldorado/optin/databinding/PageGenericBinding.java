package com.calldorado.optin.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.calldorado.optin.progressbar.StateProgressBar;

/**
 * Data-binding base for page_generic, the layout shared by the permission pages, the info pages
 * and the CPRA page; PageGenericBindingImpl is the concrete class.
 */
public abstract class PageGenericBinding extends ViewDataBinding {
  @NonNull
  public final TextView incHeaderTv;

  @NonNull
  public final CcpaCheckboxBinding optinGenericCcpaSectionInclude;

  @NonNull
  public final StateProgressBar optinProgressBar;

  @NonNull
  public final TextView optinThemeBodyContent;

  @NonNull
  public final TextView optinThemeBodyTitle;

  @NonNull
  public final Button optinThemeCtaBtn;

  @NonNull
  public final AppCompatImageView optinThemeImage;

  protected PageGenericBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView incHeaderTv, CcpaCheckboxBinding optinGenericCcpaSectionInclude,
      StateProgressBar optinProgressBar, TextView optinThemeBodyContent,
      TextView optinThemeBodyTitle, Button optinThemeCtaBtn, AppCompatImageView optinThemeImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.incHeaderTv = incHeaderTv;
    this.optinGenericCcpaSectionInclude = optinGenericCcpaSectionInclude;
    this.optinProgressBar = optinProgressBar;
    this.optinThemeBodyContent = optinThemeBodyContent;
    this.optinThemeBodyTitle = optinThemeBodyTitle;
    this.optinThemeCtaBtn = optinThemeCtaBtn;
    this.optinThemeImage = optinThemeImage;
  }
}
