/*
 * Binds the native field layout: a ConstraintLayout root, a SwitchCompat, a status text, a
 * settings text and the ConstraintLayout that holds that text. Callers get an instance through
 * inflate or bind and then read views from its final fields. bind checks all four children before
 * the constructor runs, so a returned binding holds no null field.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class NativeFieldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as the AppCompat SwitchCompat, so the entry under block_caller_switch must be that
   * class or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final SwitchCompat blockCallerSwitch;

  @NonNull
  public final TextView blockNumberStatusText;

  @NonNull
  public final TextView goToSettingsText;

  /**
   * A nested ConstraintLayout distinct from the root. It is found by id, so it must be a
   * descendant and cannot be the root itself.
   */
  @NonNull
  public final ConstraintLayout goToSettingsTextLayout;

  private NativeFieldBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat blockCallerSwitch, @NonNull TextView blockNumberStatusText,
      @NonNull TextView goToSettingsText, @NonNull ConstraintLayout goToSettingsTextLayout) {
    this.rootView = rootView;
    this.blockCallerSwitch = blockCallerSwitch;
    this.blockNumberStatusText = blockNumberStatusText;
    this.goToSettingsText = goToSettingsText;
    this.goToSettingsTextLayout = goToSettingsTextLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.native_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child is reported only after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static NativeFieldBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.block_caller_switch;
      SwitchCompat blockCallerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (blockCallerSwitch == null) {
        break missingId;
      }

      id = R.id.block_number_status_text;
      TextView blockNumberStatusText = ViewBindings.findChildViewById(rootView, id);
      if (blockNumberStatusText == null) {
        break missingId;
      }

      id = R.id.go_to_settings_text;
      TextView goToSettingsText = ViewBindings.findChildViewById(rootView, id);
      if (goToSettingsText == null) {
        break missingId;
      }

      // Looked up last. If both go_to_settings ids were missing, only go_to_settings_text is
      // reported.
      id = R.id.go_to_settings_text_layout;
      ConstraintLayout goToSettingsTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (goToSettingsTextLayout == null) {
        break missingId;
      }

      return new NativeFieldBinding((ConstraintLayout) rootView, blockCallerSwitch,
          blockNumberStatusText, goToSettingsText, goToSettingsTextLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
