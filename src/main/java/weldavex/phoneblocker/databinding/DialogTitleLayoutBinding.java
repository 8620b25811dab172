/*
 * Binds dialog_title_layout, a LinearLayout root with a required ImageView, imageViewIcon, and a
 * required TextView, textViewTitle. The root is exposed twice, as rootView and as the public
 * DialogTitleLayout field. inflate passes the built tree to bind, which casts the root, then
 * searches for the two children in order, throwing an exception that names the first one absent.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class DialogTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, filled by a cast in bind rather than by a child lookup.
   */
  @NonNull
  public final LinearLayout DialogTitleLayout;

  @NonNull
  public final ImageView imageViewIcon;

  @NonNull
  public final TextView textViewTitle;

  private DialogTitleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout DialogTitleLayout, @NonNull ImageView imageViewIcon,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.DialogTitleLayout = DialogTitleLayout;
    this.imageViewIcon = imageViewIcon;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so bind receives the inflated root. attachToParent true requires a non-null
    // parent for the manual addView.
    View root = inflater.inflate(R.layout.dialog_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTitleLayoutBinding bind(@NonNull View rootView) {
    // The cast runs before the lookups, so a root that is not a LinearLayout throws
    // ClassCastException even if both children exist.
    LinearLayout dialogTitleLayout = (LinearLayout) rootView;

    int id;
    missingId: {
      // imageViewIcon is searched first. If both children are missing, the exception names
      // imageViewIcon, not textViewTitle.
      id = R.id.imageViewIcon;
      ImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIcon == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new DialogTitleLayoutBinding((LinearLayout) rootView, dialogTitleLayout, imageViewIcon,
          textViewTitle);
    }
    // getResourceName converts the failing id, so the message ends in id/imageViewIcon or
    // id/textViewTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
