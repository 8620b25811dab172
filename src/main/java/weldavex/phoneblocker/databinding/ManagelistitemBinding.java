/*
 * Binds the managelistitem layout, a RelativeLayout row, to three Buttons, a title TextView and a
 * View named viewLine. inflate creates the row and passes it to bind. bind looks up the five
 * children in field order and throws on the first absent id. Passing a container as parent with
 * attachToParent false gives the row layout params from that container without adding it.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class ManagelistitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCallContact;

  @NonNull
  public final Button buttonDelete;

  @NonNull
  public final Button buttonEditContact;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Declared as a plain View, so any view class under R.id.viewLine is accepted without a cast
   * failure.
   */
  @NonNull
  public final View viewLine;

  private ManagelistitemBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCallContact, @NonNull Button buttonDelete,
      @NonNull Button buttonEditContact, @NonNull TextView textViewTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.buttonCallContact = buttonCallContact;
    this.buttonDelete = buttonDelete;
    this.buttonEditContact = buttonEditContact;
    this.textViewTitle = textViewTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManagelistitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManagelistitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.managelistitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManagelistitemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup overwrites id before searching, so after a miss, id names exactly the view
      // that was not found.
      id = R.id.buttonCallContact;
      Button buttonCallContact = ViewBindings.findChildViewById(rootView, id);
      if (buttonCallContact == null) {
        break missingId;
      }

      id = R.id.buttonDelete;
      Button buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.buttonEditContact;
      Button buttonEditContact = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditContact == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Built only after all five lookups succeed. The root cast to RelativeLayout comes last and
      // throws ClassCastException for any other root type.
      return new ManagelistitemBinding((RelativeLayout) rootView, buttonCallContact, buttonDelete,
          buttonEditContact, textViewTitle, viewLine);
    }
    // For example, a missing buttonDelete reports "Missing required view with ID:
    // weldavex.phoneblocker:id/buttonDelete".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
