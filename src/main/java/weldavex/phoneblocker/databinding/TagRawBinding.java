/*
 * Wraps a card row inflated from the tag_raw layout and exposes its delete icon and title text as
 * typed fields. Both inflate overloads and direct callers end in bind, which looks up each
 * required child in order and throws on the first one it cannot find.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class TagRawBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnDeleteCountry;

  /**
   * Same object as the root: bind casts the root to CardView instead of looking up a child.
   */
  @NonNull
  public final CardView cardViewCountry;

  @NonNull
  public final TextView rowTitle;

  private TagRawBinding(@NonNull CardView rootView, @NonNull ImageView btnDeleteCountry,
      @NonNull CardView cardViewCountry, @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.btnDeleteCountry = btnDeleteCountry;
    this.cardViewCountry = cardViewCountry;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TagRawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagRawBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is always inflated unattached; parent only lets the inflater build matching layout
    // params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.tag_raw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagRawBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the view currently being looked up, so a failed lookup that breaks out of
    // this block leaves the message below naming that first missing view, for example the resource
    // name of btn_deleteCountry.
    missingId: {
      id = R.id.btn_deleteCountry;
      ImageView btnDeleteCountry = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteCountry == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView, even after btn_deleteCountry was
      // found.
      CardView cardViewCountry = (CardView) rootView;

      id = R.id.rowTitle;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      return new TagRawBinding((CardView) rootView, btnDeleteCountry, cardViewCountry, rowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
