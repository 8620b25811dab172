/*
 * Ambient-temperature sensor measurement that hands a fresh TemperatureMeasurementResult to
 * SensorMeasurement and supplies the sensor type, the measurement class it reports as, and a
 * required time of 1000.
 */
package com.raltatia.datacollection.measurements.base;

import android.hardware.Sensor;

import com.raltatia.datacollection.measurements.MeasurementManager;

public class TemperatureMeasurement extends SensorMeasurement {

    public TemperatureMeasurement() {
        super(new TemperatureMeasurementResult());
    }

    @Override
    public int getSensorType() {
        return Sensor.TYPE_AMBIENT_TEMPERATURE;
    }

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.TEMPERATURE;
    }

    @Override
    public int getTimeRequired() {
        return 1000;
    }
}
