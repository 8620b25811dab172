/*
 * Gives the views of the whitelist contact edit dialog typed final fields, all held in a scrolling
 * root. They are two text inputs with their labels, two checkboxes, a block label and a
 * match-criteria row with its text view. Both inflate overloads end in bind, which checks each
 * child by id one after another and builds the object only when none is missing. The constructor
 * is private, so bind is the only way in. A missing child or a non-ScrollView root throws rather
 * than yielding a partial binding.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class EditcontactdialogWhitelistBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout LayoutMatchCriteria;

  @NonNull
  public final TextView TextViewLabelBlock;

  @NonNull
  public final TextView TextViewMatchCriteria;

  @NonNull
  public final CheckBox checkBoxBlockCALL;

  @NonNull
  public final CheckBox checkBoxLogEnabled;

  @NonNull
  public final EditText editTextContactName;

  @NonNull
  public final EditText editTextPhoneNumber;

  /**
   * Not a child: bind sets this to the root view, so it equals what getRoot returns.
   */
  @NonNull
  public final ScrollView scroller;

  @NonNull
  public final TextView textViewContactName;

  @NonNull
  public final TextView textViewPhoneNumber;

  private EditcontactdialogWhitelistBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout LayoutMatchCriteria, @NonNull TextView TextViewLabelBlock,
      @NonNull TextView TextViewMatchCriteria, @NonNull CheckBox checkBoxBlockCALL,
      @NonNull CheckBox checkBoxLogEnabled, @NonNull EditText editTextContactName,
      @NonNull EditText editTextPhoneNumber, @NonNull ScrollView scroller,
      @NonNull TextView textViewContactName, @NonNull TextView textViewPhoneNumber) {
    this.rootView = rootView;
    this.LayoutMatchCriteria = LayoutMatchCriteria;
    this.TextViewLabelBlock = TextViewLabelBlock;
    this.TextViewMatchCriteria = TextViewMatchCriteria;
    this.checkBoxBlockCALL = checkBoxBlockCALL;
    this.checkBoxLogEnabled = checkBoxLogEnabled;
    this.editTextContactName = editTextContactName;
    this.editTextPhoneNumber = editTextPhoneNumber;
    this.scroller = scroller;
    this.textViewContactName = textViewContactName;
    this.textViewPhoneNumber = textViewPhoneNumber;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EditcontactdialogWhitelistBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the root is returned unattached, and its own
    // layout parameters are not applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditcontactdialogWhitelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the root stays the dialog's own view. Attaching
    // happens through the addView below, and a null parent combined with attachToParent true fails
    // there with a NullPointerException.
    View root = inflater.inflate(R.layout.editcontactdialog_whitelist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditcontactdialogWhitelistBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Setting id before each lookup is what lets the code after the block report which view was
      // missing. A lookup that skipped this step would be reported under the previous id.
      id = R.id.LayoutMatchCriteria;
      LinearLayout LayoutMatchCriteria = ViewBindings.findChildViewById(rootView, id);
      if (LayoutMatchCriteria == null) {
        break missingId;
      }

      id = R.id.TextViewLabelBlock;
      TextView TextViewLabelBlock = ViewBindings.findChildViewById(rootView, id);
      if (TextViewLabelBlock == null) {
        break missingId;
      }

      id = R.id.TextViewMatchCriteria;
      TextView TextViewMatchCriteria = ViewBindings.findChildViewById(rootView, id);
      if (TextViewMatchCriteria == null) {
        break missingId;
      }

      id = R.id.checkBoxBlockCALL;
      CheckBox checkBoxBlockCALL = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxBlockCALL == null) {
        break missingId;
      }

      id = R.id.checkBoxLogEnabled;
      CheckBox checkBoxLogEnabled = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxLogEnabled == null) {
        break missingId;
      }

      id = R.id.editTextContactName;
      EditText editTextContactName = ViewBindings.findChildViewById(rootView, id);
      if (editTextContactName == null) {
        break missingId;
      }

      id = R.id.editTextPhoneNumber;
      EditText editTextPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (editTextPhoneNumber == null) {
        break missingId;
      }

      // Cast rather than looked up, so id is left unchanged. A root that is not a ScrollView
      // throws ClassCastException here, once the first seven lookups pass.
      ScrollView scroller = (ScrollView) rootView;

      id = R.id.textViewContactName;
      TextView textViewContactName = ViewBindings.findChildViewById(rootView, id);
      if (textViewContactName == null) {
        break missingId;
      }

      id = R.id.textViewPhoneNumber;
      TextView textViewPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewPhoneNumber == null) {
        break missingId;
      }

      return new EditcontactdialogWhitelistBinding((ScrollView) rootView, LayoutMatchCriteria,
          TextViewLabelBlock, TextViewMatchCriteria, checkBoxBlockCALL, checkBoxLogEnabled,
          editTextContactName, editTextPhoneNumber, scroller, textViewContactName,
          textViewPhoneNumber);
    }
    // For example, with every view present except textViewPhoneNumber, the last assignment leaves
    // id at R.id.textViewPhoneNumber, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
