/*
 * Binds dialog_background_location_view, a ConstraintLayout root holding fourteen required
 * children: six TextViews, two CardViews, an ImageView, four LinearLayout option containers and a
 * SwitchCompat. inflate builds the tree and hands it to bind. bind looks each child up in a fixed
 * order and either returns a binding with every field filled or throws an exception naming the
 * first id it could not find. All fields are public and final, so callers read views directly from
 * the binding.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class DialogBackgroundLocationViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final CardView cardView1;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView handIcon;

  @NonNull
  public final TextView number1Icon;

  @NonNull
  public final TextView number2Icon;

  @NonNull
  public final LinearLayout option1Container;

  @NonNull
  public final LinearLayout option2Container;

  @NonNull
  public final LinearLayout option3Container;

  @NonNull
  public final LinearLayout option4Container;

  /**
   * The lookup is typed as the AppCompat SwitchCompat, so the view with this id must be that class
   * or a subclass.
   */
  @NonNull
  public final SwitchCompat settingSwitch;

  @NonNull
  public final TextView settingsButton;

  @NonNull
  public final TextView title;

  /**
   * The constructor is private, so bind is the only way to obtain an instance. Every value passed
   * here has already passed its null check.
   */
  private DialogBackgroundLocationViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelButton, @NonNull CardView cardView1, @NonNull CardView cardView2,
      @NonNull TextView description, @NonNull ImageView handIcon, @NonNull TextView number1Icon,
      @NonNull TextView number2Icon, @NonNull LinearLayout option1Container,
      @NonNull LinearLayout option2Container, @NonNull LinearLayout option3Container,
      @NonNull LinearLayout option4Container, @NonNull SwitchCompat settingSwitch,
      @NonNull TextView settingsButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.cardView1 = cardView1;
    this.cardView2 = cardView2;
    this.description = description;
    this.handIcon = handIcon;
    this.number1Icon = number1Icon;
    this.number2Icon = number2Icon;
    this.option1Container = option1Container;
    this.option2Container = option2Container;
    this.option3Container = option3Container;
    this.option4Container = option4Container;
    this.settingSwitch = settingSwitch;
    this.settingsButton = settingsButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBackgroundLocationViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach. The caller must add the returned ConstraintLayout to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBackgroundLocationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflated ConstraintLayout, not the parent, reaches bind. When
    // attachToParent is true, parent must be non-null for the manual addView.
    View root = inflater.inflate(R.layout.dialog_background_location_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBackgroundLocationViewBinding bind(@NonNull View rootView) {
    // id always holds the most recently searched id, so when the labeled block is left early it
    // names exactly the view that was missing.
    int id;
    missingId: {
      // The lookups run in this order, and the order decides which id is reported when several are
      // absent. For example, if both description and title are missing, the check for description
      // runs first, so the exception names description.
      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cardView1;
      CardView cardView1 = ViewBindings.findChildViewById(rootView, id);
      if (cardView1 == null) {
        break missingId;
      }

      id = R.id.cardView2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.handIcon;
      ImageView handIcon = ViewBindings.findChildViewById(rootView, id);
      if (handIcon == null) {
        break missingId;
      }

      id = R.id.number1Icon;
      TextView number1Icon = ViewBindings.findChildViewById(rootView, id);
      if (number1Icon == null) {
        break missingId;
      }

      id = R.id.number2Icon;
      TextView number2Icon = ViewBindings.findChildViewById(rootView, id);
      if (number2Icon == null) {
        break missingId;
      }

      id = R.id.option1Container;
      LinearLayout option1Container = ViewBindings.findChildViewById(rootView, id);
      if (option1Container == null) {
        break missingId;
      }

      id = R.id.option2Container;
      LinearLayout option2Container = ViewBindings.findChildViewById(rootView, id);
      if (option2Container == null) {
        break missingId;
      }

      id = R.id.option3Container;
      LinearLayout option3Container = ViewBindings.findChildViewById(rootView, id);
      if (option3Container == null) {
        break missingId;
      }

      id = R.id.option4Container;
      LinearLayout option4Container = ViewBindings.findChildViewById(rootView, id);
      if (option4Container == null) {
        break missingId;
      }

      id = R.id.settingSwitch;
      SwitchCompat settingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (settingSwitch == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      TextView settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This line is reached only after all fourteen lookups return non-null. The root cast then
      // fails with ClassCastException if the layout's root is not a ConstraintLayout.
      return new DialogBackgroundLocationViewBinding((ConstraintLayout) rootView, cancelButton,
          cardView1, cardView2, description, handIcon, number1Icon, number2Icon, option1Container,
          option2Container, option3Container, option4Container, settingSwitch, settingsButton,
          title);
    }
    // getResourceName converts the numeric id into a package:type/name string, so the message ends
    // in, for example, id/settingSwitch rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
