/*
 * Binds the settings_call_layout tree, rooted in a LinearLayout, to fields for its call-blocking
 * options: eight container layouts, five check boxes and eight text views. Callers inflate or bind
 * once and then read the public final fields. bind fetches all twenty-one views one by one and
 * then either constructs the binding or throws, naming the first missing view. A binding object
 * therefore exists only when every view was found. The class only exposes the views; it sets no
 * state and registers no listeners on them.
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

public final class SettingsCallLayoutBinding implements ViewBinding {
  /**
   * Root of the tree. It is returned by getRoot, and bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The eight Layout… fields keep the capitalised names of their ids, so LayoutCallBlockAll comes
   * from R.id.LayoutCallBlockAll. The check box and text view fields come from snake_case ids such
   * as settings_call_block_all_cb.
   */
  @NonNull
  public final RelativeLayout LayoutCallBlockAll;

  @NonNull
  public final LinearLayout LayoutCallBlockMethod;

  @NonNull
  public final RelativeLayout LayoutCallBlockPrivateNumber;

  @NonNull
  public final LinearLayout LayoutCallCustomizeNotification;

  @NonNull
  public final LinearLayout LayoutCallMethodPriority;

  @NonNull
  public final RelativeLayout LayoutCallPhonebookOnly;

  @NonNull
  public final RelativeLayout LayoutCallSecondLineBlock;

  @NonNull
  public final RelativeLayout LayoutCallShowNotification;

  /**
   * Each CheckBox pairs by name with a header or label TextView, for example
   * settingsCallBlockAllCb with settingsCallBlockAllHeaderTv; the two are separate views with
   * separate ids.
   */
  @NonNull
  public final CheckBox settingsCallBlockAllCb;

  @NonNull
  public final TextView settingsCallBlockAllHeaderTv;

  @NonNull
  public final CheckBox settingsCallBlockPrivateCb;

  @NonNull
  public final TextView settingsCallBlockPrivateHeaderTv;

  @NonNull
  public final CheckBox settingsCallBlockSecondAllCb;

  @NonNull
  public final TextView settingsCallBlockSecondAllTv;

  @NonNull
  public final TextView settingsCallBlockSubTv;

  @NonNull
  public final CheckBox settingsCallNotificationCb;

  @NonNull
  public final TextView settingsCallNotificationCustomTv;

  @NonNull
  public final TextView settingsCallNotificationTv;

  @NonNull
  public final CheckBox settingsCallPhonebookCb;

  @NonNull
  public final TextView settingsCallPhonebookHeaderTv;

  @NonNull
  public final TextView settingsCallSelectTv;

  /**
   * Argument order must match the call in bind. Many neighbouring parameters share a type, so
   * swapping two RelativeLayout or TextView arguments would still compile but wire the wrong view
   * to a field.
   */
  private SettingsCallLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout LayoutCallBlockAll, @NonNull LinearLayout LayoutCallBlockMethod,
      @NonNull RelativeLayout LayoutCallBlockPrivateNumber,
      @NonNull LinearLayout LayoutCallCustomizeNotification,
      @NonNull LinearLayout LayoutCallMethodPriority,
      @NonNull RelativeLayout LayoutCallPhonebookOnly,
      @NonNull RelativeLayout LayoutCallSecondLineBlock,
      @NonNull RelativeLayout LayoutCallShowNotification, @NonNull CheckBox settingsCallBlockAllCb,
      @NonNull TextView settingsCallBlockAllHeaderTv, @NonNull CheckBox settingsCallBlockPrivateCb,
      @NonNull TextView settingsCallBlockPrivateHeaderTv,
      @NonNull CheckBox settingsCallBlockSecondAllCb,
      @NonNull TextView settingsCallBlockSecondAllTv, @NonNull TextView settingsCallBlockSubTv,
      @NonNull CheckBox settingsCallNotificationCb,
      @NonNull TextView settingsCallNotificationCustomTv,
      @NonNull TextView settingsCallNotificationTv, @NonNull CheckBox settingsCallPhonebookCb,
      @NonNull TextView settingsCallPhonebookHeaderTv, @NonNull TextView settingsCallSelectTv) {
    this.rootView = rootView;
    this.LayoutCallBlockAll = LayoutCallBlockAll;
    this.LayoutCallBlockMethod = LayoutCallBlockMethod;
    this.LayoutCallBlockPrivateNumber = LayoutCallBlockPrivateNumber;
    this.LayoutCallCustomizeNotification = LayoutCallCustomizeNotification;
    this.LayoutCallMethodPriority = LayoutCallMethodPriority;
    this.LayoutCallPhonebookOnly = LayoutCallPhonebookOnly;
    this.LayoutCallSecondLineBlock = LayoutCallSecondLineBlock;
    this.LayoutCallShowNotification = LayoutCallShowNotification;
    this.settingsCallBlockAllCb = settingsCallBlockAllCb;
    this.settingsCallBlockAllHeaderTv = settingsCallBlockAllHeaderTv;
    this.settingsCallBlockPrivateCb = settingsCallBlockPrivateCb;
    this.settingsCallBlockPrivateHeaderTv = settingsCallBlockPrivateHeaderTv;
    this.settingsCallBlockSecondAllCb = settingsCallBlockSecondAllCb;
    this.settingsCallBlockSecondAllTv = settingsCallBlockSecondAllTv;
    this.settingsCallBlockSubTv = settingsCallBlockSubTv;
    this.settingsCallNotificationCb = settingsCallNotificationCb;
    this.settingsCallNotificationCustomTv = settingsCallNotificationCustomTv;
    this.settingsCallNotificationTv = settingsCallNotificationTv;
    this.settingsCallPhonebookCb = settingsCallPhonebookCb;
    this.settingsCallPhonebookHeaderTv = settingsCallPhonebookHeaderTv;
    this.settingsCallSelectTv = settingsCallSelectTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsCallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must place the returned root in a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsCallLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent for layout params but is told not to attach; attaching happens
    // below and only on request.
    View root = inflater.inflate(R.layout.settings_call_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsCallLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after any break it holds the id that failed. Only
      // the first gap is reported: if both settings_call_block_all_cb and settings_call_select_tv
      // are absent, the error names settings_call_block_all_cb.
      id = R.id.LayoutCallBlockAll;
      // findChildViewById searches below rootView and returns a type inferred from the variable. A
      // view of another class under this id therefore fails with ClassCastException at the
      // assignment, not with the missing-view error.
      RelativeLayout LayoutCallBlockAll = ViewBindings.findChildViewById(rootView, id);
      if (LayoutCallBlockAll == null) {
        break missingId;
      }

      id = R.id.LayoutCallBlockMethod;
      LinearLayout LayoutCallBlockMethod = ViewBindings.findChildViewById(rootView, id);
      if (LayoutCallBlockMethod == null) {
        break missingId;
      }

      id = R.id.LayoutCallBlockPrivateNumber;
      RelativeLayout LayoutCallBlockPrivateNumber = ViewBindings.findChildViewById(rootView, id);
      if (LayoutCallBlockPrivateNumber == null) {
        break missingId;
      }

      id = R.id.LayoutCallCustomizeNotification;
      LinearLayout LayoutCallCustomizeNotification = ViewBindings.findChildViewById(rootView, id);
      if (LayoutCallCustomizeNotification == null) {
        break missingId;
      }

      id = R.id.LayoutCallMethodPriority;
      LinearLayout LayoutCallMethodPriority = ViewBindings.findChildViewById(rootView, id);
      if (LayoutCallMethodPriority == null) {
        break missingId;
      }

      id = R.id.LayoutCallPhonebookOnly;
      RelativeLayout LayoutCallPhonebookOnly = ViewBindings.findChildViewById(rootView, id);
      if (LayoutCallPhonebookOnly == null) {
        break missingId;
      }

      id = R.id.LayoutCallSecondLineBlock;
      RelativeLayout LayoutCallSecondLineBlock = ViewBindings.findChildViewById(rootView, id);
      if (LayoutCallSecondLineBlock == null) {
        break missingId;
      }

      id = R.id.LayoutCallShowNotification;
      RelativeLayout LayoutCallShowNotification = ViewBindings.findChildViewById(rootView, id);
      if (LayoutCallShowNotification == null) {
        break missingId;
      }

      // The lookups follow the ASCII order of the id names, which puts the capitalised Layout ids
      // ahead of the lowercase settings_ ones; a new id keeps that pattern by being placed where
      // it sorts.
      id = R.id.settings_call_block_all_cb;
      CheckBox settingsCallBlockAllCb = ViewBindings.findChildViewById(rootView, id);
      if (settingsCallBlockAllCb == null) {
        break missingId;
      }

      id = R.id.settings_call_block_all_header_tv;
      TextView settingsCallBlockAllHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (settingsCallBlockAllHeaderTv == null) {
        break missingId;
      }

      id = R.id.settings_call_block_private_cb;
      CheckBox settingsCallBlockPrivateCb = ViewBindings.findChildViewById(rootView, id);
      if (settingsCallBlockPrivateCb == null) {
        break missingId;
      }

      id = R.id.settings_call_block_private_header_tv;
      TextView settingsCallBlockPrivateHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (settingsCallBlockPrivateHeaderTv == null) {
        break missingId;
      }

      id = R.id.settings_call_block_second_all_cb;
      CheckBox settingsCallBlockSecondAllCb = ViewBindings.findChildViewById(rootView, id);
      if (settingsCallBlockSecondAllCb == null) {
        break missingId;
      }

      id = R.id.settings_call_block_second_all_tv;
      TextView settingsCallBlockSecondAllTv = ViewBindings.findChildViewById(rootView, id);
      if (settingsCallBlockSecondAllTv == null) {
        break missingId;
      }

      id = R.id.settings_call_block_sub_tv;
      TextView settingsCallBlockSubTv = ViewBindings.findChildViewById(rootView, id);
      if (settingsCallBlockSubTv == null) {
        break missingId;
      }

      id = R.id.settings_call_notification_cb;
      CheckBox settingsCallNotificationCb = ViewBindings.findChildViewById(rootView, id);
      if (settingsCallNotificationCb == null) {
        break missingId;
      }

      id = R.id.settings_call_notification_custom_tv;
      TextView settingsCallNotificationCustomTv = ViewBindings.findChildViewById(rootView, id);
      if (settingsCallNotificationCustomTv == null) {
        break missingId;
      }

      id = R.id.settings_call_notification_tv;
      TextView settingsCallNotificationTv = ViewBindings.findChildViewById(rootView, id);
      if (settingsCallNotificationTv == null) {
        break missingId;
      }

      id = R.id.settings_call_phonebook_cb;
      CheckBox settingsCallPhonebookCb = ViewBindings.findChildViewById(rootView, id);
      if (settingsCallPhonebookCb == null) {
        break missingId;
      }

      id = R.id.settings_call_phonebook_header_tv;
      TextView settingsCallPhonebookHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (settingsCallPhonebookHeaderTv == null) {
        break missingId;
      }

      id = R.id.settings_call_select_tv;
      TextView settingsCallSelectTv = ViewBindings.findChildViewById(rootView, id);
      if (settingsCallSelectTv == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups succeeded. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new SettingsCallLayoutBinding((LinearLayout) rootView, LayoutCallBlockAll,
          LayoutCallBlockMethod, LayoutCallBlockPrivateNumber, LayoutCallCustomizeNotification,
          LayoutCallMethodPriority, LayoutCallPhonebookOnly, LayoutCallSecondLineBlock,
          LayoutCallShowNotification, settingsCallBlockAllCb, settingsCallBlockAllHeaderTv,
          settingsCallBlockPrivateCb, settingsCallBlockPrivateHeaderTv, settingsCallBlockSecondAllCb,
          settingsCallBlockSecondAllTv, settingsCallBlockSubTv, settingsCallNotificationCb,
          settingsCallNotificationCustomTv, settingsCallNotificationTv, settingsCallPhonebookCb,
          settingsCallPhonebookHeaderTv, settingsCallSelectTv);
    }
    // Converts the failing id into a package:type/name string so the message names the view rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; a missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
