/*
 * Binds the mainmenuheader layout to a header TextView, a description TextView and the root
 * LinearLayout. That root is exposed both by getRoot and as mainMenuHeader. inflate creates the
 * tree and hands its root to bind. bind looks up the two child views by id and throws a
 * NullPointerException naming the first one absent.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class MainmenuheaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView TextViewHeaderText;

  @NonNull
  public final LinearLayout mainMenuHeader;

  @NonNull
  public final TextView textViewDescription;

  private MainmenuheaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView TextViewHeaderText, @NonNull LinearLayout mainMenuHeader,
      @NonNull TextView textViewDescription) {
    this.rootView = rootView;
    this.TextViewHeaderText = TextViewHeaderText;
    this.mainMenuHeader = mainMenuHeader;
    this.textViewDescription = textViewDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainmenuheaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainmenuheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // without a check.
    View root = inflater.inflate(R.layout.mainmenuheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainmenuheaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // TextViewHeaderText is searched first, so it is the id reported when both children are
      // missing.
      id = R.id.TextViewHeaderText;
      TextView TextViewHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (TextViewHeaderText == null) {
        break missingId;
      }

      // No lookup is done here: mainMenuHeader is the root itself, cast without a null check, so
      // it can never be the reported missing id. A root of another type throws ClassCastException
      // at this point.
      LinearLayout mainMenuHeader = (LinearLayout) rootView;

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      return new MainmenuheaderBinding((LinearLayout) rootView, TextViewHeaderText, mainMenuHeader,
          textViewDescription);
    }
    // For example, a missing description reports "Missing required view with ID:
    // weldavex.phoneblocker:id/textViewDescription".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
