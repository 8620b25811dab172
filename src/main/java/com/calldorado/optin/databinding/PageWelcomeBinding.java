package com.calldorado.optin.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.calldorado.optin.progressbar.StateProgressBar;

/**
 * Data-binding base for page_welcome, the consent and phone/contacts page; PageWelcomeBindingImpl
 * is the concrete class.
 */
public abstract class PageWelcomeBinding extends ViewDataBinding {
  @NonNull
  public final TextView content1Tv;

  @NonNull
  public final TextView content22Tv;

  @NonNull
  public final TextView content32Tv;

  @NonNull
  public final TextView content4Tv;

  @NonNull
  public final Button contentAcceptBtn;

  @NonNull
  public final TextView contentMore1Tv;

  @NonNull
  public final TextView contentMore2Tv;

  @NonNull
  public final TextView incHeaderTv;

  @NonNull
  public final StateProgressBar optinProgressBar;

  @NonNull
  public final AppCompatImageView optinThemeImage;

  protected PageWelcomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView content1Tv, TextView content22Tv, TextView content32Tv, TextView content4Tv,
      Button contentAcceptBtn, TextView contentMore1Tv, TextView contentMore2Tv,
      TextView incHeaderTv, StateProgressBar optinProgressBar, AppCompatImageView optinThemeImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content1Tv = content1Tv;
    this.content22Tv = content22Tv;
    this.content32Tv = content32Tv;
    this.content4Tv = content4Tv;
    this.contentAcceptBtn = contentAcceptBtn;
    this.contentMore1Tv = contentMore1Tv;
    this.contentMore2Tv = contentMore2Tv;
    this.incHeaderTv = incHeaderTv;
    this.optinProgressBar = optinProgressBar;
    this.optinThemeImage = optinThemeImage;
  }
}
