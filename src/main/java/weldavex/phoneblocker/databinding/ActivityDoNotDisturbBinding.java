/*
 * View binding for the activity_do_not_disturb layout, whose root is a DrawerLayout. bind finds
 * the child with ID activity_do_not_disturb_main and wraps it with
 * ActivityDoNotDisturbMainBinding.bind, then finds the NavigationView. A missing ID throws
 * NullPointerException naming it, and drawerDnd is the root itself rather than a looked-up child.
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

public final class ActivityDoNotDisturbBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Nested binding over that child, so its views are reached one level down, as
   * activityDoNotDisturbMain.<field>.
   */
  @NonNull
  public final ActivityDoNotDisturbMainBinding activityDoNotDisturbMain;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final DrawerLayout drawerDnd;

  @NonNull
  public final NavigationView navView;

  private ActivityDoNotDisturbBinding(@NonNull DrawerLayout rootView,
      @NonNull ActivityDoNotDisturbMainBinding activityDoNotDisturbMain,
      @NonNull DrawerLayout drawerDnd, @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.activityDoNotDisturbMain = activityDoNotDisturbMain;
    this.drawerDnd = drawerDnd;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoNotDisturbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoNotDisturbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_do_not_disturb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoNotDisturbBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.activity_do_not_disturb_main;
      // Found as a plain View because it only serves as the root handed to the nested bind.
      View activityDoNotDisturbMain = ViewBindings.findChildViewById(rootView, id);
      if (activityDoNotDisturbMain == null) {
        break missingId;
      }
      // Any view missing inside the nested layout makes this call throw with that inner ID, before
      // nav_view is checked.
      ActivityDoNotDisturbMainBinding binding_activityDoNotDisturbMain = ActivityDoNotDisturbMainBinding.bind(activityDoNotDisturbMain);

      DrawerLayout drawerDnd = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityDoNotDisturbBinding((DrawerLayout) rootView,
          binding_activityDoNotDisturbMain, drawerDnd, navView);
    }
    // id names whichever lookup failed: activity_do_not_disturb_main or nav_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
