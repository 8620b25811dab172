/*
 * Holds call parameters (a direction and two CE strings) in one lazily created shared instance and
 * writes them into ContentValues for storage. fillContentValues walks every SaveableField and puts
 * one column per field under the enum constant's name. The enum also carries each column's type
 * and the version number it was added in.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

public class CallParametersMeasurementResult implements Saveable {

    public static CallParametersMeasurementResult instance;
    public CallDirection callDirection;
    public String ceCode;
    public String ceMsg;

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static CallParametersMeasurementResult getInstance() {
        if (instance==null) {
            instance = new CallParametersMeasurementResult();
        }
        return instance;
    }

    @Override
    public ContentValues fillContentValues(ContentValues values) {
        for (SaveableField saveableField : SaveableField.values()) {
            Object value;
            switch (saveableField) {
                case CALL_DIRECTION:
                    value = callDirection;
                    // A missing direction is replaced by an empty string, while a null CE code or
                    // message is passed through as null.
                    if (value == null) value = "";
                    break;
                case CE_CODE:
                    value = ceCode;
                    break;
                case CE_MSG:
                    value = ceMsg;
                    break;
                // None of the three current constants reaches this branch; a newly added constant
                // without its own case would be written as null.
                default:
                    value = null;
                    break;
            }
            CommonDbUtils.putValue(values, saveableField.getName(), value);
        }
        return values;
    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        return ScheduleManagerEvents.EMPTY;
    }

    public enum CallDirection {
        IN, OUT
    }

    /**
     * Column descriptors for fillContentValues: getName returns the constant name, so renaming a
     * constant renames its database column.
     */
    public enum SaveableField implements DbField {

        CE_CODE(3000000, Long.class),
        CE_MSG(3000000, Long.class),
        CALL_DIRECTION(3013000, String.class);

        public final Class type;
        public final int version;

        SaveableField(int version, Class type) {
            this.type = type;
            this.version = version;
        }

        @Override
        public String getName() {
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

}
