/*
 * Wraps the root RelativeLayout of the title_actionbar layout; no child views are bound by id, so
 * bind only checks the root for null and casts it.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import weldavex.phoneblocker.R;

public final class TitleActionbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private TitleActionbarBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleActionbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached; parent only supplies layout params, and the root is added
    // to it below when attachToParent is true.
    View root = inflater.inflate(R.layout.title_actionbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleActionbarBinding bind(@NonNull View rootView) {
    // A null root is reported as NullPointerException("rootView"); a non-null root that is not a
    // RelativeLayout fails with ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TitleActionbarBinding((RelativeLayout) rootView);
  }
}
