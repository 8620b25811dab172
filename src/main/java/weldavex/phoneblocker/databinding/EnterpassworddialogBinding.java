/*
 * Wraps the password prompt dialog, a LinearLayout root with a password input, an image view and
 * two text views, all exposed as final fields. inflate builds the layout and hands the root to
 * bind. bind resolves each child by id in order, takes the root itself as linearLayout and then
 * calls the private constructor. If a child is absent, bind throws with that child's resource name
 * instead of returning.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class EnterpassworddialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView TextViewLabelCopyright;

  @NonNull
  public final EditText editTextPassword;

  @NonNull
  public final ImageView imageViewPasswordIcon;

  /**
   * Same view as rootView; bind does not look it up.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textViewLabel;

  private EnterpassworddialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView TextViewLabelCopyright, @NonNull EditText editTextPassword,
      @NonNull ImageView imageViewPasswordIcon, @NonNull LinearLayout linearLayout,
      @NonNull TextView textViewLabel) {
    this.rootView = rootView;
    this.TextViewLabelCopyright = TextViewLabelCopyright;
    this.editTextPassword = editTextPassword;
    this.imageViewPasswordIcon = imageViewPasswordIcon;
    this.linearLayout = linearLayout;
    this.textViewLabel = textViewLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterpassworddialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent, so layout parameters on the root tag are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterpassworddialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The addView below does the attaching rather than the inflater, which keeps the returned root
    // the dialog layout. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.enterpassworddialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterpassworddialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.TextViewLabelCopyright;
      TextView TextViewLabelCopyright = ViewBindings.findChildViewById(rootView, id);
      if (TextViewLabelCopyright == null) {
        break missingId;
      }

      id = R.id.editTextPassword;
      EditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.imageViewPasswordIcon;
      ImageView imageViewPasswordIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPasswordIcon == null) {
        break missingId;
      }

      // This line is reached only after TextViewLabelCopyright, editTextPassword and
      // imageViewPasswordIcon are found. A root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.textViewLabel;
      TextView textViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewLabel == null) {
        break missingId;
      }

      return new EnterpassworddialogBinding((LinearLayout) rootView, TextViewLabelCopyright,
          editTextPassword, imageViewPasswordIcon, linearLayout, textViewLabel);
    }
    // If the image view is missing, id holds R.id.imageViewPasswordIcon at the break. The root
    // cast and the textViewLabel lookup never run, and the message names imageViewPasswordIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
