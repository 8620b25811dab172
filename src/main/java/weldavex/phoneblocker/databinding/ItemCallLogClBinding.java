/*
 * Gives typed access to the ten views of the item_call_log_cl layout, a ConstraintLayout holding
 * three image views, a check box and six text views. The inflate overloads create the tree and
 * pass it to bind, and bind can also be given a tree inflated elsewhere. bind resolves each child
 * by id in the same order as the fields and keeps the found views in locals. It builds the object
 * only after all ten are present, so no partly filled instance is ever created.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

@SuppressWarnings("all")
public final class ItemCallLogClBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView blockIcon;

  @NonNull
  public final AppCompatCheckBox checkboxLog;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ImageView mainImageview;

  @NonNull
  public final TextView textviewBlock;

  @NonNull
  public final TextView txtCountry;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtDuration;

  @NonNull
  public final TextView txtIconInitials;

  @NonNull
  public final TextView txtName;

  /**
   * Private, so instances come only from bind, which passes a found, non-null view for every
   * argument.
   */
  private ItemCallLogClBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView blockIcon,
      @NonNull AppCompatCheckBox checkboxLog, @NonNull ImageView imgIcon,
      @NonNull ImageView mainImageview, @NonNull TextView textviewBlock,
      @NonNull TextView txtCountry, @NonNull TextView txtDate, @NonNull TextView txtDuration,
      @NonNull TextView txtIconInitials, @NonNull TextView txtName) {
    this.rootView = rootView;
    this.blockIcon = blockIcon;
    this.checkboxLog = checkboxLog;
    this.imgIcon = imgIcon;
    this.mainImageview = mainImageview;
    this.textviewBlock = textviewBlock;
    this.txtCountry = txtCountry;
    this.txtDate = txtDate;
    this.txtDuration = txtDuration;
    this.txtIconInitials = txtIconInitials;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCallLogClBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCallLogClBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams for the root even though inflation does not attach. Attaching
    // is left to addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_call_log_cl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCallLogClBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // Resource ids here use underscore names while the fields use camel case; for example,
    // R.id.txt_country is stored in txtCountry. The error message uses the resource name, not the
    // field name.
    missingId: {
      id = R.id.block_icon;
      ImageView blockIcon = ViewBindings.findChildViewById(rootView, id);
      if (blockIcon == null) {
        break missingId;
      }

      id = R.id.checkbox_log;
      AppCompatCheckBox checkboxLog = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLog == null) {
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

      id = R.id.textview_block;
      TextView textviewBlock = ViewBindings.findChildViewById(rootView, id);
      if (textviewBlock == null) {
        break missingId;
      }

      id = R.id.txt_country;
      TextView txtCountry = ViewBindings.findChildViewById(rootView, id);
      if (txtCountry == null) {
        break missingId;
      }

      id = R.id.txt_date;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txt_duration;
      TextView txtDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtDuration == null) {
        break missingId;
      }

      // If everything up to txtDuration is found but this view is absent, id is left at
      // R.id.txt_icon_initials and txtName is never searched for.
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

      return new ItemCallLogClBinding((ConstraintLayout) rootView, blockIcon, checkboxLog, imgIcon,
          mainImageview, textviewBlock, txtCountry, txtDate, txtDuration, txtIconInitials, txtName);
    }
    // getResourceName yields the id's package:type/entry name, so the message names the missing
    // view as it appears in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
