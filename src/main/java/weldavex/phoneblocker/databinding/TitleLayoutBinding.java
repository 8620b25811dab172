/*
 * Binds the title_layout header: a RelativeLayout root holding a home icon and a title text.
 * inflate builds the view tree and hands it to bind, which resolves the two children in order and
 * stops at the first absent one with a NullPointerException naming its resource.
 * TroubleshootBinding calls bind on the header it includes, so a missing child here surfaces while
 * binding that screen.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class TitleLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a child view: bind stores the root itself here, so LayoutTitle and getRoot return the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout LayoutTitle;

  @NonNull
  public final ImageView imageViewHome;

  @NonNull
  public final TextView textViewTitleName;

  private TitleLayoutBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout LayoutTitle,
      @NonNull ImageView imageViewHome, @NonNull TextView textViewTitleName) {
    this.rootView = rootView;
    this.LayoutTitle = LayoutTitle;
    this.imageViewHome = imageViewHome;
    this.textViewTitleName = textViewTitleName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // before a missing child could be reported.
      RelativeLayout LayoutTitle = (RelativeLayout) rootView;

      id = R.id.imageViewHome;
      ImageView imageViewHome = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHome == null) {
        break missingId;
      }

      // Reached only once imageViewHome is found; if both children are absent, the error names
      // imageViewHome.
      id = R.id.textViewTitleName;
      TextView textViewTitleName = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleName == null) {
        break missingId;
      }

      return new TitleLayoutBinding((RelativeLayout) rootView, LayoutTitle, imageViewHome,
          textViewTitleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
