/*
 * Binds one blocked-call item: a ConstraintLayout root and ten required children covering the
 * contact icon or initials, name, number, reason, block type and unblock text. The root is also
 * exposed as MainHolder, so that field and getRoot return the same view. inflate builds the item
 * from its layout and passes the root to bind. bind looks up the ten children in order and throws
 * at the first missing one, so the binding is constructed only after every lookup has succeeded.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class NewCallBlockedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root, set by cast in bind, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout MainHolder;

  /**
   * iconContainer, imgIcon and txtIconInitials are all required, so all three must be present in
   * the layout for bind to succeed.
   */
  @NonNull
  public final RelativeLayout iconContainer;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ImageView mainImageview;

  @NonNull
  public final RelativeLayout relativeContact;

  @NonNull
  public final TextView textviewBlocktype;

  @NonNull
  public final TextView textviewUnblock;

  @NonNull
  public final TextView txtIconInitials;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtNumber;

  @NonNull
  public final TextView txtReason;

  /**
   * The parameter order matches the call in bind. MainHolder and rootView receive the same
   * instance.
   */
  private NewCallBlockedItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout MainHolder, @NonNull RelativeLayout iconContainer,
      @NonNull ImageView imgIcon, @NonNull ImageView mainImageview,
      @NonNull RelativeLayout relativeContact, @NonNull TextView textviewBlocktype,
      @NonNull TextView textviewUnblock, @NonNull TextView txtIconInitials,
      @NonNull TextView txtName, @NonNull TextView txtNumber, @NonNull TextView txtReason) {
    this.rootView = rootView;
    this.MainHolder = MainHolder;
    this.iconContainer = iconContainer;
    this.imgIcon = imgIcon;
    this.mainImageview = mainImageview;
    this.relativeContact = relativeContact;
    this.textviewBlocktype = textviewBlocktype;
    this.textviewUnblock = textviewUnblock;
    this.txtIconInitials = txtIconInitials;
    this.txtName = txtName;
    this.txtNumber = txtNumber;
    this.txtReason = txtReason;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewCallBlockedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewCallBlockedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a container as parent with attach set to false gives the item that container's
    // layout parameters without adding it. addView below is the only step that attaches it.
    View root = inflater.inflate(R.layout.new_call_blocked_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewCallBlockedItemBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Read by cast because findChildViewById looks only beneath the root. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout MainHolder = (ConstraintLayout) rootView;

      // Ten lookups follow in order, from icon_container to txt_reason. Each one sets id before
      // its check, so on a break id always names the view that was missing.
      id = R.id.icon_container;
      RelativeLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.main_imageview;
      ImageView mainImageview = ViewBindings.findChildViewById(rootView, id);
      if (mainImageview == null) {
        break missingId;
      }

      id = R.id.relative_contact;
      RelativeLayout relativeContact = ViewBindings.findChildViewById(rootView, id);
      if (relativeContact == null) {
        break missingId;
      }

      id = R.id.textview_blocktype;
      TextView textviewBlocktype = ViewBindings.findChildViewById(rootView, id);
      if (textviewBlocktype == null) {
        break missingId;
      }

      id = R.id.textview_unblock;
      TextView textviewUnblock = ViewBindings.findChildViewById(rootView, id);
      if (textviewUnblock == null) {
        break missingId;
      }

      id = R.id.txt_icon_initials;
      TextView txtIconInitials = ViewBindings.findChildViewById(rootView, id);
      if (txtIconInitials == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txt_number;
      TextView txtNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtNumber == null) {
        break missingId;
      }

      id = R.id.txt_reason;
      TextView txtReason = ViewBindings.findChildViewById(rootView, id);
      if (txtReason == null) {
        break missingId;
      }

      // MainHolder and the first argument are the same cast root.
      return new NewCallBlockedItemBinding((ConstraintLayout) rootView, MainHolder, iconContainer,
          imgIcon, mainImageview, relativeContact, textviewBlocktype, textviewUnblock,
          txtIconInitials, txtName, txtNumber, txtReason);
    }
    // For example "weldavex.phoneblocker:id/icon_container". The first missing id stops binding, so
    // the fields after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
