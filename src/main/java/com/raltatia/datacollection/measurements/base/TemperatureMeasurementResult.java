/*
 * Maps the reading and accuracy held by SensorMeasurementResult onto two database columns,
 * TEMPERATURE and TEMPERATURE_ACC. getDbFields lists the columns and getFieldValue returns the
 * stored value for each one.
 */
package com.raltatia.datacollection.measurements.base;

import com.raltatia.sdk.current.common.utils.DbField;

public class TemperatureMeasurementResult extends SensorMeasurementResult {

    public enum TemperatureDbField implements DbField {
        TEMPERATURE(3000000, Float.class),
        TEMPERATURE_ACC(3000000, Integer.class),
        ;

        public final int version;
        public final Class type;

        TemperatureDbField(int version, Class type) {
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
    public Object getFieldValue(DbField field) {
        // The cast assumes only TemperatureDbField constants are passed in; a DbField of any other
        // enum type throws ClassCastException here.
        switch ((TemperatureDbField) field) {
            case TEMPERATURE:
                return value;
            case TEMPERATURE_ACC:
                return accuracy;
        }

        return null;
    }

    @Override
    public DbField[] getDbFields() {
        return TemperatureDbField.values();
    }
}
