/*
 * Base for single-value sensor results, holding a float value and a float accuracy that
 * SensorMeasurement fills. Subclasses name their columns through getDbFields and map each one to
 * value or accuracy in getFieldValue; fillContentValues iterates those fields in order and stores
 * each value under its name. Sensor results raise no scheduler event.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.io.Serializable;

public abstract class SensorMeasurementResult implements Saveable, ScalarSensorResult, Serializable {
    public float value;
    public float accuracy;

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        return ScheduleManagerEvents.EMPTY;
    }

    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        for (DbField field : getDbFields()) {
            CommonDbUtils.putValue(contentValues, field.getName(), getFieldValue(field));
        }

        return contentValues;
    }

    /**
     * When called from fillContentValues, this receives only constants from the same subclass's
     * getDbFields.
     */
    public abstract Object getFieldValue(DbField rawField);

    public abstract DbField[] getDbFields();
}
