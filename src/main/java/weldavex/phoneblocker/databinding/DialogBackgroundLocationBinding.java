/*
 * Binds dialog_background_location, whose root is a BackgroundLocationDialogView. The binding
 * looks up no child views. Both the private root and the public backgroundLocationDialogView field
 * refer to that one object. inflate passes the built tree to bind, which only null-checks and
 * casts it.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import weldavex.phoneblocker.R;
import weldavex.phoneblocker.location_permission.BackgroundLocationDialogView;

public final class DialogBackgroundLocationBinding implements ViewBinding {
  @NonNull
  private final BackgroundLocationDialogView rootView;

  /**
   * This is the same object that getRoot returns, so changes made through either reference affect
   * one view.
   */
  @NonNull
  public final BackgroundLocationDialogView backgroundLocationDialogView;

  private DialogBackgroundLocationBinding(@NonNull BackgroundLocationDialogView rootView,
      @NonNull BackgroundLocationDialogView backgroundLocationDialogView) {
    this.rootView = rootView;
    this.backgroundLocationDialogView = backgroundLocationDialogView;
  }

  @Override
  @NonNull
  public BackgroundLocationDialogView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBackgroundLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBackgroundLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflated root, not the parent, is what bind receives. Adding the view
    // by hand when attachToParent is true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_background_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBackgroundLocationBinding bind(@NonNull View rootView) {
    // A null root is rejected first. Any root that is not a BackgroundLocationDialogView then
    // fails the cast below with ClassCastException, before a binding exists.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    BackgroundLocationDialogView backgroundLocationDialogView = (BackgroundLocationDialogView) rootView;

    return new DialogBackgroundLocationBinding((BackgroundLocationDialogView) rootView, backgroundLocationDialogView);
  }
}
