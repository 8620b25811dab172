/*
 * Exposes a humidity sensor reading as two database columns, the value and its accuracy, using the
 * value and accuracy fields inherited from the parent result. Both columns carry version 3000000,
 * taken as the schema version they were added in.
 */
package com.raltatia.datacollection.measurements.base;

import com.raltatia.sdk.current.common.utils.DbField;

public class HumidityMeasurementResult extends SensorMeasurementResult {
    /**
     * Column names are the constant names and type gives the stored Java class. A new column needs
     * both a constant here and a case in getFieldValue.
     */
    public enum HumidityDbField implements DbField {
        HUMIDITY(3000000, Float.class),
        HUMIDITY_ACC(3000000, Integer.class);

        public final Class type;
        public final int version;

        HumidityDbField(int version, Class type) {
            this.type = type;
            this.version = version;
        }

        @Override
        public Class getType() {
            return type;
        }

        @Override
        public int getVersionAdded() {
            return version;
        }

        @Override
        public String getName() {
            return name();
        }
    }

    @Override
    public DbField[] getDbFields() {
        return HumidityDbField.values();
    }

    @Override
    public Object getFieldValue(DbField field) {
        // Passing a field from another DbField enum throws ClassCastException at this cast instead
        // of reaching the default branch.
        switch ((HumidityDbField) field) {
            case HUMIDITY:
                return value;
            case HUMIDITY_ACC:
                return accuracy;
            default:
                return null;
        }
    }
}
