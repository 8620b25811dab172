/*
 * Ties the home drawer layout to its navigation view, so both are held in final fields after one
 * lookup. inflate builds the view tree and calls bind. bind treats the root as the drawer, finds
 * the navigation view below it and passes both to the private constructor. If that child is
 * absent, it throws with the resource name of the nav_view id instead.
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

public final class DrawerLayoutHomeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Refers to the same object as rootView, since bind passes the cast root for both.
   */
  @NonNull
  public final DrawerLayout drawerLayoutHome;

  @NonNull
  public final NavigationView navView;

  private DrawerLayoutHomeBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayoutHome, @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.drawerLayoutHome = drawerLayoutHome;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerLayoutHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root, equivalent to passing a null parent with no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerLayoutHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drawer_layout_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerLayoutHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      DrawerLayout drawerLayoutHome = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new DrawerLayoutHomeBinding((DrawerLayout) rootView, drawerLayoutHome, navView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
