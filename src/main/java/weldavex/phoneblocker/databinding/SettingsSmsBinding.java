/*
 * Wraps the SMS settings screen layout, whose root is a LinearLayout containing one ScrollView.
 * The inflate overloads pass the inflated root to bind. bind finds the scroller by id and wraps
 * both views, or throws naming the id when it is absent.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class SettingsSmsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView scroller;

  /**
   * Reached only from bind, after the scroller lookup succeeded.
   */
  private SettingsSmsBinding(@NonNull LinearLayout rootView, @NonNull ScrollView scroller) {
    this.rootView = rootView;
    this.scroller = scroller;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root, which bind then wraps.
    View root = inflater.inflate(R.layout.settings_sms, parent, false);
    // Attaching requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSmsBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view for the error.
    int id;
    missingId: {
      id = R.id.scroller;
      ScrollView scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type throws ClassCastException here.
      return new SettingsSmsBinding((LinearLayout) rootView, scroller);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With no scroller, the message ends in the form package:id/scroller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
