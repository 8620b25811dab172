/*
 * Binds the manage-profile dialog layout into one object that holds its RelativeLayout root and
 * six required child views, so callers read final fields instead of looking views up again. A
 * binding comes either from inflate, which builds the layout and hands its root to bind, or from
 * bind called on a root that already exists. bind looks up each view in a fixed order and fails on
 * the first one that is absent, so a binding it returns never holds a null field.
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

public final class ManageprofiledialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonActiveProfile;

  @NonNull
  public final Button buttonDelete;

  @NonNull
  public final Button buttonEditProfile;

  @NonNull
  public final Button buttonHelp;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Typed as a plain View, so whatever view class sits under the viewLine id passes the lookup.
   */
  @NonNull
  public final View viewLine;

  /**
   * Private, so every instance comes through bind after all six lookups have succeeded.
   */
  private ManageprofiledialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonActiveProfile, @NonNull Button buttonDelete,
      @NonNull Button buttonEditProfile, @NonNull Button buttonHelp,
      @NonNull TextView textViewTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.buttonActiveProfile = buttonActiveProfile;
    this.buttonDelete = buttonDelete;
    this.buttonEditProfile = buttonEditProfile;
    this.buttonHelp = buttonHelp;
    this.textViewTitle = textViewTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object that bind received and cast, either the caller's view or the root
    // created by inflate.
    return rootView;
  }

  @NonNull
  public static ManageprofiledialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left unattached and gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageprofiledialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout parameters suited to parent's
    // type but keeps it detached. The addView call below is the only step that attaches it, and
    // with attachToParent true it needs a non-null parent.
    View root = inflater.inflate(R.layout.manageprofiledialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageprofiledialogBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in this order. If buttonActiveProfile and buttonDelete were both missing, only
      // buttonActiveProfile is reported, because the first break skips every later lookup.
      id = R.id.buttonActiveProfile;
      Button buttonActiveProfile = ViewBindings.findChildViewById(rootView, id);
      if (buttonActiveProfile == null) {
        break missingId;
      }

      id = R.id.buttonDelete;
      Button buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.buttonEditProfile;
      Button buttonEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditProfile == null) {
        break missingId;
      }

      id = R.id.buttonHelp;
      Button buttonHelp = ViewBindings.findChildViewById(rootView, id);
      if (buttonHelp == null) {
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

      // The cast needs the layout's top element to be a RelativeLayout. Any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ManageprofiledialogBinding((RelativeLayout) rootView, buttonActiveProfile,
          buttonDelete, buttonEditProfile, buttonHelp, textViewTitle, viewLine);
    }
    // The name reads package:type/entry, for example "weldavex.phoneblocker:id/buttonDelete".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
