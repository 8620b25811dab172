/*
 * Wraps the date-format settings section so callers get its views as typed fields. The views are a
 * ConstraintLayout root, a title TextView, and a RadioGroup holding day-first and month-first
 * RadioButtons. Both inflate overloads end in bind, which looks up every child by id. It then
 * either builds the object through the private constructor or throws, naming the first id it could
 * not find.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class SettingsDateformatSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton radioBtnDayFirst;

  @NonNull
  public final RadioButton radioBtnMonthFirst;

  @NonNull
  public final RadioGroup radioGroupDateFormat;

  @NonNull
  public final TextView textViewDateFormatTitle;

  private SettingsDateformatSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton radioBtnDayFirst, @NonNull RadioButton radioBtnMonthFirst,
      @NonNull RadioGroup radioGroupDateFormat, @NonNull TextView textViewDateFormatTitle) {
    this.rootView = rootView;
    this.radioBtnDayFirst = radioBtnDayFirst;
    this.radioBtnMonthFirst = radioBtnMonthFirst;
    this.radioGroupDateFormat = radioGroupDateFormat;
    this.textViewDateFormatTitle = textViewDateFormatTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDateformatSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and gets no layout params from a container, so the
    // caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDateformatSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root rather than the parent. The parent
    // is still used to build layout params for the root.
    View root = inflater.inflate(R.layout.settings_dateformat_section, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDateformatSectionBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view for the error.
    int id;
    missingId: {
      id = R.id.radioBtn_dayFirst;
      RadioButton radioBtnDayFirst = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnDayFirst == null) {
        break missingId;
      }

      id = R.id.radioBtn_monthFirst;
      RadioButton radioBtnMonthFirst = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnMonthFirst == null) {
        break missingId;
      }

      id = R.id.radioGroup_dateFormat;
      RadioGroup radioGroupDateFormat = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupDateFormat == null) {
        break missingId;
      }

      id = R.id.textView_dateFormatTitle;
      TextView textViewDateFormatTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewDateFormatTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other root type
      // fails here with ClassCastException instead of the missing-view error.
      return new SettingsDateformatSectionBinding((ConstraintLayout) rootView, radioBtnDayFirst,
          radioBtnMonthFirst, radioGroupDateFormat, textViewDateFormatTitle);
    }
    // Checks run top to bottom, so if both radio buttons are absent, only radioBtn_dayFirst is
    // reported. The message then ends in the form package:id/radioBtn_dayFirst.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
