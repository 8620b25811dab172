/*
 * Holds one reflection run's name, time and JSON output and writes them into ContentValues under
 * column names taken from the SaveableField constants.
 */
package com.raltatia.datacollection.measurements.reflection;

import android.content.ContentValues;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

public class ReflectionMeasurementResult implements Saveable {

    /**
     * Each constant's name is its column name; it also carries the value type and the version
     * number getVersionAdded reports.
     */
    public enum SaveableField implements DbField {
        NAME(3057000, String.class),
        TIME(3052000, Long.class),
        REFLECTION(3052000, String.class);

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

    public long time;
    public String name;
    public String reflection;

    @Override
    public ContentValues fillContentValues(ContentValues destination) {
        // Visits every constant in declaration order, picks the matching field and hands name and
        // value to CommonDbUtils.putValue, filling the given destination and returning that same
        // object so calls can be chained.
        for (SaveableField field : SaveableField.values()) {
            String name = field.getName();
            Object value;
            switch (field) {
                // A constant added later without its own case gets null as its value.
                default:
                    value = null;
                    break;
                case TIME:
                    // The long is boxed to a Long here, matching the type declared for TIME.
                    value = time;
                    break;
                case REFLECTION:
                    value = reflection;
                    break;
                case NAME:
                    value = ReflectionMeasurementResult.this.name;
                    break;
            } 

            CommonDbUtils.putValue(destination, name, value);
        }
        return destination;
    }

    @Override
    public String toString() {
        return "ReflectionMeasurementResult{reflection='" + reflection + '\'' + ", time=" + time + ", name='" + name + '\'' + '}';
    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        // No schedule event is tied to this result.
        return null;
    }

}
