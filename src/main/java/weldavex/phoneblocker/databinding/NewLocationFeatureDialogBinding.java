/*
 * Binds the new-location-feature dialog layout: a LinearLayout root with a heading, a body and two
 * text views used as cancel and OK controls. inflate builds the view tree and calls bind. bind
 * finds the four texts by id and either constructs the binding or throws a NullPointerException
 * that names the first absent id.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class NewLocationFeatureDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * cancelBtn and okBtn are typed as TextView, so the views under these ids only need to be some
   * TextView, and a Button would also pass.
   */
  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView dialogBody;

  @NonNull
  public final TextView dialogHead;

  @NonNull
  public final TextView okBtn;

  private NewLocationFeatureDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelBtn, @NonNull TextView dialogBody, @NonNull TextView dialogHead,
      @NonNull TextView okBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.dialogBody = dialogBody;
    this.dialogHead = dialogHead;
    this.okBtn = okBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewLocationFeatureDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewLocationFeatureDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached but with parent's layout parameters. addView attaches it only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.new_location_feature_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewLocationFeatureDialogBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run cancel_btn, dialog_body, dialog_head, then ok_btn. If cancel_btn is absent,
      // nothing after it is looked up.
      id = R.id.cancel_btn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.dialog_body;
      TextView dialogBody = ViewBindings.findChildViewById(rootView, id);
      if (dialogBody == null) {
        break missingId;
      }

      id = R.id.dialog_head;
      TextView dialogHead = ViewBindings.findChildViewById(rootView, id);
      if (dialogHead == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      TextView okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new NewLocationFeatureDialogBinding((LinearLayout) rootView, cancelBtn, dialogBody,
          dialogHead, okBtn);
    }
    // For example "weldavex.phoneblocker:id/ok_btn" when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
