/*
 * Binds the list_activity_layout tree: a LinearLayout root with an included title section, a
 * ListView and a TextView whose name marks it for an empty list. The inflate overloads create the
 * tree and call bind. bind finds the title first and wraps it in a TitleLayoutBinding, then finds
 * the list and the text view. It throws a NullPointerException naming the first id it cannot find.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

@SuppressWarnings("all")
public final class ListActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a View, so callers reach the views inside the included title
   * through its fields.
   */
  @NonNull
  public final TitleLayoutBinding LayoutTitle;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView textViewEmptyList;

  private ListActivityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TitleLayoutBinding LayoutTitle, @NonNull ListView list,
      @NonNull TextView textViewEmptyList) {
    this.rootView = rootView;
    this.LayoutTitle = LayoutTitle;
    this.list = list;
    this.textViewEmptyList = textViewEmptyList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept separate from inflation so the root gets LayoutParams from parent either
    // way. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.list_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListActivityLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.LayoutTitle;
      // Found as a plain View because only the nested bind below uses it; the raw title view
      // itself is not stored in a field.
      View LayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (LayoutTitle == null) {
        break missingId;
      }
      TitleLayoutBinding binding_LayoutTitle = TitleLayoutBinding.bind(LayoutTitle);

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // If the title and list are found but this view is not, id ends as R.id.textViewEmptyList
      // and the exception names it.
      id = R.id.textViewEmptyList;
      TextView textViewEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmptyList == null) {
        break missingId;
      }

      return new ListActivityLayoutBinding((LinearLayout) rootView, binding_LayoutTitle, list,
          textViewEmptyList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
