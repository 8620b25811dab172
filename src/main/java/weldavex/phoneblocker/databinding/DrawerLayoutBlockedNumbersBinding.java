/*
 * Binds the blocked-numbers drawer layout, whose root is the drawer itself, to its single
 * navigation view child. inflate creates the layout and hands its root to bind. bind casts the
 * root, looks up the navigation view and stores both through the private constructor. If the
 * lookup fails, bind throws with the missing id's resource name.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import weldavex.phoneblocker.R;

public final class DrawerLayoutBlockedNumbersBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayoutBlockedNumbers;

  @NonNull
  public final NavigationView navView;

  private DrawerLayoutBlockedNumbersBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayoutBlockedNumbers, @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.drawerLayoutBlockedNumbers = drawerLayoutBlockedNumbers;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerLayoutBlockedNumbersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerLayoutBlockedNumbersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false here and done by the addView below, which keeps the returned root the
    // inflated drawer. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.drawer_layout_blocked_numbers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerLayoutBlockedNumbersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a DrawerLayout throws
      // ClassCastException before the navigation view is searched.
      DrawerLayout drawerLayoutBlockedNumbers = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new DrawerLayoutBlockedNumbersBinding((DrawerLayout) rootView,
          drawerLayoutBlockedNumbers, navView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
