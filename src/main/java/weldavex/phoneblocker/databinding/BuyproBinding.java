/*
 * Binds the purchase prompt layout: a LinearLayout root with a title, a message, an icon, a list,
 * a scroller and a row holding a buy button and a demo button. inflate builds R.layout.buypro and
 * passes it to bind, which resolves eight children by id and throws a NullPointerException naming
 * the first missing one. The root is exposed both through getRoot and as layoutAlertDialog, so
 * these always refer to the same view.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class BuyproBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonBuyPro;

  @NonNull
  public final Button buttonDemo;

  /**
   * A child container found by id. It is distinct from the root and from layoutAlertDialog.
   */
  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ImageView imageViewIcon;

  /**
   * Not looked up by id; bind assigns the root itself here.
   */
  @NonNull
  public final LinearLayout layoutAlertDialog;

  @NonNull
  public final ListView listView;

  @NonNull
  public final ScrollView scroller;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView textViewTitle;

  private BuyproBinding(@NonNull LinearLayout rootView, @NonNull Button buttonBuyPro,
      @NonNull Button buttonDemo, @NonNull LinearLayout buttonLayout,
      @NonNull ImageView imageViewIcon, @NonNull LinearLayout layoutAlertDialog,
      @NonNull ListView listView, @NonNull ScrollView scroller,
      @NonNull TextView textViewMessage, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonBuyPro = buttonBuyPro;
    this.buttonDemo = buttonDemo;
    this.buttonLayout = buttonLayout;
    this.imageViewIcon = imageViewIcon;
    this.layoutAlertDialog = layoutAlertDialog;
    this.listView = listView;
    this.scroller = scroller;
    this.textViewMessage = textViewMessage;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyproBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyproBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only provides layout params for the root. When attachToParent is true it must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.buypro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyproBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // buttonBuyPro is checked first, so it is the id reported when it is absent, whatever else
      // is missing.
      id = R.id.buttonBuyPro;
      Button buttonBuyPro = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuyPro == null) {
        break missingId;
      }

      id = R.id.buttonDemo;
      Button buttonDemo = ViewBindings.findChildViewById(rootView, id);
      if (buttonDemo == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.imageViewIcon;
      ImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIcon == null) {
        break missingId;
      }

      // This root cast sits between the lookups. A root that is not a LinearLayout fails with
      // ClassCastException only after the first four ids have been found, so a missing
      // buttonBuyPro is still reported first.
      LinearLayout layoutAlertDialog = (LinearLayout) rootView;

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.scroller;
      ScrollView scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.textViewMessage;
      TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // rootView and layoutAlertDialog receive the same object.
      return new BuyproBinding((LinearLayout) rootView, buttonBuyPro, buttonDemo, buttonLayout,
          imageViewIcon, layoutAlertDialog, listView, scroller, textViewMessage, textViewTitle);
    }
    // For example, when scroller is absent but all earlier ids exist, the message reads "Missing
    // required view with ID: weldavex.phoneblocker:id/scroller".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
