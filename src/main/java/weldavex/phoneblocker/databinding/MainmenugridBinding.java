/*
 * Binds the mainmenugrid layout, rooted at a LinearLayout, to fifteen child views: an AdView, a
 * bar, a menu-type image, an inner RelativeLayout, nine menu TextViews and two labels. inflate
 * creates the tree and passes the root to bind. bind checks each child id in turn and keeps the
 * current id, so the first absent one can be named in the exception. MainmenugridLandscapeBinding
 * has no adView, bar or menuCenter and adds scroller, so code that handles both bindings cannot
 * share those fields.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import weldavex.phoneblocker.R;

public final class MainmenugridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final LinearLayout bar;

  @NonNull
  public final ImageView imageViewMenuType;

  @NonNull
  public final RelativeLayout linearLayout;

  @NonNull
  public final TextView menuBackup;

  @NonNull
  public final TextView menuBlacklist;

  @NonNull
  public final TextView menuCenter;

  @NonNull
  public final TextView menuInfo;

  @NonNull
  public final TextView menuLogs;

  @NonNull
  public final TextView menuProfiles;

  @NonNull
  public final TextView menuSettings;

  @NonNull
  public final TextView menuTroubleshoot;

  @NonNull
  public final TextView menuWhitelist;

  @NonNull
  public final TextView textViewLabel;

  @NonNull
  public final TextView textViewLogo;

  /**
   * The constructor is private, so the only way to get an instance is through bind. That
   * guarantees every field has already passed its null check.
   */
  private MainmenugridBinding(@NonNull LinearLayout rootView, @NonNull AdView adView,
      @NonNull LinearLayout bar, @NonNull ImageView imageViewMenuType,
      @NonNull RelativeLayout linearLayout, @NonNull TextView menuBackup,
      @NonNull TextView menuBlacklist, @NonNull TextView menuCenter, @NonNull TextView menuInfo,
      @NonNull TextView menuLogs, @NonNull TextView menuProfiles, @NonNull TextView menuSettings,
      @NonNull TextView menuTroubleshoot, @NonNull TextView menuWhitelist,
      @NonNull TextView textViewLabel, @NonNull TextView textViewLogo) {
    this.rootView = rootView;
    this.adView = adView;
    this.bar = bar;
    this.imageViewMenuType = imageViewMenuType;
    this.linearLayout = linearLayout;
    this.menuBackup = menuBackup;
    this.menuBlacklist = menuBlacklist;
    this.menuCenter = menuCenter;
    this.menuInfo = menuInfo;
    this.menuLogs = menuLogs;
    this.menuProfiles = menuProfiles;
    this.menuSettings = menuSettings;
    this.menuTroubleshoot = menuTroubleshoot;
    this.menuWhitelist = menuWhitelist;
    this.textViewLabel = textViewLabel;
    this.textViewLogo = textViewLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainmenugridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainmenugridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Each call inflates a new view tree. The returned binding refers only to the views of that
    // tree, not to any tree built earlier.
    View root = inflater.inflate(R.layout.mainmenugrid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainmenugridBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in field order, and the first miss leaves the block without checking the
      // rest.
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.bar;
      LinearLayout bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.imageViewMenuType;
      ImageView imageViewMenuType = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMenuType == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      // findChildViewById is generic, so this assignment casts to RelativeLayout. If the layout
      // puts a view of another class under this id, the result is a ClassCastException rather than
      // the missing-view message.
      RelativeLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.menuBackup;
      TextView menuBackup = ViewBindings.findChildViewById(rootView, id);
      if (menuBackup == null) {
        break missingId;
      }

      id = R.id.menuBlacklist;
      TextView menuBlacklist = ViewBindings.findChildViewById(rootView, id);
      if (menuBlacklist == null) {
        break missingId;
      }

      id = R.id.menuCenter;
      TextView menuCenter = ViewBindings.findChildViewById(rootView, id);
      if (menuCenter == null) {
        break missingId;
      }

      id = R.id.menuInfo;
      TextView menuInfo = ViewBindings.findChildViewById(rootView, id);
      if (menuInfo == null) {
        break missingId;
      }

      id = R.id.menuLogs;
      TextView menuLogs = ViewBindings.findChildViewById(rootView, id);
      if (menuLogs == null) {
        break missingId;
      }

      id = R.id.menuProfiles;
      TextView menuProfiles = ViewBindings.findChildViewById(rootView, id);
      if (menuProfiles == null) {
        break missingId;
      }

      id = R.id.menuSettings;
      TextView menuSettings = ViewBindings.findChildViewById(rootView, id);
      if (menuSettings == null) {
        break missingId;
      }

      id = R.id.menuTroubleshoot;
      TextView menuTroubleshoot = ViewBindings.findChildViewById(rootView, id);
      if (menuTroubleshoot == null) {
        break missingId;
      }

      id = R.id.menuWhitelist;
      TextView menuWhitelist = ViewBindings.findChildViewById(rootView, id);
      if (menuWhitelist == null) {
        break missingId;
      }

      id = R.id.textViewLabel;
      TextView textViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewLabel == null) {
        break missingId;
      }

      id = R.id.textViewLogo;
      TextView textViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (textViewLogo == null) {
        break missingId;
      }

      // This line is reached only when all fifteen lookups returned non-null. The root cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new MainmenugridBinding((LinearLayout) rootView, adView, bar, imageViewMenuType,
          linearLayout, menuBackup, menuBlacklist, menuCenter, menuInfo, menuLogs, menuProfiles,
          menuSettings, menuTroubleshoot, menuWhitelist, textViewLabel, textViewLogo);
    }
    // At this point id holds the first missing view's id. For example, a missing menuLogs yields
    // "Missing required view with ID: weldavex.phoneblocker:id/menuLogs".
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on this path, so a caller gets either a complete binding or this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
