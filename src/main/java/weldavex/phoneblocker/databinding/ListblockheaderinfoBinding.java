/*
 * Binds the listblockheaderinfo layout, whose RelativeLayout root is exposed twice, through
 * getRoot and as blockItemListHeader, plus one TextView found by id. The inflate overloads create
 * the tree and call bind. bind casts the root, looks up the text view, and throws a
 * NullPointerException naming that id if it is absent.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

@SuppressWarnings("all")
public final class ListblockheaderinfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Marked nullable, yet bind sets it to the same object as rootView, so in the shown code it and
   * getRoot refer to one view.
   */
  @Nullable
  public final RelativeLayout blockItemListHeader;

  @NonNull
  public final TextView textViewHeader;

  private ListblockheaderinfoBinding(@NonNull RelativeLayout rootView,
      @Nullable RelativeLayout blockItemListHeader, @NonNull TextView textViewHeader) {
    this.rootView = rootView;
    this.blockItemListHeader = blockItemListHeader;
    this.textViewHeader = textViewHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListblockheaderinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListblockheaderinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams without attaching. addView below attaches only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.listblockheaderinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListblockheaderinfoBinding bind(@NonNull View rootView) {
    // The root view itself is the header layout; only the text view is looked up.
    int id;
    missingId: {
      // The cast throws ClassCastException before any lookup if the view passed in is not a
      // RelativeLayout.
      RelativeLayout blockItemListHeader = (RelativeLayout) rootView;

      id = R.id.textViewHeader;
      TextView textViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeader == null) {
        break missingId;
      }

      return new ListblockheaderinfoBinding((RelativeLayout) rootView, blockItemListHeader,
          textViewHeader);
    }
    // Reached only when textViewHeader is absent, since it is the single lookup, so the message
    // always names R.id.textViewHeader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
