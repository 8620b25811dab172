/*
 * Binds the mainmenugrid_landscape layout, rooted at a LinearLayout, to thirteen child views: a
 * menu-type image, an inner RelativeLayout, eight menu TextViews, a ScrollView and two labels.
 * Compared with MainmenugridBinding it has no adView, bar or menuCenter and adds scroller, so code
 * that handles both layouts must not expect those fields here. inflate creates the tree and passes
 * its root to bind. bind checks ids in a fixed order and throws on the first absent one. The
 * constructor is private, so an instance always carries all thirteen views.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class MainmenugridLandscapeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewMenuType;

  @NonNull
  public final RelativeLayout linearLayout;

  @NonNull
  public final TextView menuBackup;

  @NonNull
  public final TextView menuBlacklist;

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

  /**
   * The scroller is a child found by id, not the root. The root is the LinearLayout returned by
   * getRoot.
   */
  @NonNull
  public final ScrollView scroller;

  @NonNull
  public final TextView textViewLabel;

  @NonNull
  public final TextView textViewLogo;

  private MainmenugridLandscapeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewMenuType, @NonNull RelativeLayout linearLayout,
      @NonNull TextView menuBackup, @NonNull TextView menuBlacklist, @NonNull TextView menuInfo,
      @NonNull TextView menuLogs, @NonNull TextView menuProfiles, @NonNull TextView menuSettings,
      @NonNull TextView menuTroubleshoot, @NonNull TextView menuWhitelist,
      @NonNull ScrollView scroller, @NonNull TextView textViewLabel, @NonNull TextView textViewLogo) {
    this.rootView = rootView;
    this.imageViewMenuType = imageViewMenuType;
    this.linearLayout = linearLayout;
    this.menuBackup = menuBackup;
    this.menuBlacklist = menuBlacklist;
    this.menuInfo = menuInfo;
    this.menuLogs = menuLogs;
    this.menuProfiles = menuProfiles;
    this.menuSettings = menuSettings;
    this.menuTroubleshoot = menuTroubleshoot;
    this.menuWhitelist = menuWhitelist;
    this.scroller = scroller;
    this.textViewLabel = textViewLabel;
    this.textViewLogo = textViewLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainmenugridLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the layout's root are dropped, because no
    // container exists to build layout params from them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainmenugridLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is fixed to R.layout.mainmenugrid_landscape, whatever the device's
    // current orientation.
    View root = inflater.inflate(R.layout.mainmenugrid_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainmenugridLandscapeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow the field order. With both menuInfo and scroller missing, only menuInfo is
      // reported.
      id = R.id.imageViewMenuType;
      ImageView imageViewMenuType = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMenuType == null) {
        break missingId;
      }

      id = R.id.linearLayout;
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

      id = R.id.scroller;
      // If the view under R.id.scroller is not a ScrollView, the assignment throws
      // ClassCastException instead of reaching the missing-view message.
      ScrollView scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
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

      // This line is reached only after all thirteen child lookups succeed. Only then is the root
      // cast to LinearLayout, and that cast can still throw for a root of another type.
      return new MainmenugridLandscapeBinding((LinearLayout) rootView, imageViewMenuType,
          linearLayout, menuBackup, menuBlacklist, menuInfo, menuLogs, menuProfiles, menuSettings,
          menuTroubleshoot, menuWhitelist, scroller, textViewLabel, textViewLogo);
    }
    // For example, a missing scroller reports "Missing required view with ID:
    // weldavex.phoneblocker:id/scroller".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
