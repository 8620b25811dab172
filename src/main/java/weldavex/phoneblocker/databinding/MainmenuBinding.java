/*
 * Binds the mainmenu layout, whose root is a RelativeLayout, to seven typed child views, among
 * them an AdView, a ListView and two labels. Callers either call inflate, which creates the view
 * tree and passes its root to bind, or call bind on a root they already have. bind resolves the
 * children in a fixed order and stops at the first one absent, naming its resource in a
 * NullPointerException. getRoot returns the same RelativeLayout on each call.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import weldavex.phoneblocker.R;

public final class MainmenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final LinearLayout bar;

  @NonNull
  public final ImageView imageViewMenuType;

  @NonNull
  public final RelativeLayout linearLayout;

  @NonNull
  public final ListView mylist;

  @NonNull
  public final TextView textViewLabel;

  @NonNull
  public final TextView textViewLogo;

  private MainmenuBinding(@NonNull RelativeLayout rootView, @NonNull AdView adView,
      @NonNull LinearLayout bar, @NonNull ImageView imageViewMenuType,
      @NonNull RelativeLayout linearLayout, @NonNull ListView mylist,
      @NonNull TextView textViewLabel, @NonNull TextView textViewLogo) {
    this.rootView = rootView;
    this.adView = adView;
    this.bar = bar;
    this.imageViewMenuType = imageViewMenuType;
    this.linearLayout = linearLayout;
    this.mylist = mylist;
    this.textViewLabel = textViewLabel;
    this.textViewLogo = textViewLogo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainmenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params and the view
    // is not attached. The caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainmenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mainmenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainmenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The order of lookups decides which id is reported when several views are absent: if both
      // bar and mylist are missing, only bar is named.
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
      RelativeLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.mylist;
      ListView mylist = ViewBindings.findChildViewById(rootView, id);
      if (mylist == null) {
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

      // The cast to RelativeLayout runs only after all seven lookups succeed. A root of another
      // type therefore passes the id checks and then throws ClassCastException here.
      return new MainmenuBinding((RelativeLayout) rootView, adView, bar, imageViewMenuType,
          linearLayout, mylist, textViewLabel, textViewLogo);
    }
    // getResourceName gives the package:type/entry form. For example, a missing mylist reports
    // "Missing required view with ID: weldavex.phoneblocker:id/mylist".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
