package com.calldorado.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.calldorado.ui.views.BorderedButton;
import com.calldorado.ui.views.DateTimePickerView;
import com.calldorado.ui.views.MaxHeightRecyclerView;
import com.calldorado.ui.views.checkbox.RoundedCheckBox;

/**
 * Data-binding base for cdo_viewpage_reminder, the reminder page; CdoViewpageReminderBindingImpl is
 * the concrete class.
 */
public abstract class CdoViewpageReminderBinding extends ViewDataBinding {
  @NonNull public final ConstraintLayout rootContainer;
  @NonNull public final LinearLayout remindersContainer;
  @NonNull public final MaxHeightRecyclerView remindersRecyclerView;
  @NonNull public final Button createButton;
  @NonNull public final LinearLayout newReminderContainer;
  @NonNull public final View editIconView;
  @NonNull public final EditText titleInput;
  @NonNull public final ImageView clearTextButton;
  @NonNull public final RoundedCheckBox colorCheckBox1;
  @NonNull public final RoundedCheckBox colorCheckBox2;
  @NonNull public final RoundedCheckBox colorCheckBox3;
  @NonNull public final RoundedCheckBox colorCheckBox4;
  @NonNull public final RoundedCheckBox colorCheckBox5;
  @NonNull public final RoundedCheckBox colorCheckBox6;
  @NonNull public final RoundedCheckBox colorCheckBox7;
  @NonNull public final DateTimePickerView dateTimePicker;
  @NonNull public final BorderedButton cancelButton;
  @NonNull public final Button saveButton;

  protected CdoViewpageReminderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootContainer, LinearLayout remindersContainer,
      MaxHeightRecyclerView remindersRecyclerView, Button createButton,
      LinearLayout newReminderContainer, View editIconView, EditText titleInput,
      ImageView clearTextButton, RoundedCheckBox colorCheckBox1, RoundedCheckBox colorCheckBox2,
      RoundedCheckBox colorCheckBox3, RoundedCheckBox colorCheckBox4, RoundedCheckBox colorCheckBox5,
      RoundedCheckBox colorCheckBox6, RoundedCheckBox colorCheckBox7,
      DateTimePickerView dateTimePicker, BorderedButton cancelButton, Button saveButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootContainer = rootContainer;
    this.remindersContainer = remindersContainer;
    this.remindersRecyclerView = remindersRecyclerView;
    this.createButton = createButton;
    this.newReminderContainer = newReminderContainer;
    this.editIconView = editIconView;
    this.titleInput = titleInput;
    this.clearTextButton = clearTextButton;
    this.colorCheckBox1 = colorCheckBox1;
    this.colorCheckBox2 = colorCheckBox2;
    this.colorCheckBox3 = colorCheckBox3;
    this.colorCheckBox4 = colorCheckBox4;
    this.colorCheckBox5 = colorCheckBox5;
    this.colorCheckBox6 = colorCheckBox6;
    this.colorCheckBox7 = colorCheckBox7;
    this.dateTimePicker = dateTimePicker;
    this.cancelButton = cancelButton;
    this.saveButton = saveButton;
  }
}
