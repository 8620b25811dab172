/*
 * Wraps the custom_alert_list_item layout, whose root is itself a TextView, so the binding holds
 * only that root. The inflate overloads build the view and pass it to bind, which checks it for
 * null and casts it.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import weldavex.phoneblocker.R;

public final class CustomAlertListItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private CustomAlertListItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomAlertListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller must add the returned root view to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomAlertListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view by hand afterwards, so the binding's
    // root is the inflated TextView rather than the parent that LayoutInflater would return on
    // attach. Passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.custom_alert_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomAlertListItemBinding bind(@NonNull View rootView) {
    // Null is rejected here with the message rootView. A root of any other class fails the cast
    // below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CustomAlertListItemBinding((TextView) rootView);
  }
}
