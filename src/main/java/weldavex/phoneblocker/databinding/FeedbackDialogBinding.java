/*
 * Holds typed references to the views of the feedback_dialog layout, a ConstraintLayout with two
 * button-like TextViews, an EditText and a further TextView. Either inflate overload creates the
 * view tree and passes it to bind. bind can also be called directly on a tree inflated elsewhere.
 * It finds each required child by id in field order and builds the object only when all four are
 * present. The fields are final and set once in the constructor.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

@SuppressWarnings("all")
public final class FeedbackDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelBtnFeedback;

  @NonNull
  public final EditText feedbackText;

  @NonNull
  public final TextView submitBtn;

  @NonNull
  public final TextView textView7;

  private FeedbackDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelBtnFeedback, @NonNull EditText feedbackText,
      @NonNull TextView submitBtn, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.cancelBtnFeedback = cancelBtnFeedback;
    this.feedbackText = feedbackText;
    this.submitBtn = submitBtn;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout attributes become LayoutParams suited to it.
    // Attaching is done by addView below, so attachToParent true with a null parent throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.feedback_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // A failed lookup breaks out with id still holding that view's id. For example, if
    // cancelBtnFeedback is found but feedbackText is not, id is R.id.feedbackText and the
    // exception below names it.
    missingId: {
      id = R.id.cancelBtnFeedback;
      TextView cancelBtnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtnFeedback == null) {
        break missingId;
      }

      id = R.id.feedbackText;
      EditText feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      TextView submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      return new FeedbackDialogBinding((ConstraintLayout) rootView, cancelBtnFeedback, feedbackText,
          submitBtn, textView7);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
