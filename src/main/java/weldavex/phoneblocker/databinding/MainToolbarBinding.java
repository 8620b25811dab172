/*
 * Ties the main_toolbar layout to typed fields. inflate builds the view tree from
 * R.layout.main_toolbar, optionally adds it to a parent, and hands the root to bind. bind looks up
 * each required child by id and stops with an exception at the first one absent. The root itself
 * is stored twice, as rootView and as containerAppbar, so getRoot() and containerAppbar return the
 * same AppBarLayout. The constructor is private, so an instance exists only after bind has found
 * every child and none of its fields is null.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import weldavex.phoneblocker.R;

public final class MainToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout containerAppbar;

  @NonNull
  public final View line;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private MainToolbarBinding(@NonNull AppBarLayout rootView,
      @NonNull AppBarLayout containerAppbar, @NonNull View line, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.containerAppbar = containerAppbar;
    this.line = line;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from that parent while leaving the adding to the next step. When attachToParent is true,
    // parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.main_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainToolbarBinding bind(@NonNull View rootView) {
    // The root is cast without a lookup or null check, so it never appears in the missing-view
    // message. A root that is not an AppBarLayout throws ClassCastException here, before any child
    // is searched.
    AppBarLayout containerAppbar = (AppBarLayout) rootView;

    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new MainToolbarBinding((AppBarLayout) rootView, containerAppbar, line, toolbar,
          toolbarTitle);
    }
    // For example, a missing line view reports "Missing required view with ID:
    // weldavex.phoneblocker:id/line".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
