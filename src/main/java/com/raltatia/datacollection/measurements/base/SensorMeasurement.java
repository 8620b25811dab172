/*
 * Takes a single reading from one Android sensor type chosen by the subclass, fills the result's
 * value and accuracy from the first event, and then unregisters. The listening flag guards both
 * ends: perform registers only when the flag flips from false to true, and stopListening
 * unregisters only when it flips from true to false. Readings arrive in onSensorChanged, and
 * retrieveResult stops listening, notifies finish listeners and returns the result whether or not
 * an event arrived.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SensorMeasurement extends AbstractFinishListenable implements SingleMeasurement, SensorEventListener {

    /**
     * True while registered with the sensor manager; compareAndSet lets start and stop each run at
     * most once per cycle, even across threads.
     */
    public final AtomicBoolean listening = new AtomicBoolean(false);
    public SensorManager sensorManager;
    public SensorMeasurementResult result;

    /**
     * The subclass supplies the result object, which is reused across performs and overwritten by
     * each reading.
     */
    public SensorMeasurement(SensorMeasurementResult result) {
        this.result = result;
    }

    public abstract int getSensorType();

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return null;
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        // A perform call made while already listening does nothing, so the listener is not
        // registered a second time.
        if (listening.compareAndSet(false, true)) {
            sensorManager = (SensorManager) RaltaTiaNdcSdk.appContext.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);

            boolean sensorStarted = false;

            if (sensorManager != null) {

                Sensor sensor = sensorManager.getDefaultSensor(getSensorType());
                if (sensor != null) {
                    // registerListener returns false when registration fails, and that value
                    // decides below whether the flag is reset.
                    sensorStarted = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                }
            }
            // The flag is reset so that a later perform can try again when the manager, the sensor
            // or the registration was unavailable.
            if (!sensorStarted)
                listening.set(false);
        }
    }

    @Override
    public Saveable retrieveResult() {
        // If no event arrived first, the result keeps its earlier or default values, for example
        // 0.0 for a new result.
        stopListening();
        notifyFinished();
        return result;
    }

    public final void stopListening() {
        if (listening.compareAndSet(true, false)) {
            // The manager is looked up again if perform never set it.
            if (sensorManager == null) {
                sensorManager = (SensorManager) RaltaTiaNdcSdk.appContext.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            }

            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            } else {
                // The flag is restored when no manager could be found, so a later stopListening
                // can still try to unregister.
                listening.set(true);
            }
        }
    }

    /**
     * @param accuracy The new accuracy of this sensor, one of
     *         {@code SensorManager.SENSOR_STATUS_*}
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        String desc = "onAccuracyChanged() called with: sensor = [" + sensor + "], accuracy = [" + accuracy + "]";
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        String desc = "onSensorChanged() called with: event = [" + event + "]";

        result.accuracy = event.accuracy;
        // Only the first array element is used; an empty values array stores 0.0.
        result.value = event.values.length > 0 ? event.values[0] : 0.0f;
        // Stopping after the first event makes this a one-shot reading.
        stopListening();
    }
}
