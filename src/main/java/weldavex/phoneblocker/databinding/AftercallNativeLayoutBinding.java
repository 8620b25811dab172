/*
 * Binds the after-call native layout to typed fields: a LinearLayout root holding a text view, an
 * image view and an inner LinearLayout. Instances come from inflate, which inflates
 * R.layout.aftercall_native_layout and passes the root to bind, or from bind on a tree that
 * already exists. bind returns only when all three children exist; otherwise it throws a
 * NullPointerException naming the first missing id.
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

public final class AftercallNativeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView acBlockText;

  @NonNull
  public final ImageView nativeImageview;

  @NonNull
  public final LinearLayout nativeLayout;

  private AftercallNativeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView acBlockText, @NonNull ImageView nativeImageview,
      @NonNull LinearLayout nativeLayout) {
    this.rootView = rootView;
    this.acBlockText = acBlockText;
    this.nativeImageview = nativeImageview;
    this.nativeLayout = nativeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AftercallNativeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AftercallNativeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here. It must be non-null when attachToParent is
    // true, since addView is called on it.
    View root = inflater.inflate(R.layout.aftercall_native_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AftercallNativeLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup order decides which id the error reports: acBlockText first, then
      // native_imageview, then native_layout.
      id = R.id.acBlockText;
      TextView acBlockText = ViewBindings.findChildViewById(rootView, id);
      if (acBlockText == null) {
        break missingId;
      }

      id = R.id.native_imageview;
      ImageView nativeImageview = ViewBindings.findChildViewById(rootView, id);
      if (nativeImageview == null) {
        break missingId;
      }

      id = R.id.native_layout;
      LinearLayout nativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (nativeLayout == null) {
        break missingId;
      }

      // The cast succeeds only when the layout root is a LinearLayout.
      return new AftercallNativeLayoutBinding((LinearLayout) rootView, acBlockText,
          nativeImageview, nativeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
