/*
 * Builds and drives a reminder page. The page shows a list of saved reminders and a form to create
 * or edit one with a title, a date and time, and one of seven palette colours. Each saved reminder
 * is backed by an AlarmManager broadcast to ReminderBroadcastReceiver, keyed by the reminder id.
 * getRootView inflates the layout once into static fields shared by every instance, wires the
 * list, buttons, text input and colour boxes, and then returns the cached root until
 * aftercallDestroyed or onDarkModeChanged clears it. showRemindersUi and showCreateNewUi switch
 * between the list and the form, and isEditing with editingReminder decides whether save replaces
 * a reminder or adds a new one.
 */
package com.calldorado.ui.shared_wic_aftercall.viewpager.pages.reminder_page;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.Logger;
import core.LocalizedStrings;

import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.android.databinding.CdoViewpageReminderBinding;
import com.calldorado.configs.KeyboardConfig;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.ViewCallback;
import com.calldorado.ui.data_models.ColorCustomization;
import com.calldorado.ui.shared_wic_aftercall.viewpager.CalldoradoFeatureView;
import com.calldorado.ui.views.CdoEdgeEffectFactory;
import com.calldorado.ui.views.checkbox.RoundedCheckBox;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.ViewUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class ReminderFeatureView extends CalldoradoFeatureView {

    /**
     * Static, so one inflated layout is shared by all instances; a null value tells getRootView to
     * inflate and wire everything again.
     */
    static ConstraintLayout rootLayout;
    public static final String TAG = "imr";
    /**
     * Static like rootLayout and replaced on each inflation, so listeners and helper methods
     * always reach the most recently inflated views.
     */
    static CdoViewpageReminderBinding binding;
    Context context;
    /**
     * Palette whose index i belongs to the i-th entry of colorCheckBoxes; reminders store the
     * colour int itself, and edit mode maps it back to a box by searching this array.
     */
    public static int[] colors = {Color.parseColor("#3861ca"), Color.parseColor("#8ed9c7"), Color.parseColor
            ("#c3d472"), Color.parseColor("#f4b97a"), Color.parseColor("#e37a7a"), Color.parseColor
            ("#c19ad7"), Color.parseColor("#6881c4")};
    /**
     * The colour box currently chosen in the form; save turns it into a colour through its
     * position in colorCheckBoxes.
     */
    RoundedCheckBox selectedCheckBox;
    ArrayList<RoundedCheckBox> colorCheckBoxes = new ArrayList<>();
    ColorCustomization colorCustomization;
    Drawable activeBackground;
    ReminderAdapter adapter;
    /**
     * Scratch reference reused for each button background; after getRootView it holds the create
     * button's background.
     */
    GradientDrawable backgroundDrawable;
    Drawable inactiveBackground;
    private RecyclerView.LayoutManager layoutManager;
    Calendar calendar;
    ViewCallback calendarView;

    InputMethodManager inputMethodManager;
    /**
     * Reminder loaded into the form by a list tap; it is only meaningful while isEditing is true
     * and is nulled by resetNewReminderLayout and showRemindersUi.
     */
    Reminder editingReminder;
    boolean isEditing = false;
    ReminderList reminders;
    /**
     * Alarm-cancelling task of the most recent delete, kept so a later delete can run it early.
     */
    Runnable pendingRemoval;
    Handler handler;


    public ReminderFeatureView(Context context) {
        super(context);

        this.context = context;
        // Colours are read once here, so getRootView styles views with the customization that was
        // current at construction.
        this.colorCustomization = CalldoradoApplication.getInstance(context).getColorCustomization();
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void aftercallDestroyed() {
        Logger.log(TAG, "aftercallDestroyed: ");
        super.aftercallDestroyed();
        // Clearing the shared root makes the next getRootView call build a fresh layout instead of
        // reusing views from the ended call screen.
        rootLayout = null;
    }

    @Override
    public boolean isActionTab() {
        return false;
    }


    @Override
    public View getRootView() {
        // Everything inside this block runs only on first use or after the root was cleared; later
        // calls skip straight to the aftercall height adjustment.
        if (rootLayout == null) {
            Logger.log(TAG, "getView: ");
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            binding = (CdoViewpageReminderBinding) DataBindingUtil.inflate(inflater,
                    R.layout.cdo_viewpage_reminder, null, false);

                // The reminder list is recreated on every inflation and handed to the adapter
                // below, so list and adapter share one backing object.
                reminders = new ReminderList(context, "cdo_reminders_list");
                calendar = Calendar.getInstance();
                rootLayout = binding.rootContainer;


                binding.createButton.setText(LocalizedStrings.getInstance(context).newReminderText);
                binding.saveButton.setText(LocalizedStrings.getInstance(context).saveText);

                // Starts in list mode, with the form, picker and save/cancel buttons hidden.
                showRemindersUi();

                binding.titleInput.setHorizontallyScrolling(true);

                // Alpha 95 out of 255 gives the hint roughly 37% opacity of the text colour.
                binding.titleInput.setHintTextColor(ColorUtils.setAlphaComponent(
                        colorCustomization.getTextColor(), 95));
                binding.titleInput.setTextColor(colorCustomization.getTextColor());

                colorCustomization.getBackgroundColor();
                int text_color = colorCustomization.getButtonTextColor();

                //Button Colors
                binding.cancelButton.setBackgroundResource(R.drawable.cdo_button_with_border);
                // The cast assumes the resource just set is a shape drawable; setColor then fills
                // it with the background colour while the stroke carries the accent colour.
                backgroundDrawable = (GradientDrawable) binding.cancelButton.getBackground();
                binding.cancelButton.setStrokeColor(colorCustomization.getAccentColor(context));
                backgroundDrawable.setColor(colorCustomization.getBackgroundColor());

                binding.saveButton.setBackgroundResource(R.drawable.cdo_rounded_corners_btn);
                backgroundDrawable = (GradientDrawable) binding.saveButton.getBackground();
                backgroundDrawable.setColor(colorCustomization.getAccentColor(context));

                //Button Text Colors
                binding.cancelButton.setTextColor(colorCustomization.getAccentColor(context));
                binding.saveButton.setTextColor(text_color);
                binding.createButton.setTextColor(text_color);

                //mainBtnn Colors
                binding.createButton.setBackgroundResource(R.drawable.cdo_rounded_corners_btn);
                backgroundDrawable = (GradientDrawable) binding.createButton.getBackground();
                backgroundDrawable.setColor(CalldoradoApplication.getInstance(context).getColorCustomization().getAccentColor(context));
                binding.createButton.setBackgroundDrawable(backgroundDrawable);


                binding.titleInput.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Configs are refreshed on every touch so the keyboard auto-show setting
                        // read next reflects the current value.
                        CalldoradoApplication.getInstance(context).getConfigs().refresh();
                        // With auto-show enabled and an empty field, any touch action requests the
                        // keyboard; only otherwise does the lift-to-clear check below apply.
                        if (KeyboardConfig.isAutoShowEnabled(context) && TextUtils.isEmpty(binding.titleInput.getText
                                ().toString())) {
                            Logger.log(TAG, "onTouch: Getting focus");
                            getKeyboard();

                        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if (!TextUtils.isEmpty(binding.titleInput.getText().toString())) {
                                // When the finger lifts and the X within the field is at or beyond
                                // 40 dp left of the field's right edge, the text is cleared.
                                if (motionEvent.getX() >= (binding.titleInput.getWidth() -
                                        CustomizationUtil.dpToPx(context, 40))) {
                                    binding.titleInput.setText("");
                                }
                            }
                        }
                        // Returning false leaves the event unconsumed, so the field still gets
                        // focus and cursor handling as usual.
                        return false;
                    }
                });


                binding.titleInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence text, int start, int before, int count) {

                        Logger.log(TAG, "onTextChanged: ");

                        // Non-empty text shows a clear button tinted with the text colour and the
                        // fully opaque edit icon; empty text shows the faded icon and hides the
                        // button with INVISIBLE, which keeps its layout space.
                        if (text != null && text.length() > 0) {
                            binding.clearTextButton.setVisibility(View.VISIBLE);
                            Drawable drawable = DrawableCompat.wrap(AppCompatResources
                                    .getDrawable(context, R.drawable.ic_clear_text));
                            DrawableCompat.setTint(drawable, colorCustomization.getTextColor());
                            binding.clearTextButton.setImageDrawable(drawable);
                            binding.editIconView.setBackgroundDrawable(activeBackground);
                        } else if (text != null && text.length() == 0) {
                            binding.editIconView.setBackgroundDrawable(inactiveBackground);
                            binding.clearTextButton.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });


                layoutManager = new LinearLayoutManager(context);
                binding.remindersRecyclerView.setLayoutManager(layoutManager);


                adapter = new ReminderAdapter(context, reminders, new ReminderAdapter.ReminderActionListener() {
                    @Override
                    public void onDeleteClicked(int position) {
                        // The reminder is captured before removal because the runnable needs its
                        // id after the position has shifted.
                        final Reminder item = reminders.get(position);
                        // Marking it notified is the condition the delayed runnable checks; the
                        // runnable cancels the alarm only if the flag is still set when it runs.
                        item.markNotified();

                        if (handler != null) {
                            // A second delete within 5100 ms runs the earlier delayed runnable at
                            // once, so the earlier deletion's alarm is still cancelled.
                            handler.removeCallbacks(pendingRemoval);
                            pendingRemoval.run();
                        }

                        // The PendingIntent is rebuilt with the same receiver class and the
                        // reminder id as request code; extras do not take part in matching, so it
                        // matches the one from scheduleAlarm and cancel removes that alarm.
                        pendingRemoval = () -> {
                            if (item.isNotified()) {
                                AlarmManager alarmManager = (AlarmManager) context
                                        .getSystemService(Context.ALARM_SERVICE);

                                Intent intent = new Intent(context, ReminderBroadcastReceiver
                                        .class);

                                PendingIntent pendingIntent = PendingIntent
                                        .getBroadcast(context, item.getId(),
                                                intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                alarmManager.cancel(pendingIntent);
                            }
                        };

                        // A new Handler is created per delete, so handler is non-null from the
                        // first delete onward and the early-run branch above fires on every later
                        // delete.
                        handler = new Handler();
                        handler.postDelayed(pendingRemoval, 5100);

                        // The row disappears immediately while the alarm cancellation waits 5100
                        // ms.
                        reminders.removeAt(position);
                        adapter.notifyItemRemoved(position);
                        if (calendarView != null) {
                            calendarView.adjustHeight(reminders, adapter);
                        }
                    }

                    @Override
                    public void onItemClicked(int position) {

                        // Puts the form into edit mode; save checks this flag to replace the
                        // reminder instead of adding one.
                        isEditing = true;
                        editingReminder = reminders.get(position);
                        calendar.setTimeInMillis(editingReminder.getDate());
                        Logger.log(TAG, "onEditClicked: " + editingReminder.getDate());
                        binding.dateTimePicker.setDate(editingReminder.getDate());
                        binding.titleInput.setText(editingReminder.getTitle());

                        // Finds the palette index of the stored colour. A colour not in colors
                        // leaves index at -1, so get throws, the catch logs it, and
                        // selectedCheckBox keeps its previous value.
                        try {

                            int index = -1;
                            for (int i = 0; i < colors.length; i++) {
                                if (colors[i] == editingReminder.getColor()) {
                                    index = i;
                                    break;
                                }
                            }
                            selectedCheckBox = colorCheckBoxes.get(index);
                        } catch (Exception e) {
                            Logger.log(TAG, "setupRecyclerView: " + e.getMessage());
                        }
                        // showCreateNewUi sets the picker again from editingReminder, which is
                        // still set at this point.
                        showCreateNewUi();
                    }
                });

                binding.remindersRecyclerView.setAdapter(adapter);
                // In the aftercall the list may grow to 10000 px; elsewhere it is held to 100 px.
                if (isAftercall) {
                    binding.remindersRecyclerView.setMaxHeight(10000);
                } else {
                    binding.remindersRecyclerView.setMaxHeight(100);
                }

                // An empty list is hidden; saving a new reminder makes it visible again.
                if (adapter.getItemCount() == 0) {
                    binding.remindersRecyclerView.setVisibility(View.GONE);
                }


                binding.remindersRecyclerView.addItemDecoration(new SpacingItemDecoration(CustomizationUtil
                .convertDpToPixel(8, context)));

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    binding.remindersRecyclerView.setEdgeEffectFactory(new CdoEdgeEffectFactory());
                }
                binding.saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Edit path: the reminder is updated in place, its old alarm cancelled and
                        // a new one scheduled for the new date, title and colour.
                        if (isEditing) {
                            isEditing = false;
                            editingReminder.setDate(binding.dateTimePicker.getDate());
                            Logger.log(TAG, "onClick: " + binding.dateTimePicker.getDate());

                            // indexOf maps the chosen box to its palette index; for example, the
                            // third box gives index 2 and so colors[2].
                            editingReminder.setColor(colors[colorCheckBoxes.indexOf
                                    (selectedCheckBox)]);
                            editingReminder.setTitle(binding.titleInput.getText().toString());
                            reminders.replaceAt(reminders.indexOf(editingReminder), editingReminder);
                            adapter.notifyItemChanged(reminders.indexOf(editingReminder));

                            AlarmManager alarmManager = (AlarmManager) context.getSystemService
                                    (Context.ALARM_SERVICE);
                            Intent intent = new Intent(context, ReminderBroadcastReceiver.class);

                            PendingIntent pendingIntent = PendingIntent
                                    .getBroadcast(context, editingReminder.getId(),
                                            intent, PendingIntent.FLAG_UPDATE_CURRENT);

                            // Cancelling first drops the old alarm; scheduleAlarm then registers
                            // the new one under the same id, with FLAG_UPDATE_CURRENT carrying the
                            // new title extra.
                            alarmManager.cancel(pendingIntent);
                            scheduleAlarm(editingReminder);
                            // Resetting before showRemindersUi clears the form and editingReminder
                            // so the next open starts blank.
                            resetNewReminderLayout();
                            showRemindersUi();

                        } else {
                            Logger.log(TAG, "Clicked on Reminder???");
                            // An empty title is replaced by the localized default before the
                            // reminder is built.
                            if (TextUtils.isEmpty(binding.titleInput.getText().toString())) {
                                binding.titleInput.setText(LocalizedStrings.getInstance(context).defaultReminderTitle);
                            }

                            // Falls back to the first box, the first palette colour, when no
                            // colour was chosen.
                            if (selectedCheckBox == null) {
                                selectedCheckBox = colorCheckBoxes.get(0);
                            }

                            Logger.log(TAG, "saveNewReminder: " + binding.dateTimePicker.getDate());


                            // The random id also serves as the alarm's PendingIntent request code,
                            // so distinct ids keep each reminder's alarm separate.
                            Reminder reminder = new Reminder(binding.titleInput.getText().toString(),
                                    binding.dateTimePicker.getDate(), colors[colorCheckBoxes.indexOf
                                    (selectedCheckBox)],
                                    generateReminderId());

                            adapter.addItem(reminder);
                            binding.remindersRecyclerView.setVisibility(View.VISIBLE);

                            // Scrolls to position 0 after adding.
                            binding.remindersRecyclerView.smoothScrollToPosition(0);
                            scheduleAlarm(reminder);
                            resetNewReminderLayout();
                            showRemindersUi();

                            if (isAftercall) {
                                InputMethodManager imm = (InputMethodManager) context
                                        .getApplicationContext()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(binding.rootContainer.getWindowToken(), 0);
                            }

                        }

                        // The catch covers rootLayout being null after aftercallDestroyed or a
                        // dark-mode change has cleared it.
                        try {
                            inputMethodManager.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
                        } catch (Exception e) {
                            Logger.log(TAG, "onClick: " + e.getMessage());
                        }

                    }
                });

                binding.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the aftercall variant reports the cancel click to stats.
                        if (isAftercall) {
                            StatsReceiver.broadCastWicClickEvent(context,
                                    "aftercall_click_reminder_cancel");
                        }

                        try {
                            inputMethodManager.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
                        } catch (Exception e) {
                            Logger.log(TAG, "onClick: " + e.getMessage());
                        }

                        // Leaving edit mode here ensures a later save from a new form does not
                        // overwrite the last edited reminder.
                        isEditing = false;
                        resetNewReminderLayout();
                        showRemindersUi();

                        if (isAftercall) {
                            InputMethodManager imm = (InputMethodManager) context
                                    .getApplicationContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(binding.rootContainer.getWindowToken(), 0);
                        }

                    }
                });


                // Box order must match the order of colors: box 1 is index 0, through box 7 at
                // index 6. Clearing first avoids duplicates when the layout is inflated again.
                colorCheckBoxes.clear();
                colorCheckBoxes.add(binding.colorCheckBox1);
                colorCheckBoxes.add(binding.colorCheckBox2);
                colorCheckBoxes.add(binding.colorCheckBox3);
                colorCheckBoxes.add(binding.colorCheckBox4);
                colorCheckBoxes.add(binding.colorCheckBox5);
                colorCheckBoxes.add(binding.colorCheckBox6);
                colorCheckBoxes.add(binding.colorCheckBox7);


            binding.createButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isEditing = false;
                    // A new reminder starts with the first colour preselected, so the colour click
                    // listener always has a previous box to uncheck.
                    selectedCheckBox = colorCheckBoxes.get(0);
                    showCreateNewUi();

                    if (isAftercall) {
                        StatsReceiver.broadCastAfterCallClickEvent(context, "ac_reminder_create");
                    }
                }
            });

            // Removing the transformation method, such as all-caps, shows the localized label
            // exactly as given.
            binding.createButton.setTransformationMethod(null);

            // Keeps calendar in step with every date the picker reports.
            binding.dateTimePicker.setOnDateChangeListener(this::setCalendarTime);

            Drawable inactiveEditIcon =
                    AppCompatResources.getDrawable(context, R.drawable.cdo_ic_edit);
            ViewUtil.changeDrawableColor(inactiveEditIcon, colorCustomization.getTextColor());

            // Two drawables are kept so the inactive icon can be faded to alpha 95 while the
            // active one stays at full opacity 255.
            Drawable activeEditIcon = ViewUtil.cloneDrawable(inactiveEditIcon,
                    colorCustomization.getTextColor());

            inactiveEditIcon.setAlpha(95);
            activeEditIcon.setAlpha(255);

            inactiveBackground = inactiveEditIcon;
            activeBackground = activeEditIcon;

            binding.editIconView.setBackgroundDrawable(inactiveBackground);

            // Sets the picker to 30 minutes ahead and clears the title before the form is first
            // shown.
            resetNewReminderLayout();
        }

        // Runs on every call, including when the cached root is reused, so the aftercall height
        // limit is reapplied.
        if (isAftercall) {
            binding.remindersRecyclerView.setMaxHeight(10000);
            rootLayout.invalidate();
        }

        return rootLayout;
    }

    @Override
    public void onDarkModeChanged(boolean darkModeEnabled) {
        super.onDarkModeChanged(darkModeEnabled);
        // Dropping the root forces the next getRootView call to re-inflate, so colours are read
        // again for the new mode.
        rootLayout = null;
    }

    @Override
    public Drawable getIcon() {
        return AppCompatResources.getDrawable(context, R.drawable.cdo_ic_reminder);
    }


    private void setCalendarTime(long time) {
        calendar.setTimeInMillis(time);
    }

    /**
     * Clears the form for the next use. selectedCheckBox is only unchecked, not nulled, so a later
     * new save without a colour click reuses it instead of falling back to the first box.
     */
    final void resetNewReminderLayout() {
        Logger.log(TAG, "resetNewReminderLayout: ");
        binding.titleInput.setText("");
        editingReminder = null;
        // 1000 * 60 * 30 = 1,800,000 ms, so the default time is 30 minutes from now.
        binding.dateTimePicker.setDate(System.currentTimeMillis() + 1000 *
                60 * 30);
        calendar = Calendar.getInstance();
        if (selectedCheckBox != null) {
            selectedCheckBox.setChecked(false);
        }
    }

    /**
     * Draws ids in 0..99999 and retries until none of the adapter's current items has the same id;
     * null items are skipped.
     */
    final int generateReminderId() {
        boolean isUnique;
        int id = 0;
        do {
            isUnique = true;
            id = new Random().nextInt(100000);

            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItem(i) != null && adapter.getItem(i).getId() == id) {
                    isUnique = false;
                    break;
                }
            }

        } while (!isUnique);

        return id;
    }

    /**
     * List mode: hides the title field, form, picker and both action buttons, and drops any
     * reminder being edited.
     */
    final void showRemindersUi() {
        Logger.log(TAG, "showRemindersUi");
        editingReminder = null;
        binding.titleInput.setVisibility(View.GONE);
        binding.remindersContainer.setVisibility(View.VISIBLE);
        binding.newReminderContainer.setVisibility(View.GONE);
        binding.saveButton.setVisibility(View.GONE);
        binding.cancelButton.setVisibility(View.GONE);
        binding.dateTimePicker.setVisibility(View.GONE);
    }

    /**
     * Form mode. Each box is restyled on every call, with the inner colour taken from colors at
     * the box's own position.
     */
    final void showCreateNewUi() {
        Logger.log(TAG, "showCreateNewUi");
        binding.dateTimePicker.setVisibility(View.VISIBLE);
        binding.remindersContainer.setVisibility(View.GONE);
        binding.newReminderContainer.setVisibility(View.VISIBLE);
        binding.saveButton.setVisibility(View.VISIBLE);
        binding.cancelButton.setVisibility(View.VISIBLE);
        binding.saveButton.setText(LocalizedStrings.getInstance(context).saveText);

        for (RoundedCheckBox colorCheckBox : colorCheckBoxes) {
            colorCheckBox.setInverted(true);
            colorCheckBox.setStrokeWidth(CustomizationUtil.dpToPx(context, 2));
            colorCheckBox.setInnerSizeFactor(0.9f);
            colorCheckBox.setInnerColor(colors[colorCheckBoxes.indexOf(colorCheckBox)]);
            colorCheckBox.setStrokeColor(colorCustomization.getTextColor());
            colorCheckBox.setOnClickListener(colorClickListener);
        }
        // Restores the check mark for a colour preselected by the create button or by a list tap.
        if (selectedCheckBox != null) {
            Logger.log(TAG, "showCreateNewUi: selectedColor!=null");
            selectedCheckBox.setChecked(true);
        }

        // Edit mode shows the stored date; a new reminder starts 30 minutes ahead.
        if (editingReminder != null) {
            binding.dateTimePicker.setDate(editingReminder.getDate());
        } else {
            binding.dateTimePicker.setDate(System.currentTimeMillis() + 1000 *
                    60 * 30);
        }
    }


    /**
     * Registers a one-shot wall-clock alarm at the reminder's date that wakes the device and
     * broadcasts the title and id to ReminderBroadcastReceiver.
     */
    final void scheduleAlarm(Reminder reminder) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context
                .ALARM_SERVICE);
        Intent intent = new Intent(context, ReminderBroadcastReceiver.class);
        intent.putExtra("reminder_content", reminder.getTitle());
        intent.putExtra("reminder_id", reminder.getId());

        // The reminder id as request code gives each reminder its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes the extras if a matching one already exists.
        PendingIntent pendingIntent = PendingIntent
                .getBroadcast(context, reminder.getId(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        // From API 23, setAndAllowWhileIdle lets the alarm fire during Doze; older versions use
        // plain set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, reminder.getDate(),
                    pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, reminder.getDate(), pendingIntent);
        }
    }

    /**
     * Single-choice behaviour across the seven boxes: unchecks the previous box and checks the
     * tapped one. It relies on selectedCheckBox being set before the form is shown.
     */
    View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedCheckBox.setChecked(false);
            selectedCheckBox = (RoundedCheckBox) v;
            selectedCheckBox.setChecked(true);

        }
    };

}
