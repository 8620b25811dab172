/*
 * Gives typed access to the call-blocking options section. It holds a block-method row with its
 * labels, three SwitchMaterial toggles with their captions, and two plain views whose ids pair
 * them with the international and private switches. inflate builds
 * R.layout.blocking_options_section and delegates to bind. bind looks up all twelve children by id
 * under the ConstraintLayout root, in the order the fields are declared, and throws a
 * NullPointerException naming the first missing one. A returned binding therefore has every field
 * non-null, and getRoot yields the ConstraintLayout.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import weldavex.phoneblocker.R;

public final class BlockingOptionsSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout layoutBlockMethod;

  @NonNull
  public final SwitchMaterial switchBlockExceptContacts;

  @NonNull
  public final SwitchMaterial switchBlockInternational;

  /**
   * Typed as a plain View, so the layout may put any widget under this id; no subclass is
   * required.
   */
  @NonNull
  public final View switchBlockInternationalDisabled;

  @NonNull
  public final SwitchMaterial switchBlockPrivate;

  /**
   * Also a plain View, whose id pairs it with switchBlockPrivate.
   */
  @NonNull
  public final View switchBlockPrivateDisabled;

  @NonNull
  public final TextView textViewBlockExceptContacts;

  @NonNull
  public final TextView textViewBlockInternational;

  /**
   * A separate view from textViewBlockingMethod; the two ids differ only in blockMethod versus
   * blockingMethod.
   */
  @NonNull
  public final TextView textViewBlockMethod;

  @NonNull
  public final TextView textViewBlockPrivate;

  /**
   * Bound from textView_blockingMethod, not textView_blockMethod.
   */
  @NonNull
  public final TextView textViewBlockingMethod;

  @NonNull
  public final TextView textViewCallsTitle;

  private BlockingOptionsSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout layoutBlockMethod, @NonNull SwitchMaterial switchBlockExceptContacts,
      @NonNull SwitchMaterial switchBlockInternational,
      @NonNull View switchBlockInternationalDisabled,
      @NonNull SwitchMaterial switchBlockPrivate, @NonNull View switchBlockPrivateDisabled,
      @NonNull TextView textViewBlockExceptContacts,
      @NonNull TextView textViewBlockInternational, @NonNull TextView textViewBlockMethod,
      @NonNull TextView textViewBlockPrivate, @NonNull TextView textViewBlockingMethod,
      @NonNull TextView textViewCallsTitle) {
    this.rootView = rootView;
    this.layoutBlockMethod = layoutBlockMethod;
    this.switchBlockExceptContacts = switchBlockExceptContacts;
    this.switchBlockInternational = switchBlockInternational;
    this.switchBlockInternationalDisabled = switchBlockInternationalDisabled;
    this.switchBlockPrivate = switchBlockPrivate;
    this.switchBlockPrivateDisabled = switchBlockPrivateDisabled;
    this.textViewBlockExceptContacts = textViewBlockExceptContacts;
    this.textViewBlockInternational = textViewBlockInternational;
    this.textViewBlockMethod = textViewBlockMethod;
    this.textViewBlockPrivate = textViewBlockPrivate;
    this.textViewBlockingMethod = textViewBlockingMethod;
    this.textViewCallsTitle = textViewCallsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockingOptionsSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockingOptionsSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only sets up the root's layout params, and attaching happens separately below.
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.blocking_options_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockingOptionsSectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Twelve lookups follow in a fixed order. With both layout_blockMethod and
      // textView_callsTitle absent, the message reports layout_blockMethod because it is checked
      // first.
      id = R.id.layout_blockMethod;
      RelativeLayout layoutBlockMethod = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlockMethod == null) {
        break missingId;
      }

      id = R.id.switch_blockExceptContacts;
      // A view of another class under this id raises ClassCastException when the generic result is
      // assigned, not the missing-view message; the same holds for every typed lookup here.
      SwitchMaterial switchBlockExceptContacts = ViewBindings.findChildViewById(rootView, id);
      if (switchBlockExceptContacts == null) {
        break missingId;
      }

      id = R.id.switch_blockInternational;
      SwitchMaterial switchBlockInternational = ViewBindings.findChildViewById(rootView, id);
      if (switchBlockInternational == null) {
        break missingId;
      }

      id = R.id.switch_blockInternational_disabled;
      // Found as a View, so this check only requires the id to exist, not a particular widget
      // type.
      View switchBlockInternationalDisabled = ViewBindings.findChildViewById(rootView, id);
      if (switchBlockInternationalDisabled == null) {
        break missingId;
      }

      id = R.id.switch_blockPrivate;
      SwitchMaterial switchBlockPrivate = ViewBindings.findChildViewById(rootView, id);
      if (switchBlockPrivate == null) {
        break missingId;
      }

      id = R.id.switch_blockPrivate_disabled;
      // Checked right after switchBlockPrivate, so a missing private switch is reported before a
      // missing overlay view.
      View switchBlockPrivateDisabled = ViewBindings.findChildViewById(rootView, id);
      if (switchBlockPrivateDisabled == null) {
        break missingId;
      }

      id = R.id.textView_blockExceptContacts;
      TextView textViewBlockExceptContacts = ViewBindings.findChildViewById(rootView, id);
      if (textViewBlockExceptContacts == null) {
        break missingId;
      }

      id = R.id.textView_blockInternational;
      TextView textViewBlockInternational = ViewBindings.findChildViewById(rootView, id);
      if (textViewBlockInternational == null) {
        break missingId;
      }

      id = R.id.textView_blockMethod;
      TextView textViewBlockMethod = ViewBindings.findChildViewById(rootView, id);
      if (textViewBlockMethod == null) {
        break missingId;
      }

      id = R.id.textView_blockPrivate;
      TextView textViewBlockPrivate = ViewBindings.findChildViewById(rootView, id);
      if (textViewBlockPrivate == null) {
        break missingId;
      }

      id = R.id.textView_blockingMethod;
      TextView textViewBlockingMethod = ViewBindings.findChildViewById(rootView, id);
      if (textViewBlockingMethod == null) {
        break missingId;
      }

      id = R.id.textView_callsTitle;
      TextView textViewCallsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewCallsTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. It runs only after every child lookup has
      // passed, so a wrong root type fails last.
      return new BlockingOptionsSectionBinding((ConstraintLayout) rootView, layoutBlockMethod,
          switchBlockExceptContacts, switchBlockInternational, switchBlockInternationalDisabled,
          switchBlockPrivate, switchBlockPrivateDisabled, textViewBlockExceptContacts,
          textViewBlockInternational, textViewBlockMethod, textViewBlockPrivate,
          textViewBlockingMethod, textViewCallsTitle);
    }
    // For example, a missing textView_callsTitle yields
    // "weldavex.phoneblocker:id/textView_callsTitle" in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
