/*
 * Maps a scalar proximity reading onto a value column and an accuracy column, both taken from the
 * fields of SensorMeasurementResult. The base class drives the save, iterating getDbFields and
 * asking getFieldValue for each constant.
 */
package com.raltatia.datacollection.measurements.base;

import com.raltatia.sdk.current.common.utils.DbField;

public class ProximityMeasurementResult extends SensorMeasurementResult {
    @Override
    public DbField[] getDbFields() {
        return ProximityDbField.values();
    }

    @Override
    public Object getFieldValue(DbField rawField) {
        // The cast needs a ProximityDbField; the base class's fillContentValues only passes
        // constants from getDbFields, which satisfies it.
        ProximityDbField field = (ProximityDbField) rawField;
        switch (field) {
            case PROXIMITY:
                return value;
            case PROXIMITY_ACC:
                return accuracy;
        }

        // Only a constant lacking a case above gets here, and its column is written as null.
        return null;
    }

    /**
     * The enum name is the column key; both columns report the same version value and declare
     * Float as their type.
     */
    public enum ProximityDbField implements DbField {
        PROXIMITY(3025000, Float.class),
        PROXIMITY_ACC(3025000, Float.class);

        public final int version;
        public final Class type;

        ProximityDbField(int version, Class type) {
            this.version = version;
            this.type = type;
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
