/*
 * Binds the list_conversation_activity_layout tree: a LinearLayout root, an included title, an
 * included footer bar and a ListView. bind finds the title, then the footer, then the list. Each
 * of the two included views is found as a plain View and wrapped in its own nested binding before
 * the next lookup. A NullPointerException naming the id is thrown at the first view not found.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

@SuppressWarnings("all")
public final class ListConversationActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included title, so its inner views are reached through this object's
   * own fields.
   */
  @NonNull
  public final ConversationTitleLayoutBinding LayoutTitle;

  /**
   * Nested binding for the view under R.id.layoutFooter, built with ConversationBarBinding.
   */
  @NonNull
  public final ConversationBarBinding layoutFooter;

  @NonNull
  public final ListView list;

  private ListConversationActivityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ConversationTitleLayoutBinding LayoutTitle,
      @NonNull ConversationBarBinding layoutFooter, @NonNull ListView list) {
    this.rootView = rootView;
    this.LayoutTitle = LayoutTitle;
    this.layoutFooter = layoutFooter;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListConversationActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListConversationActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root matching LayoutParams without attaching. Attachment happens below only
    // when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.list_conversation_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListConversationActivityLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // If the title and footer are present but the list is not, both nested bindings have already
    // been made, id ends as R.id.list, and the exception names that id.
    missingId: {
      id = R.id.LayoutTitle;
      View LayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (LayoutTitle == null) {
        break missingId;
      }
      ConversationTitleLayoutBinding binding_LayoutTitle = ConversationTitleLayoutBinding.bind(LayoutTitle);

      id = R.id.layoutFooter;
      View layoutFooter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFooter == null) {
        break missingId;
      }
      ConversationBarBinding binding_layoutFooter = ConversationBarBinding.bind(layoutFooter);

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, so any other type throws ClassCastException after
      // all three lookups succeed.
      return new ListConversationActivityLayoutBinding((LinearLayout) rootView, binding_LayoutTitle,
          binding_layoutFooter, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
