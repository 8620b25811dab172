/*
 * Builds a modal overlay where the user picks a 24-hour time, then reports the choice to a
 * TimeListener as a millisecond delay and an "HH:MM" label. The constructor stores the context and
 * listener before calling init. init assembles a dimmed full-size frame holding a dialog-coloured
 * vertical container with a title, a TimePicker and a two-button bar. The picker starts at the
 * current hour and minute, and the confirm handler reads the clock again. After the views exist,
 * init styles the picker through one of two API-dependent paths, and the older path recolours
 * internal number pickers through reflection.
 */
package com.calldorado.android.ui.wic;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import app.consent.Localization;

import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.util.AppIconLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Calendar;

/**
 * Overlay layout with a 24-hour time picker and cancel/confirm buttons.
 */
public class TimePickerLayout extends FrameLayout {

    private static final String TAG = "TimePickerLayout";
    private TimePicker timePicker;
    private Context context;
    /**
     * Final and possibly null; both button handlers check it, so with a null listener the buttons
     * do nothing.
     */
    private final TimeListener timeListener;

    public TimePickerLayout(Context context, TimeListener timeListener) {
        super(context);
        this.context = context;
        this.timeListener = timeListener;
        // init reads context and timeListener, so both must be assigned before this call.
        init();
    }

    /**
     * Initialize TimePickerLayout components , orientation and style
     */
    private void init() {
        FrameLayout parentLayout = new FrameLayout(context);
        parentLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Dims whatever lies behind the overlay with black adjusted by AppIconLoader.applyAlpha at
        // 0.5, and the 20dp padding below keeps the dialog away from the screen edges.
        parentLayout.setBackgroundColor(AppIconLoader.applyAlpha(Color.BLACK, 0.5f));
        int padding20 = AppIconLoader.dpToPx(20, context);
        parentLayout.setPadding(padding20, padding20, padding20, padding20);

        LayoutParams containerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centers the wrap-content container vertically inside the padded full-screen frame.
        containerParams.gravity = Gravity.CENTER;

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(XMLAttributes.getInstance(context).getDialogBackgroundColor());

        TextView titleTv = DialogHandler.createTitleView(context, Localization.forDeviceLocale(context).pickTimeLabel);
        titleTv.setTextColor(Color.BLACK);
        container.addView(titleTv);

        LinearLayout.LayoutParams timePickerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timePicker = new TimePicker(context);
        timePicker.setEnabled(true);
        timePicker.setIs24HourView(true);
        Calendar cal = Calendar.getInstance();
        // HOUR_OF_DAY gives 0–23, which matches the 24-hour view. The confirm handler reads the
        // clock again, so the delay is measured from the click, not from when the layout was
        // built.
        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        final int minute = cal.get(Calendar.MINUTE);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        container.addView(timePicker, timePickerParams);


        ViewGroup btnLayout = DialogHandler.createButtonContainer(context);
        btnLayout.addView(DialogHandler.createCancelButton(context));
        btnLayout.addView(DialogHandler.createActionButton(context, Localization.forDeviceLocale(context).sendAction));
        container.addView(btnLayout);

        // The buttons are fetched by index, so this relies on cancel being added first and the
        // send action second; reordering the addView calls above would swap the handlers.
        Button cb = (Button) btnLayout.getChildAt(0);
        Button sb = (Button) btnLayout.getChildAt(1);

        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeListener != null) {
                    timeListener.onCancel();
                }
            }
        });

        sb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker returns Integer objects, and the cast unboxes them to 0–23 hours and
                // 0–59 minutes.
                int selectedHour = (int) timePicker.getCurrentHour();
                int selectedMinute = (int) timePicker.getCurrentMinute();

                DiagnosticLog.info(TAG, "onTimeChanged hourOfDay: " + selectedHour);
                DiagnosticLog.info(TAG, "onTimeChanged minute: " + selectedMinute);

                // Both times are taken as milliseconds since midnight
                Calendar now = Calendar.getInstance();
                long totalCurrentMillis = (now.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000) + (now.get(Calendar.MINUTE) * 60 * 1000);
                long totalPickedMillis = (selectedHour * 60 * 60 * 1000) + (selectedMinute * 60 * 1000);
                String time;
                // Pads each part to two digits, so 9 and 5 give "09:05" and 14 and 7 give "14:07".
                if (selectedHour < 10 && selectedMinute < 10) {
                    time = "0" + selectedHour + ":0" + selectedMinute;
                } else if (selectedHour < 10) {
                    time = "0" + selectedHour + ":" + selectedMinute;
                } else if (selectedMinute < 10) {
                    time = selectedHour + ":0" + selectedMinute;
                } else {
                    time = selectedHour + ":" + selectedMinute;
                }

                // When the picked time is earlier than the current one, a day is added so it means
                // that time tomorrow. For example, confirming at 14:30 gives 52,200,000 and picking
                // 09:05 gives 32,700,000, so the delay is -19,500,000 + 86,400,000. The largest
                // value, 23:59, is 86,340,000, which still fits the int arithmetic used above.
                long totalDelayMillis = totalPickedMillis - totalCurrentMillis;
                if (totalDelayMillis < 0) {
                    totalDelayMillis += 24L * 60 * 60 * 1000;
                }
                DiagnosticLog.debug(TAG, "totalPickedMillis" + totalPickedMillis + ", totalCurrentMillis" + totalCurrentMillis + ", totalDelayMillis " + totalDelayMillis);
                if (timeListener != null) {
                    timeListener.onTimeSet(totalDelayMillis, time);
                }
            }
        });

        // Lollipop and later take the field-listing path; older versions recolour the hour, minute
        // and AM/PM wheels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTimepickerColour();
        } else {
            setTimepickerLegacyColour();

        }
        parentLayout.addView(container, containerParams);
        addView(parentLayout);
    }

    /**
     * Interface definition for a callback to be invoked when this time picker
     * value being selected by user.
     */
    public interface TimeListener {

        /**
         * Called when user click on cancel button
         */
        void onCancel();

        /**
         * Called when the user confirms the picked time.
         *
         * @param totalDelay - delay from the current time in milliseconds
         * @param time       - time value in string format
         */
        void onTimeSet(long totalDelay, String time);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setTimepickerColour() {
        Resources.getSystem().getIdentifier("radial_picker", "id", "android");
        // Sets the picker background to dark gray, then prints each declared TimePicker field's
        // modifiers, type and name to standard output. For the field named mDelegate it also
        // prints the declared fields of that Field object's class. Apart from the background, no
        // colour is changed here.
        timePicker.setBackgroundColor(Color.DKGRAY);

        Field[] fields = TimePicker.class.getDeclaredFields();
        if (fields != null) {
            System.out.printf("%d fields:%n", fields.length);
            for (Field field : fields) {
                System.out.printf("%s %s %s%n",
                        Modifier.toString(field.getModifiers()),
                        field.getType().getSimpleName(),
                        field.getName());

                if (field.getName().equals("mDelegate")) {
                    Field[] thirdLevelFields = field.getClass().getDeclaredFields();

                    for (Field thirdLevelField : thirdLevelFields) {
                        System.out.printf("%s %s %s%n",
                                Modifier.toString(thirdLevelField.getModifiers()),
                                thirdLevelField.getType().getSimpleName(),
                                thirdLevelField.getName());
                    }
                }
            }
        }
    }

    /**
     * Colours the hour, minute and AM/PM number pickers of the legacy TimePicker.
     */
    private void setTimepickerLegacyColour() {
        // Resolves the framework's internal view ids by name; getIdentifier returns 0 when a name
        // is not found.
        int timePickerHour = Resources.getSystem().getIdentifier("hour", "id", "android");
        int timePickerMinute = Resources.getSystem().getIdentifier("minute", "id", "android");
        int timePickerAmPm = Resources.getSystem().getIdentifier("amPm", "id", "android");

        // All three must resolve to NumberPicker views or none is recoloured; a missing view fails
        // instanceof, so this check also guards against null.
        if (timePicker.findViewById(timePickerHour) instanceof NumberPicker &&
                timePicker.findViewById(timePickerMinute) instanceof NumberPicker &&
                timePicker.findViewById(timePickerAmPm) instanceof NumberPicker) {
            NumberPicker h = (NumberPicker) timePicker.findViewById(timePickerHour);
            NumberPicker m = (NumberPicker) timePicker.findViewById(timePickerMinute);
            NumberPicker amPm = (NumberPicker) timePicker.findViewById(timePickerAmPm);
            setNumberpickerTextColour(h);
            setNumberpickerTextColour(m);
            setNumberpickerTextColour(amPm);
        }
    }

    /**
     * An utility method to set Textcolour
     *
     * @param numberPicker NumberPicker object
     */
    private void setNumberpickerTextColour(NumberPicker numberPicker) {
        // A null picker is ignored.
        if (numberPicker != null) {
            int count = numberPicker.getChildCount();

            for (int i = 0; i < count; i++) {
                View child = numberPicker.getChildAt(i);
                // Recolouring is triggered only by the EditText child. The wheel's other rows are
                // drawn with the private Paint, so both must change for the selected and
                // surrounding numbers to match.
                if (child instanceof EditText) {
                    try {
                        // getDeclaredField searches only the runtime class itself. A NumberPicker
                        // subclass, or a platform without this private field, throws
                        // NoSuchFieldException, which is logged and leaves the colours unchanged.
                        Field selectorWheelPaintField = numberPicker.getClass()
                                .getDeclaredField("mSelectorWheelPaint");
                        selectorWheelPaintField.setAccessible(true);
                        ((Paint) selectorWheelPaintField.get(numberPicker))
                                .setColor(Color.DKGRAY);
                        ((EditText) child).setTextColor(Color.DKGRAY);
                        // Forces a redraw so the wheel is painted with the changed Paint.
                        numberPicker.invalidate();
                    } catch (NoSuchFieldException ex) {
                        DiagnosticLog.warnWithException(TAG, "setNumberPickerTextColor", ex);
                    } catch (IllegalAccessException ex) {
                        DiagnosticLog.warnWithException(TAG, "setNumberPickerTextColor", ex);
                    } catch (IllegalArgumentException ex) {
                        DiagnosticLog.warnWithException(TAG, "setNumberPickerTextColor", ex);
                    }
                }
            }
        }
    }
}
