/*
 * Binds dialog_location, whose root is a LocationDialogView, with no child lookups. The private
 * root and the public locationDialogView field are one object. inflate passes the built tree to
 * bind, which null-checks and casts it.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import weldavex.phoneblocker.R;
import weldavex.phoneblocker.location_permission.LocationDialogView;

public final class DialogLocationBinding implements ViewBinding {
  @NonNull
  private final LocationDialogView rootView;

  /**
   * This is the same instance that getRoot returns, so either reference reaches the one view.
   */
  @NonNull
  public final LocationDialogView locationDialogView;

  private DialogLocationBinding(@NonNull LocationDialogView rootView,
      @NonNull LocationDialogView locationDialogView) {
    this.rootView = rootView;
    this.locationDialogView = locationDialogView;
  }

  @Override
  @NonNull
  public LocationDialogView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so bind gets the LocationDialogView itself rather than the parent.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLocationBinding bind(@NonNull View rootView) {
    // Null is rejected here. A root of any other class then fails the cast with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LocationDialogView locationDialogView = (LocationDialogView) rootView;

    return new DialogLocationBinding((LocationDialogView) rootView, locationDialogView);
  }
}
