/*
 * Holds typed references to the settings screen's views: a DrawerLayout root with a NavigationView
 * and a nested content layout that gets its own binding. Callers get an instance from inflate,
 * which inflates R.layout.activity_settings and passes the root to bind, or they call bind on a
 * tree that is already inflated. bind looks up each required child by id and throws if any is
 * absent, so a returned instance has every field set.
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

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayoutSettings;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final SettingsContentLayoutBinding settingsContentLayout;

  private ActivitySettingsBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayoutSettings, @NonNull NavigationView navView,
      @NonNull SettingsContentLayoutBinding settingsContentLayout) {
    this.rootView = rootView;
    this.drawerLayoutSettings = drawerLayoutSettings;
    this.navView = navView;
    this.settingsContentLayout = settingsContentLayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params built for a parent, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root, and attaching happens in the next step.
    // So parent must be non-null whenever attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // No lookup is needed because the root is the drawer. A root of another type fails here with
      // ClassCastException, not with the missing-view message.
      DrawerLayout drawerLayoutSettings = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.settings_content_layout;
      View settingsContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsContentLayout == null) {
        break missingId;
      }
      // Only this child's id is checked here. Binding its inner views is left to
      // SettingsContentLayoutBinding, which works on the found subtree rather than on this root.
      SettingsContentLayoutBinding binding_settingsContentLayout = SettingsContentLayoutBinding.bind(settingsContentLayout);

      return new ActivitySettingsBinding((DrawerLayout) rootView, drawerLayoutSettings, navView,
          binding_settingsContentLayout);
    }
    // Produces a name such as "weldavex.phoneblocker:id/nav_view" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
