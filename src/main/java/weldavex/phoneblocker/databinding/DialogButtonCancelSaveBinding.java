/*
 * Binds dialog_button_cancel_save, a LinearLayout root with two required Button children,
 * buttonCancel and buttonSave. The root is stored twice, as the private rootView and as the public
 * DialogTitleLayout field. inflate passes the built tree to bind, which casts the root first and
 * then looks the buttons up in order, throwing an exception that names the first one it does not
 * find.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class DialogButtonCancelSaveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView. bind fills it by casting the root, not by a child lookup,
   * so it can never be reported as missing.
   */
  @NonNull
  public final LinearLayout DialogTitleLayout;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonSave;

  private DialogButtonCancelSaveBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout DialogTitleLayout, @NonNull Button buttonCancel,
      @NonNull Button buttonSave) {
    this.rootView = rootView;
    this.DialogTitleLayout = DialogTitleLayout;
    this.buttonCancel = buttonCancel;
    this.buttonSave = buttonSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogButtonCancelSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogButtonCancelSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so bind receives the inflated root. Adding it by hand when attachToParent is
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_button_cancel_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogButtonCancelSaveBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of another class fails with ClassCastException
    // before the missing-view check is reached.
    LinearLayout dialogTitleLayout = (LinearLayout) rootView;

    int id;
    missingId: {
      // buttonCancel is searched before buttonSave. If both are missing, the exception names
      // buttonCancel.
      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      return new DialogButtonCancelSaveBinding((LinearLayout) rootView, dialogTitleLayout,
          buttonCancel, buttonSave);
    }
    // The numeric id is turned into a package:type/name string, so the message ends in
    // id/buttonCancel or id/buttonSave.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
