/*
 * Wraps the answer/hang-up setup screen, whose root is a ScrollView. Besides plain views, it holds
 * a nested TitleLayoutBinding made from an included title view. The inflate overloads pass the
 * root to bind. bind looks up each id in order, binds the title through TitleLayoutBinding.bind,
 * and reuses the root as the scroller. It either builds the object or throws, naming the first
 * missing id.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class SetupAnswerhangupActivityBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Holds the binding object for the included title rather than the raw view, so callers reach the
   * title's children through it.
   */
  @NonNull
  public final TitleLayoutBinding LayoutTitle;

  @NonNull
  public final Button buttonReport;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout relativeLayoutReport;

  /**
   * Refers to the same ScrollView object that getRoot() returns.
   */
  @NonNull
  public final ScrollView scroller;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewAnswer;

  @NonNull
  public final TextView textViewCount;

  @NonNull
  public final TextView textViewHangup;

  @NonNull
  public final TextView textViewPleaseCall;

  @NonNull
  public final TextView textViewPleaseCallInfo;

  @NonNull
  public final TextView textViewSetupResult;

  /**
   * Only bind calls this constructor, passing the already-checked views and the nested title
   * binding.
   */
  private SetupAnswerhangupActivityBinding(@NonNull ScrollView rootView,
      @NonNull TitleLayoutBinding LayoutTitle, @NonNull Button buttonReport,
      @NonNull ImageView imageView, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout relativeLayoutReport, @NonNull ScrollView scroller,
      @NonNull TextView textView, @NonNull TextView textViewAnswer, @NonNull TextView textViewCount,
      @NonNull TextView textViewHangup, @NonNull TextView textViewPleaseCall,
      @NonNull TextView textViewPleaseCallInfo, @NonNull TextView textViewSetupResult) {
    this.rootView = rootView;
    this.LayoutTitle = LayoutTitle;
    this.buttonReport = buttonReport;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.relativeLayoutReport = relativeLayoutReport;
    this.scroller = scroller;
    this.textView = textView;
    this.textViewAnswer = textViewAnswer;
    this.textViewCount = textViewCount;
    this.textViewHangup = textViewHangup;
    this.textViewPleaseCall = textViewPleaseCall;
    this.textViewPleaseCallInfo = textViewPleaseCallInfo;
    this.textViewSetupResult = textViewSetupResult;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupAnswerhangupActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent layout params; the caller must attach getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupAnswerhangupActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the screen's own root for bind. A non-null parent still supplies its
    // layout params.
    View root = inflater.inflate(R.layout.setup_answerhangup_activity, parent, false);
    // Attaching requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupAnswerhangupActivityBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view for the error.
    int id;
    missingId: {
      id = R.id.LayoutTitle;
      // The title is first fetched as a plain View, so its own type does not matter here; only its
      // presence is checked.
      View LayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (LayoutTitle == null) {
        break missingId;
      }
      // Runs before the remaining lookups. Any exception thrown while binding the title propagates
      // at once, and no later id is checked.
      TitleLayoutBinding binding_LayoutTitle = TitleLayoutBinding.bind(LayoutTitle);

      id = R.id.buttonReport;
      Button buttonReport = ViewBindings.findChildViewById(rootView, id);
      if (buttonReport == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.relativeLayoutReport;
      RelativeLayout relativeLayoutReport = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutReport == null) {
        break missingId;
      }

      // The scroller is the root view itself.
      ScrollView scroller = (ScrollView) rootView;

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textViewAnswer;
      TextView textViewAnswer = ViewBindings.findChildViewById(rootView, id);
      if (textViewAnswer == null) {
        break missingId;
      }

      id = R.id.textViewCount;
      TextView textViewCount = ViewBindings.findChildViewById(rootView, id);
      if (textViewCount == null) {
        break missingId;
      }

      id = R.id.textViewHangup;
      TextView textViewHangup = ViewBindings.findChildViewById(rootView, id);
      if (textViewHangup == null) {
        break missingId;
      }

      id = R.id.textViewPleaseCall;
      TextView textViewPleaseCall = ViewBindings.findChildViewById(rootView, id);
      if (textViewPleaseCall == null) {
        break missingId;
      }

      id = R.id.textViewPleaseCallInfo;
      TextView textViewPleaseCallInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewPleaseCallInfo == null) {
        break missingId;
      }

      id = R.id.textViewSetupResult;
      TextView textViewSetupResult = ViewBindings.findChildViewById(rootView, id);
      if (textViewSetupResult == null) {
        break missingId;
      }

      // Reached only after all eleven id lookups succeeded. The root is cast again with the same
      // requirement as the scroller.
      return new SetupAnswerhangupActivityBinding((ScrollView) rootView, binding_LayoutTitle,
          buttonReport, imageView, progressBar, relativeLayoutReport, scroller, textView,
          textViewAnswer, textViewCount, textViewHangup, textViewPleaseCall, textViewPleaseCallInfo,
          textViewSetupResult);
    }
    // Since the title is checked first, a layout missing both the title and buttonReport reports
    // only LayoutTitle. The message is in the form package:id/LayoutTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
