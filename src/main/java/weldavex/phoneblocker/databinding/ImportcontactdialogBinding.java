/*
 * Gives typed access to the importcontactdialog layout: a LinearLayout root holding a ListView and
 * an info TextView. The inflate overloads build the tree and hand it to bind. bind looks up the
 * list first and then the text, and throws a NullPointerException naming the first one it cannot
 * find.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

@SuppressWarnings("all")
public final class ImportcontactdialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listViewContacts;

  @NonNull
  public final TextView textViewImportInfo;

  private ImportcontactdialogBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listViewContacts, @NonNull TextView textViewImportInfo) {
    this.rootView = rootView;
    this.listViewContacts = listViewContacts;
    this.textViewImportInfo = textViewImportInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImportcontactdialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImportcontactdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root's layout attributes become
    // LayoutParams for that parent. addView below attaches only when asked, and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.importcontactdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImportcontactdialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // If listViewContacts is missing, the break leaves id at R.id.listViewContacts and
    // textViewImportInfo is never looked up. Reaching the return means both were found.
    missingId: {
      id = R.id.listViewContacts;
      ListView listViewContacts = ViewBindings.findChildViewById(rootView, id);
      if (listViewContacts == null) {
        break missingId;
      }

      id = R.id.textViewImportInfo;
      TextView textViewImportInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewImportInfo == null) {
        break missingId;
      }

      // The cast requires the given view to be a LinearLayout; otherwise ClassCastException is
      // thrown after the lookups have succeeded.
      return new ImportcontactdialogBinding((LinearLayout) rootView, listViewContacts,
          textViewImportInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
