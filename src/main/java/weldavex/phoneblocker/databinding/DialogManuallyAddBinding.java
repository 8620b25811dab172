/*
 * Binds dialog_manually_add, a LinearLayout root with one required EditText child, dialogAddEt.
 * inflate builds the tree and passes it to bind, which looks the EditText up and throws an
 * exception naming it if it is absent, so a returned binding holds both views.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class DialogManuallyAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is non-null in every instance, because bind returns only after finding it.
   */
  @NonNull
  public final EditText dialogAddEt;

  private DialogManuallyAddBinding(@NonNull LinearLayout rootView, @NonNull EditText dialogAddEt) {
    this.rootView = rootView;
    this.dialogAddEt = dialogAddEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogManuallyAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogManuallyAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so bind gets the inflated LinearLayout rather than the parent. Adding it
    // when attachToParent is true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_manually_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogManuallyAddBinding bind(@NonNull View rootView) {
    // The labeled block routes a failed lookup to the shared error path. id keeps the id that was
    // being searched.
    int id;
    missingId: {
      id = R.id.dialog_add_et;
      EditText dialogAddEt = ViewBindings.findChildViewById(rootView, id);
      if (dialogAddEt == null) {
        break missingId;
      }

      // The root is cast only after the child is found, so a missing EditText is reported before a
      // wrong root class would be.
      return new DialogManuallyAddBinding((LinearLayout) rootView, dialogAddEt);
    }
    // The message ends in id/dialog_add_et, because getResourceName turns the integer id into a
    // package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
