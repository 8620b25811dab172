/*
 * Binds the dialog_add_ac_number layout, a LinearLayout root with one required TextView child,
 * dialog_add_number. inflate builds the tree and hands it to bind, which looks the child up and
 * stops with an exception if it is absent, so a returned binding holds both views.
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

public final class DialogAddAcNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogAddNumber;

  private DialogAddAcNumberBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogAddNumber) {
    this.rootView = rootView;
    this.dialogAddNumber = dialogAddNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddAcNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddAcNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that inflate returns the new root rather than the parent. Attaching is
    // done by hand when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_add_ac_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddAcNumberBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump to the single error path below. id is assigned
    // before the search, so on failure it names the view that was not found.
    missingId: {
      id = R.id.dialog_add_number;
      TextView dialogAddNumber = ViewBindings.findChildViewById(rootView, id);
      if (dialogAddNumber == null) {
        break missingId;
      }

      return new DialogAddAcNumberBinding((LinearLayout) rootView, dialogAddNumber);
    }
    // getResourceName turns the numeric id into a readable package:type/name string, so the
    // message ends in id/dialog_add_number rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
