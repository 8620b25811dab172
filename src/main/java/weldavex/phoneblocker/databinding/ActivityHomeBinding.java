/*
 * View binding for the activity_home layout, whose root is a ScrollView. bind looks up sixteen
 * children in a fixed order: five CardViews, one CoordinatorLayout, five ImageViews and five
 * TextViews with matching names. The first missing ID aborts with a NullPointerException naming
 * it. The binding is built only when all sixteen are present, so every public field is non-null.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class ActivityHomeBinding implements ViewBinding {
  /**
   * Returned by getRoot; no public field refers to the root.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CardView cardBlocked;

  @NonNull
  public final CardView cardCallLog;

  @NonNull
  public final CardView cardDontDisturb;

  @NonNull
  public final CardView cardLatestCall;

  @NonNull
  public final CardView cardSettings;

  /**
   * A child found by R.id.containerLayout, so it is a separate view from the ScrollView root.
   */
  @NonNull
  public final CoordinatorLayout containerLayout;

  @NonNull
  public final ImageView imgBlocked;

  @NonNull
  public final ImageView imgCallLog;

  @NonNull
  public final ImageView imgDontDisturb;

  @NonNull
  public final ImageView imgLatest;

  @NonNull
  public final ImageView imgSettings;

  @NonNull
  public final TextView txtBlocked;

  @NonNull
  public final TextView txtCallLog;

  @NonNull
  public final TextView txtDontDisturb;

  @NonNull
  public final TextView txtLatest;

  @NonNull
  public final TextView txtSettings;

  /**
   * Many parameters share a type, so bind must pass its arguments in exactly this order; swapping
   * two CardViews or TextViews would still compile but bind the fields to the wrong views.
   */
  private ActivityHomeBinding(@NonNull ScrollView rootView, @NonNull CardView cardBlocked,
      @NonNull CardView cardCallLog, @NonNull CardView cardDontDisturb,
      @NonNull CardView cardLatestCall, @NonNull CardView cardSettings,
      @NonNull CoordinatorLayout containerLayout, @NonNull ImageView imgBlocked,
      @NonNull ImageView imgCallLog, @NonNull ImageView imgDontDisturb,
      @NonNull ImageView imgLatest, @NonNull ImageView imgSettings, @NonNull TextView txtBlocked,
      @NonNull TextView txtCallLog, @NonNull TextView txtDontDisturb, @NonNull TextView txtLatest,
      @NonNull TextView txtSettings) {
    this.rootView = rootView;
    this.cardBlocked = cardBlocked;
    this.cardCallLog = cardCallLog;
    this.cardDontDisturb = cardDontDisturb;
    this.cardLatestCall = cardLatestCall;
    this.cardSettings = cardSettings;
    this.containerLayout = containerLayout;
    this.imgBlocked = imgBlocked;
    this.imgCallLog = imgCallLog;
    this.imgDontDisturb = imgDontDisturb;
    this.imgLatest = imgLatest;
    this.imgSettings = imgSettings;
    this.txtBlocked = txtBlocked;
    this.txtCallLog = txtCallLog;
    this.txtDontDisturb = txtDontDisturb;
    this.txtLatest = txtLatest;
    this.txtSettings = txtSettings;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller must add getRoot() to a hierarchy itself, for example
    // through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; when attachToParent is true the view is added just
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    // Every check below breaks to the code after this block with id set to the failing ID;
    // reaching the return means all sixteen views exist.
    missingId: {
      id = R.id.card_blocked;
      CardView cardBlocked = ViewBindings.findChildViewById(rootView, id);
      if (cardBlocked == null) {
        break missingId;
      }

      id = R.id.card_call_log;
      CardView cardCallLog = ViewBindings.findChildViewById(rootView, id);
      if (cardCallLog == null) {
        break missingId;
      }

      id = R.id.card_dont_disturb;
      CardView cardDontDisturb = ViewBindings.findChildViewById(rootView, id);
      if (cardDontDisturb == null) {
        break missingId;
      }

      id = R.id.card_latest_call;
      CardView cardLatestCall = ViewBindings.findChildViewById(rootView, id);
      if (cardLatestCall == null) {
        break missingId;
      }

      id = R.id.card_settings;
      CardView cardSettings = ViewBindings.findChildViewById(rootView, id);
      if (cardSettings == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      CoordinatorLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.img_blocked;
      ImageView imgBlocked = ViewBindings.findChildViewById(rootView, id);
      if (imgBlocked == null) {
        break missingId;
      }

      id = R.id.img_call_log;
      ImageView imgCallLog = ViewBindings.findChildViewById(rootView, id);
      if (imgCallLog == null) {
        break missingId;
      }

      id = R.id.img_dont_disturb;
      ImageView imgDontDisturb = ViewBindings.findChildViewById(rootView, id);
      if (imgDontDisturb == null) {
        break missingId;
      }

      id = R.id.img_latest;
      ImageView imgLatest = ViewBindings.findChildViewById(rootView, id);
      if (imgLatest == null) {
        break missingId;
      }

      id = R.id.img_settings;
      ImageView imgSettings = ViewBindings.findChildViewById(rootView, id);
      if (imgSettings == null) {
        break missingId;
      }

      // The TextViews are checked last, so a layout missing both an ImageView and a TextView
      // reports the ImageView's ID.
      id = R.id.txt_blocked;
      TextView txtBlocked = ViewBindings.findChildViewById(rootView, id);
      if (txtBlocked == null) {
        break missingId;
      }

      id = R.id.txt_call_log;
      TextView txtCallLog = ViewBindings.findChildViewById(rootView, id);
      if (txtCallLog == null) {
        break missingId;
      }

      id = R.id.txt_dont_disturb;
      TextView txtDontDisturb = ViewBindings.findChildViewById(rootView, id);
      if (txtDontDisturb == null) {
        break missingId;
      }

      id = R.id.txt_latest;
      TextView txtLatest = ViewBindings.findChildViewById(rootView, id);
      if (txtLatest == null) {
        break missingId;
      }

      id = R.id.txt_settings;
      TextView txtSettings = ViewBindings.findChildViewById(rootView, id);
      if (txtSettings == null) {
        break missingId;
      }

      // The cast to ScrollView happens only after all lookups pass; a root of another type throws
      // ClassCastException here.
      return new ActivityHomeBinding((ScrollView) rootView, cardBlocked, cardCallLog,
          cardDontDisturb, cardLatestCall, cardSettings, containerLayout, imgBlocked, imgCallLog,
          imgDontDisturb, imgLatest, imgSettings, txtBlocked, txtCallLog, txtDontDisturb, txtLatest,
          txtSettings);
    }
    // Example: with txt_latest absent but every earlier view present, id is R.id.txt_latest and
    // the message ends with its resource name, id/txt_latest.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
