/*
 * Gives typed access to the two buttons of the add-contact dialog layout, one for a new entry and
 * one for importing from the phonebook, under a RelativeLayout root. inflate builds the tree and
 * calls bind. bind finds both buttons by id and throws a NullPointerException naming the first one
 * that is missing.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class AddcontactdialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAddNewContact;

  @NonNull
  public final Button buttonImportFromPhonebook;

  private AddcontactdialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAddNewContact, @NonNull Button buttonImportFromPhonebook) {
    this.rootView = rootView;
    this.buttonAddNewContact = buttonAddNewContact;
    this.buttonImportFromPhonebook = buttonImportFromPhonebook;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddcontactdialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params are derived and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddcontactdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params for that parent without
    // adding it twice. The addView call below needs parent to be non-null.
    View root = inflater.inflate(R.layout.addcontactdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddcontactdialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // buttonAddNewContact is checked first, so if both buttons are absent the message names it.
      id = R.id.buttonAddNewContact;
      Button buttonAddNewContact = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddNewContact == null) {
        break missingId;
      }

      id = R.id.buttonImportFromPhonebook;
      Button buttonImportFromPhonebook = ViewBindings.findChildViewById(rootView, id);
      if (buttonImportFromPhonebook == null) {
        break missingId;
      }

      // This cast requires the layout root to be a RelativeLayout.
      return new AddcontactdialogBinding((RelativeLayout) rootView, buttonAddNewContact,
          buttonImportFromPhonebook);
    }
    // getResourceName turns the numeric id into a package:type/entry name, for example
    // "weldavex.phoneblocker:id/buttonImportFromPhonebook" when only that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
