/*
 * Wraps the profile edit dialog, a scrolling root holding a profile-name input and its label, so
 * callers get both views plus the root through fields. inflate produces the layout and calls bind.
 * bind finds the two children by id, takes the root as the scroller and only then runs the private
 * constructor. It throws if either child is missing.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class EditprofiledialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText editTextProfileName;

  @NonNull
  public final ScrollView scroller;

  @NonNull
  public final TextView textViewProfileName;

  private EditprofiledialogBinding(@NonNull ScrollView rootView,
      @NonNull EditText editTextProfileName, @NonNull ScrollView scroller,
      @NonNull TextView textViewProfileName) {
    this.rootView = rootView;
    this.editTextProfileName = editTextProfileName;
    this.scroller = scroller;
    this.textViewProfileName = textViewProfileName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EditprofiledialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditprofiledialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false in this call and is done by the addView below, so bind gets the dialog root.
    // A null parent with attachToParent true breaks at addView.
    View root = inflater.inflate(R.layout.editprofiledialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditprofiledialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.editTextProfileName;
      EditText editTextProfileName = ViewBindings.findChildViewById(rootView, id);
      if (editTextProfileName == null) {
        break missingId;
      }

      // The root doubles as the scroller, so no id is assigned. A non-ScrollView root throws
      // ClassCastException here, after editTextProfileName has been found.
      ScrollView scroller = (ScrollView) rootView;

      id = R.id.textViewProfileName;
      TextView textViewProfileName = ViewBindings.findChildViewById(rootView, id);
      if (textViewProfileName == null) {
        break missingId;
      }

      return new EditprofiledialogBinding((ScrollView) rootView, editTextProfileName, scroller,
          textViewProfileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
