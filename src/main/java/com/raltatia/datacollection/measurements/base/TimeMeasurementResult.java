/*
 * Stores one timestamp in a single TIME column and raises no schedule event.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.sql.Time;

public class TimeMeasurementResult implements Saveable {

    public long time;

    /**
     * TIME is declared with java.sql.Time as its column type, but the value written is the raw
     * long held in time.
     */
    public enum SaveableField implements DbField {

        TIME(3000000, Time.class);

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

    @Override
    public ContentValues fillContentValues(ContentValues cv) {
        for (SaveableField field : SaveableField.values()) {
            // Starts as null so any constant not handled below is written as a null column instead
            // of being skipped.
            Long value = null;

            // The long is boxed to Long for putValue.
            if (field == SaveableField.TIME) value = time;

            CommonDbUtils.putValue(cv, field.getName(), value);
        }
        return cv;
    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        return ScheduleManagerEvents.EMPTY;
    }
}
