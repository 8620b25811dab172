/*
 * Holds the three views of one item_call_log row: a check box, an image and a text view inside a
 * RelativeLayout root. Callers either inflate a new row through the inflate overloads or pass an
 * already inflated row to bind. Both paths end in bind, which looks the children up in that order.
 * It throws a NullPointerException naming the first id it cannot find.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

@SuppressWarnings("all")
public final class ItemCallLogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox itemCallLogCheckBox;

  @NonNull
  public final ImageView itemCallLogImageView;

  @NonNull
  public final TextView itemCallLogTextView;

  /**
   * Private, so every instance comes from bind, which passes a found, non-null view for every
   * field.
   */
  private ItemCallLogBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox itemCallLogCheckBox, @NonNull ImageView itemCallLogImageView,
      @NonNull TextView itemCallLogTextView) {
    this.rootView = rootView;
    this.itemCallLogCheckBox = itemCallLogCheckBox;
    this.itemCallLogImageView = itemCallLogImageView;
    this.itemCallLogTextView = itemCallLogTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCallLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCallLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached, so a container can supply LayoutParams while
    // attachment is left to addView below or to the caller. addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_call_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCallLogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // For a row missing only its text view, the first two lookups succeed and id is left at
    // R.id.itemCallLogTextView. The code after this block reports that id.
    missingId: {
      id = R.id.itemCallLogCheckBox;
      AppCompatCheckBox itemCallLogCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (itemCallLogCheckBox == null) {
        break missingId;
      }

      id = R.id.itemCallLogImageView;
      ImageView itemCallLogImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemCallLogImageView == null) {
        break missingId;
      }

      id = R.id.itemCallLogTextView;
      TextView itemCallLogTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemCallLogTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row's root is not a RelativeLayout, even though
      // all three children were found.
      return new ItemCallLogBinding((RelativeLayout) rootView, itemCallLogCheckBox,
          itemCallLogImageView, itemCallLogTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
