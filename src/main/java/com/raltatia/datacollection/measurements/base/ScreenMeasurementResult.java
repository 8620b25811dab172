/*
 * Holds screen-on and screen-locked flags as nullable Booleans, writes them as two columns, and
 * turns screenOn into a scheduler event. A static instance created lazily by getInstance holds the
 * last known values, which ScreenMeasurement updates after each reading. A null flag means no
 * reading was taken: it is saved as null and yields no screen event.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

public class ScreenMeasurementResult implements Saveable {

    public Boolean screenOn;
    public Boolean screenLocked;

    /**
     * getInstance creates this on its first call and returns the same object afterwards, unless
     * the public field is reassigned.
     */
    public static ScreenMeasurementResult instance;

    public static ScreenMeasurementResult getInstance() {
        if (instance == null) {
            instance = new ScreenMeasurementResult();
        }
        return instance;
    }

    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        for (SaveableField field : SaveableField.values()) {
            // A null Boolean is passed through as it is, so an unread flag becomes a null column.
            CommonDbUtils.putValue(contentValues, field.getName(), getTypedFieldValue(field));
        }

        return contentValues;
    }

    private Object getTypedFieldValue(SaveableField rawField) {
        SaveableField field = (SaveableField) rawField;

        switch (field) {
            case SCREEN_ON:
                return screenOn;
            case SCREEN_LOCKED:
                return screenLocked;
        }

        return null;
    }


    @Override
    public String toString() {
        // The Object identity string from super.toString() tells separate instances apart in the
        // output, such as the shared instance and a per-measurement one.
        return "ScreenMeasurementResult {Reference: " + super.toString() + " , mIsScreenOn=" + screenOn + " , mIsScreenLocked=" + screenLocked + '}';
    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        ScheduleManagerEvents result;
        // An unread screen state yields EMPTY instead of being treated as SCREEN_OFF.
        if (screenOn == null){
            return ScheduleManagerEvents.EMPTY;
        }

        // Only screenOn decides the event; for example, a screen that is on and locked still
        // yields SCREEN_ON.
        result = screenOn ? ScheduleManagerEvents.SCREEN_ON : ScheduleManagerEvents.SCREEN_OFF;
        return result;
    }

    public enum SaveableField implements DbField {

        SCREEN_ON(3000000, Boolean.class),
        SCREEN_LOCKED(3007000, Boolean.class),
        ;

        public final int version;
        public final Class type;

        SaveableField(int version, Class type) {
            this.type = type;
            this.version = version;
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public int getVersionAdded() {
            return version;
        }

        @Override
        public Class getType() {
            return type;
        }
    }
}
