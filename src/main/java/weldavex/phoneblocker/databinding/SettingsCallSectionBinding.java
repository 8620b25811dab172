/*
 * Binds the settings_call_section layout, rooted in a ConstraintLayout, to a nested
 * ConstraintLayout for the latest-call area, a LinearLayout and five text views.
 * SettingsContentLayoutBinding.bind calls bind here on the view it finds under
 * settings_call_section. An id missing from this layout therefore surfaces through that outer call
 * as this method's NullPointerException.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class SettingsCallSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A second ConstraintLayout inside the root, separate from rootView and found by its own id
   * constraint_latest_call.
   */
  @NonNull
  public final ConstraintLayout constraintLatestCall;

  @NonNull
  public final LinearLayout linearLayoutCallInfSettings;

  @NonNull
  public final TextView textViewCallInfoSettings;

  @NonNull
  public final TextView textViewCallInfoSettingsDesc;

  @NonNull
  public final TextView textViewCallsTitle;

  @NonNull
  public final TextView textViewLatestCall;

  /**
   * The field keeps the lowercase c of its id textView_latestcallDesc, unlike textViewLatestCall,
   * so the two names differ only in that letter's case and in the Desc suffix.
   */
  @NonNull
  public final TextView textViewLatestcallDesc;

  /**
   * Parameters must stay in the order bind passes them. Five of them are TextViews, so a swap
   * would compile and bind the wrong text to a field.
   */
  private SettingsCallSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLatestCall,
      @NonNull LinearLayout linearLayoutCallInfSettings,
      @NonNull TextView textViewCallInfoSettings, @NonNull TextView textViewCallInfoSettingsDesc,
      @NonNull TextView textViewCallsTitle, @NonNull TextView textViewLatestCall,
      @NonNull TextView textViewLatestcallDesc) {
    this.rootView = rootView;
    this.constraintLatestCall = constraintLatestCall;
    this.linearLayoutCallInfSettings = linearLayoutCallInfSettings;
    this.textViewCallInfoSettings = textViewCallInfoSettings;
    this.textViewCallInfoSettingsDesc = textViewCallInfoSettingsDesc;
    this.textViewCallsTitle = textViewCallsTitle;
    this.textViewLatestCall = textViewLatestCall;
    this.textViewLatestcallDesc = textViewLatestcallDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsCallSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsCallSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; the root is attached below when attachToParent
    // is true, and only then.
    View root = inflater.inflate(R.layout.settings_call_section, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsCallSectionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // Each lookup overwrites id before testing, so the break reports the first of the seven
      // views that is absent and skips the rest.
      id = R.id.constraint_latest_call;
      // The search covers views below rootView only, so this id must belong to a descendant and
      // not to the root itself.
      ConstraintLayout constraintLatestCall = ViewBindings.findChildViewById(rootView, id);
      if (constraintLatestCall == null) {
        break missingId;
      }

      id = R.id.linearLayout_callInfSettings;
      LinearLayout linearLayoutCallInfSettings = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCallInfSettings == null) {
        break missingId;
      }

      id = R.id.textView_callInfoSettings;
      TextView textViewCallInfoSettings = ViewBindings.findChildViewById(rootView, id);
      if (textViewCallInfoSettings == null) {
        break missingId;
      }

      id = R.id.textView_callInfoSettingsDesc;
      TextView textViewCallInfoSettingsDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewCallInfoSettingsDesc == null) {
        break missingId;
      }

      id = R.id.textView_callsTitle;
      TextView textViewCallsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewCallsTitle == null) {
        break missingId;
      }

      id = R.id.textView_latest_call;
      TextView textViewLatestCall = ViewBindings.findChildViewById(rootView, id);
      if (textViewLatestCall == null) {
        break missingId;
      }

      id = R.id.textView_latestcallDesc;
      TextView textViewLatestcallDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewLatestcallDesc == null) {
        break missingId;
      }

      // When bind is reached through the outer content binding, rootView is the included section's
      // root, so that view must be a ConstraintLayout or this cast throws ClassCastException.
      return new SettingsCallSectionBinding((ConstraintLayout) rootView, constraintLatestCall,
          linearLayoutCallInfSettings, textViewCallInfoSettings, textViewCallInfoSettingsDesc,
          textViewCallsTitle, textViewLatestCall, textViewLatestcallDesc);
    }
    // Turns the failing id into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; a missing view ends here with an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
