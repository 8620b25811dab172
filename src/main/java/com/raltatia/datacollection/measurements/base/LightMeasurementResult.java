package com.raltatia.datacollection.measurements.base;

import com.raltatia.sdk.current.common.utils.DbField;

public class LightMeasurementResult extends SensorMeasurementResult {

    @Override
    public Object getFieldValue(DbField f) {
        // The cast throws ClassCastException for any DbField outside LightSaveableField. Callers
        // must pass fields from getDbFields.
        switch ((LightSaveableField) f) {
            case LIGHT:
                return value;
            case LIGHT_ACC:
                return accuracy;
            default:
                // Every constant has a case, so this only serves constants added without one.
                return null;
        }
    }

    public enum LightSaveableField implements DbField {

        LIGHT(3000000, Float.class),

        LIGHT_ACC(3000000, Integer.class);

        public final Class type;
        public final int version;

        LightSaveableField(int version, Class type) {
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
            return this.name();
        }
    }

    @Override
    public DbField[] getDbFields() {
        // These are the only fields getFieldValue accepts.
        return LightSaveableField.values();
    }
}
