/*
 * Maps a scalar pressure reading onto two columns, the value and the accuracy inherited from
 * SensorMeasurementResult. The base class's fillContentValues iterates getDbFields and calls
 * getFieldValue for each constant.
 */
package com.raltatia.datacollection.measurements.base;

import com.raltatia.sdk.current.common.utils.DbField;

public class PressureMeasurementResult extends SensorMeasurementResult {
    @Override
    public DbField[] getDbFields() {
        return PressureDbField.values();
    }

    @Override
    public Object getFieldValue(DbField rawField) {
        // Only PressureDbField constants may be passed; on the fillContentValues path they come
        // from getDbFields, so the cast holds.
        PressureDbField field = (PressureDbField) rawField;
        switch (field) {
            case PRESSURE:
                return value;
            case PRESSURE_ACC:
                return accuracy;
        }

        // Reached only by a constant without a case, which is then saved as null.
        return null;
    }

    public enum PressureDbField implements DbField {

        PRESSURE(3000000, Float.class),
        PRESSURE_ACC(3000000, Integer.class),
        ;

        public final int version;
        public final Class type;

        PressureDbField(int version, Class type) {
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
