/*
 * Binds dialog_location_view, a LinearLayout root with four required TextView children:
 * cancelButton, description, settingsButton and title. inflate builds the tree and hands it to
 * bind. bind searches for the four ids in that order and either returns a binding with every field
 * non-null or throws an exception naming the first id not found.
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

public final class DialogLocationViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView settingsButton;

  @NonNull
  public final TextView title;

  /**
   * The constructor is private, so instances come only from bind, after all four lookups have
   * succeeded.
   */
  private DialogLocationViewBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelButton,
      @NonNull TextView description, @NonNull TextView settingsButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.description = description;
    this.settingsButton = settingsButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLocationViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach. The caller adds the returned LinearLayout to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLocationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflated root, not the parent, is bound. attachToParent true requires
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_location_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLocationViewBinding bind(@NonNull View rootView) {
    // id is assigned before each search. When a lookup returns null and the block is left, id
    // still holds the id that failed.
    int id;
    missingId: {
      // The search order decides what is reported. For example, if settingsButton and title are
      // both absent, the lookups for cancelButton and description succeed, the search for
      // settingsButton fails first, and the message names settingsButton.
      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      TextView settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This line is reached only when all four children exist. A root that is not a LinearLayout
      // fails the cast here with ClassCastException.
      return new DialogLocationViewBinding((LinearLayout) rootView, cancelButton, description,
          settingsButton, title);
    }
    // getResourceName makes the message readable, ending in, for example, id/title instead of a
    // numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
