/*
 * View binding for the activity_blacklist layout. inflate never lets the inflater attach the view;
 * it adds the view to the parent itself when asked, then hands the root to bind. bind looks up
 * each required child by ID in a fixed order and throws NullPointerException naming the first one
 * it cannot find. containerToolbar is not looked up at all: it is the root ConstraintLayout
 * itself.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class ActivityBlacklistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView RecViewUser;

  @NonNull
  public final ConstraintLayout constraintBottom;

  /**
   * The same object as rootView, since bind passes the cast root for both arguments.
   */
  @NonNull
  public final ConstraintLayout containerToolbar;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView emptyText2;

  @NonNull
  public final ImageView imgTypeNumber;

  @NonNull
  public final TextView textviewTypeNumber;

  private ActivityBlacklistBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView RecViewUser, @NonNull ConstraintLayout constraintBottom,
      @NonNull ConstraintLayout containerToolbar, @NonNull TextView emptyText,
      @NonNull TextView emptyText2, @NonNull ImageView imgTypeNumber,
      @NonNull TextView textviewTypeNumber) {
    this.rootView = rootView;
    this.RecViewUser = RecViewUser;
    this.constraintBottom = constraintBottom;
    this.containerToolbar = containerToolbar;
    this.emptyText = emptyText;
    this.emptyText2 = emptyText2;
    this.imgTypeNumber = imgTypeNumber;
    this.textviewTypeNumber = textviewTypeNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlacklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlacklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params for it without
    // attaching; attachToParent true requires a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.activity_blacklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlacklistBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that
    // failed; the only normal exit is the return at its end.
    missingId: {
      id = R.id.RecViewUser;
      RecyclerView RecViewUser = ViewBindings.findChildViewById(rootView, id);
      if (RecViewUser == null) {
        break missingId;
      }

      id = R.id.constraint_bottom;
      ConstraintLayout constraintBottom = ViewBindings.findChildViewById(rootView, id);
      if (constraintBottom == null) {
        break missingId;
      }

      // Taken from the root by a cast, not by ID lookup, so a root that is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout containerToolbar = (ConstraintLayout) rootView;

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.empty_text2;
      TextView emptyText2 = ViewBindings.findChildViewById(rootView, id);
      if (emptyText2 == null) {
        break missingId;
      }

      id = R.id.img_type_number;
      ImageView imgTypeNumber = ViewBindings.findChildViewById(rootView, id);
      if (imgTypeNumber == null) {
        break missingId;
      }

      id = R.id.textview_type_number;
      TextView textviewTypeNumber = ViewBindings.findChildViewById(rootView, id);
      if (textviewTypeNumber == null) {
        break missingId;
      }

      return new ActivityBlacklistBinding((ConstraintLayout) rootView, RecViewUser,
          constraintBottom, containerToolbar, emptyText, emptyText2, imgTypeNumber,
          textviewTypeNumber);
    }
    // Example: if empty_text is absent, id still equals R.id.empty_text, and getResourceName
    // yields a package-qualified name ending in id/empty_text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
