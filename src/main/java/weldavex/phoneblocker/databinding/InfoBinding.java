/*
 * Binds the info layout: a LinearLayout root with an included title section, four TextViews, two
 * LinearLayout sections and a ScrollView. bind searches for nine children by id in a fixed order
 * and stops at the first absent one. The included title is not kept as a raw view; it is wrapped
 * in a TitleLayoutBinding, so its inner views are reached through the LayoutTitle field. Both
 * inflate overloads end in bind, and the finished object's final fields are set once in the
 * constructor.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

@SuppressWarnings("all")
public final class InfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleLayoutBinding LayoutTitle;

  @NonNull
  public final TextView TextViewHdrNew;

  @NonNull
  public final TextView TextViewHdrPrevius;

  @NonNull
  public final TextView TextViewNew;

  @NonNull
  public final LinearLayout layoutGooglePlay;

  @NonNull
  public final LinearLayout layoutSamsungApps;

  @NonNull
  public final ScrollView scroller;

  @NonNull
  public final TextView textViewAppHdr;

  @NonNull
  public final TextView textViewPrevious;

  private InfoBinding(@NonNull LinearLayout rootView, @NonNull TitleLayoutBinding LayoutTitle,
      @NonNull TextView TextViewHdrNew, @NonNull TextView TextViewHdrPrevius,
      @NonNull TextView TextViewNew, @NonNull LinearLayout layoutGooglePlay,
      @NonNull LinearLayout layoutSamsungApps, @NonNull ScrollView scroller,
      @NonNull TextView textViewAppHdr, @NonNull TextView textViewPrevious) {
    this.rootView = rootView;
    this.LayoutTitle = LayoutTitle;
    this.TextViewHdrNew = TextViewHdrNew;
    this.TextViewHdrPrevius = TextViewHdrPrevius;
    this.TextViewNew = TextViewNew;
    this.layoutGooglePlay = layoutGooglePlay;
    this.layoutSamsungApps = layoutSamsungApps;
    this.scroller = scroller;
    this.textViewAppHdr = textViewAppHdr;
    this.textViewPrevious = textViewPrevious;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is passed only so the root's layout attributes become LayoutParams for it. Attaching
    // happens separately below, and throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // Every failed lookup jumps to the shared error path with id naming the view that failed.
    // Returning from inside the block means all nine were found.
    missingId: {
      id = R.id.LayoutTitle;
      // Looked up as a plain View because it is handed whole to TitleLayoutBinding.bind rather
      // than stored directly.
      View LayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (LayoutTitle == null) {
        break missingId;
      }
      TitleLayoutBinding binding_LayoutTitle = TitleLayoutBinding.bind(LayoutTitle);

      id = R.id.TextViewHdrNew;
      TextView TextViewHdrNew = ViewBindings.findChildViewById(rootView, id);
      if (TextViewHdrNew == null) {
        break missingId;
      }

      id = R.id.TextViewHdrPrevius;
      TextView TextViewHdrPrevius = ViewBindings.findChildViewById(rootView, id);
      if (TextViewHdrPrevius == null) {
        break missingId;
      }

      // If the title and both headers are found but TextViewNew is absent, id ends as
      // R.id.TextViewNew and the exception names that id.
      id = R.id.TextViewNew;
      TextView TextViewNew = ViewBindings.findChildViewById(rootView, id);
      if (TextViewNew == null) {
        break missingId;
      }

      id = R.id.layoutGooglePlay;
      LinearLayout layoutGooglePlay = ViewBindings.findChildViewById(rootView, id);
      if (layoutGooglePlay == null) {
        break missingId;
      }

      id = R.id.layoutSamsungApps;
      LinearLayout layoutSamsungApps = ViewBindings.findChildViewById(rootView, id);
      if (layoutSamsungApps == null) {
        break missingId;
      }

      id = R.id.scroller;
      ScrollView scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.textViewAppHdr;
      TextView textViewAppHdr = ViewBindings.findChildViewById(rootView, id);
      if (textViewAppHdr == null) {
        break missingId;
      }

      id = R.id.textViewPrevious;
      TextView textViewPrevious = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrevious == null) {
        break missingId;
      }

      return new InfoBinding((LinearLayout) rootView, binding_LayoutTitle, TextViewHdrNew,
          TextViewHdrPrevius, TextViewNew, layoutGooglePlay, layoutSamsungApps, scroller,
          textViewAppHdr, textViewPrevious);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message says
    // which view in the resources is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
