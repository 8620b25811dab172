/*
 * Holds the call-log drawer layout together with its navigation view child, so callers reach both
 * through fields. Either inflate path ends in bind, which takes the root as the drawer, finds the
 * navigation view by id and hands both to the private constructor. getRoot returns that same
 * drawer.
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

public final class DrawerLayoutCallLogBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayoutCallLog;

  @NonNull
  public final NavigationView navView;

  private DrawerLayoutCallLogBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayoutCallLog, @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.drawerLayoutCallLog = drawerLayoutCallLog;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerLayoutCallLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerLayoutCallLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root from it while attach stays false. The addView
    // below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.drawer_layout_call_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerLayoutCallLogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      DrawerLayout drawerLayoutCallLog = (DrawerLayout) rootView;

      id = R.id.nav_view;
      // This is the only lookup that can fail, so id always holds R.id.nav_view when the block is
      // left, and the exception names nav_view.
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new DrawerLayoutCallLogBinding((DrawerLayout) rootView, drawerLayoutCallLog, navView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
