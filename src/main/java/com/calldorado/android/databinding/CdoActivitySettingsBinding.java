package com.calldorado.android.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base for cdo_activity_settings, the SDK settings screen;
 * CdoActivitySettingsBindingImpl is the concrete class.
 */
public abstract class CdoActivitySettingsBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final CdoSettingsToolbarBinding toolbar;

  @NonNull
  public final CdoSettingsRowBinding darkMode;

  @NonNull
  public final CdoSettingsRowBinding realtimeCallerId;

  @NonNull
  public final CdoSettingsRowBinding missedCalls;

  @NonNull
  public final CdoSettingsRowBinding completedCalls;

  @NonNull
  public final CdoSettingsRowBinding noAnswer;

  @NonNull
  public final CdoSettingsRowBinding unknowCaller;

  @NonNull
  public final CdoSettingsRowBinding showCallerId;

  @NonNull
  public final CdoSettingsRowBinding location;

  @NonNull
  public final CdoSettingsRowBinding notification;

  @NonNull
  public final CdoSettingsRowBinding blocking;

  @NonNull
  public final CdoSettingsRowBinding version;

  @NonNull
  public final TextView textviewPrefPersonalization;

  @NonNull
  public final TextView textviewPrefDelete;

  @NonNull
  public final TextView textviewPrefPrivacy;

  @NonNull
  public final TextView textviewPrefLicenses;

  @NonNull
  public final TextView textviewPrefReport;

  protected CdoActivitySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView scrollview, CdoSettingsToolbarBinding toolbar, CdoSettingsRowBinding darkMode,
      CdoSettingsRowBinding realtimeCallerId, CdoSettingsRowBinding missedCalls,
      CdoSettingsRowBinding completedCalls, CdoSettingsRowBinding noAnswer,
      CdoSettingsRowBinding unknowCaller, CdoSettingsRowBinding showCallerId,
      CdoSettingsRowBinding location, CdoSettingsRowBinding notification,
      CdoSettingsRowBinding blocking, CdoSettingsRowBinding version,
      TextView textviewPrefPersonalization, TextView textviewPrefDelete,
      TextView textviewPrefPrivacy, TextView textviewPrefLicenses, TextView textviewPrefReport) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollview = scrollview;
    this.toolbar = toolbar;
    this.darkMode = darkMode;
    this.realtimeCallerId = realtimeCallerId;
    this.missedCalls = missedCalls;
    this.completedCalls = completedCalls;
    this.noAnswer = noAnswer;
    this.unknowCaller = unknowCaller;
    this.showCallerId = showCallerId;
    this.location = location;
    this.notification = notification;
    this.blocking = blocking;
    this.version = version;
    this.textviewPrefPersonalization = textviewPrefPersonalization;
    this.textviewPrefDelete = textviewPrefDelete;
    this.textviewPrefPrivacy = textviewPrefPrivacy;
    this.textviewPrefLicenses = textviewPrefLicenses;
    this.textviewPrefReport = textviewPrefReport;
  }
}
