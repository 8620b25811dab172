/*
 * Saves a significant-motion result as two columns: a flag that is always written as false, and
 * the detection duration. The duration arrives through setDuration from MeasurementDuration.
 * fillContentValues reads it back and writes each SaveableField in declaration order.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

/**
 * Represents the result of the Significant Motion measurement.
 *
 */
public class SignificantMotionMeasurementResult implements Saveable, MeasurementDuration {

    /**
     * Stays 0 until setDuration is called, and is written unchanged to SIG_MOTION_DETECT_DUR.
     */
    public long duration;

    public static SignificantMotionMeasurementResult instance;

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        for (SaveableField field : SaveableField.values()) {
            String fieldName = field.getName();

            Object fieldValue = null;
            switch (field) {
                case SIG_MOTION_OCC:
                    fieldValue = false; // saveable value is always false
                    break;

                case SIG_MOTION_DETECT_DUR:
                    fieldValue = duration;
                    break;
            }

            CommonDbUtils.putValue(contentValues, fieldName, fieldValue);
        }

        return contentValues;
    }

    public enum SaveableField implements DbField {
        SIG_MOTION_OCC(3000000, Boolean.class),
        SIG_MOTION_DETECT_DUR(3000000, Long.class);

        public final int version;

        public final Class type;

        SaveableField(int version, Class type) {

            this.type = type;
            this.version = version;
        }

        @Override
        public String getName() {
            // The constant name serves as the column name.
            return name();
        }

        @Override
        public Class getType() {
            return type;
        }

        @Override
        public int getVersionAdded() {
            return version;
        }
    }

    /**
     * @return never returns null
     */
    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        return ScheduleManagerEvents.EMPTY;
    }
}
