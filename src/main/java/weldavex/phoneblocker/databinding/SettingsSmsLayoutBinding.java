/*
 * Wraps the SMS options layout, whose root is a LinearLayout. It exposes the option rows (three
 * RelativeLayouts and one LinearLayout), three CheckBoxes and four TextViews. Both inflate
 * overloads pass the root to bind. bind looks up all eleven ids in field order and builds the
 * object only when every one is found. Otherwise it throws, naming the first missing id. Callers
 * show getRoot() and work through the public fields, which all refer into the same view tree.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class SettingsSmsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout LayoutSMSBlockAll;

  /**
   * Unlike the other three Layout rows, this one is a LinearLayout. The layout must declare it
   * with that type, or bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout LayoutSMSCustomizeNotification;

  @NonNull
  public final RelativeLayout LayoutSMSPhonebookOnly;

  @NonNull
  public final RelativeLayout LayoutSMSShowNotification;

  @NonNull
  public final CheckBox settingsPhonebookHeader2Cb;

  @NonNull
  public final TextView settingsPhonebookHeader2Tv;

  @NonNull
  public final TextView settingsPhonebookHeaderTv;

  @NonNull
  public final TextView settingsSmsCustomzeNotificationSubTv;

  @NonNull
  public final CheckBox settingsSmsNotificationCb;

  @NonNull
  public final TextView settingsSmsNotificationTv;

  @NonNull
  public final CheckBox settingsSmsPhonebooksCb;

  /**
   * Only bind calls this constructor, and only with non-null references. So no field of an
   * instance is ever null.
   */
  private SettingsSmsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout LayoutSMSBlockAll,
      @NonNull LinearLayout LayoutSMSCustomizeNotification,
      @NonNull RelativeLayout LayoutSMSPhonebookOnly, @NonNull RelativeLayout LayoutSMSShowNotification,
      @NonNull CheckBox settingsPhonebookHeader2Cb, @NonNull TextView settingsPhonebookHeader2Tv,
      @NonNull TextView settingsPhonebookHeaderTv, @NonNull TextView settingsSmsCustomzeNotificationSubTv,
      @NonNull CheckBox settingsSmsNotificationCb, @NonNull TextView settingsSmsNotificationTv,
      @NonNull CheckBox settingsSmsPhonebooksCb) {
    this.rootView = rootView;
    this.LayoutSMSBlockAll = LayoutSMSBlockAll;
    this.LayoutSMSCustomizeNotification = LayoutSMSCustomizeNotification;
    this.LayoutSMSPhonebookOnly = LayoutSMSPhonebookOnly;
    this.LayoutSMSShowNotification = LayoutSMSShowNotification;
    this.settingsPhonebookHeader2Cb = settingsPhonebookHeader2Cb;
    this.settingsPhonebookHeader2Tv = settingsPhonebookHeader2Tv;
    this.settingsPhonebookHeaderTv = settingsPhonebookHeaderTv;
    this.settingsSmsCustomzeNotificationSubTv = settingsSmsCustomzeNotificationSubTv;
    this.settingsSmsNotificationCb = settingsSmsNotificationCb;
    this.settingsSmsNotificationTv = settingsSmsNotificationTv;
    this.settingsSmsPhonebooksCb = settingsSmsPhonebooksCb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received and cast, so it is the same object the inflater
    // produced.
    return rootView;
  }

  @NonNull
  public static SettingsSmsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching. The caller then places
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSmsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return this layout's root rather than the parent. A non-null
    // parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.settings_sms_layout, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSmsLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view for the error.
    int id;
    // The four Layout rows are checked first, then the phonebook header views, then the SMS
    // notification views. An earlier absence hides any later one.
    missingId: {
      id = R.id.LayoutSMSBlockAll;
      RelativeLayout LayoutSMSBlockAll = ViewBindings.findChildViewById(rootView, id);
      if (LayoutSMSBlockAll == null) {
        break missingId;
      }

      id = R.id.LayoutSMSCustomizeNotification;
      // findChildViewById returns whatever type the local is declared with. If the view here were
      // a RelativeLayout like its siblings, this assignment would throw ClassCastException instead
      // of reaching the missing-view error.
      LinearLayout LayoutSMSCustomizeNotification = ViewBindings.findChildViewById(rootView, id);
      if (LayoutSMSCustomizeNotification == null) {
        break missingId;
      }

      id = R.id.LayoutSMSPhonebookOnly;
      RelativeLayout LayoutSMSPhonebookOnly = ViewBindings.findChildViewById(rootView, id);
      if (LayoutSMSPhonebookOnly == null) {
        break missingId;
      }

      id = R.id.LayoutSMSShowNotification;
      RelativeLayout LayoutSMSShowNotification = ViewBindings.findChildViewById(rootView, id);
      if (LayoutSMSShowNotification == null) {
        break missingId;
      }

      // The CheckBox and TextView lookups that follow use the underscore ids from the layout,
      // while the field names use camel case.
      id = R.id.settings_phonebook_header_2_cb;
      CheckBox settingsPhonebookHeader2Cb = ViewBindings.findChildViewById(rootView, id);
      if (settingsPhonebookHeader2Cb == null) {
        break missingId;
      }

      id = R.id.settings_phonebook_header_2_tv;
      TextView settingsPhonebookHeader2Tv = ViewBindings.findChildViewById(rootView, id);
      if (settingsPhonebookHeader2Tv == null) {
        break missingId;
      }

      id = R.id.settings_phonebook_header_tv;
      TextView settingsPhonebookHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (settingsPhonebookHeaderTv == null) {
        break missingId;
      }

      id = R.id.settings_sms_customze_notification_sub_tv;
      TextView settingsSmsCustomzeNotificationSubTv = ViewBindings.findChildViewById(rootView, id);
      if (settingsSmsCustomzeNotificationSubTv == null) {
        break missingId;
      }

      id = R.id.settings_sms_notification_cb;
      CheckBox settingsSmsNotificationCb = ViewBindings.findChildViewById(rootView, id);
      if (settingsSmsNotificationCb == null) {
        break missingId;
      }

      id = R.id.settings_sms_notification_tv;
      TextView settingsSmsNotificationTv = ViewBindings.findChildViewById(rootView, id);
      if (settingsSmsNotificationTv == null) {
        break missingId;
      }

      id = R.id.settings_sms_phonebooks_cb;
      CheckBox settingsSmsPhonebooksCb = ViewBindings.findChildViewById(rootView, id);
      if (settingsSmsPhonebooksCb == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast requires the top view of the
      // layout to be a LinearLayout.
      return new SettingsSmsLayoutBinding((LinearLayout) rootView, LayoutSMSBlockAll,
          LayoutSMSCustomizeNotification, LayoutSMSPhonebookOnly, LayoutSMSShowNotification,
          settingsPhonebookHeader2Cb, settingsPhonebookHeader2Tv, settingsPhonebookHeaderTv,
          settingsSmsCustomzeNotificationSubTv, settingsSmsNotificationCb, settingsSmsNotificationTv,
          settingsSmsPhonebooksCb);
    }
    // For example, if settings_sms_notification_cb is absent but every earlier id is found, id
    // holds that value. The message then ends in the form package:id/settings_sms_notification_cb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
