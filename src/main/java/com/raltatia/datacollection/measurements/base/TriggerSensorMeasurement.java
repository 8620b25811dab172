/*
 * Base for one-shot trigger sensors: perform registers a trigger listener on the sensor picked by
 * getSensorType, a timer removes it after 2000 ms, and retrieveResult removes it again, reports
 * completion and returns the subclass's MeasurementDuration as the result. A trigger reaches the
 * result only through getDuration().recordTrigger. The SensorManager field is static, so every
 * instance shares it.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;
import android.os.Build;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

import java.util.Timer;
import java.util.TimerTask;

public abstract class TriggerSensorMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    public static SensorManager sensorManager;
    public Sensor sensor;

    public final TriggerEventListener listener = new TriggerEventListener() {
        @Override
        public void onTrigger(TriggerEvent event) {
            // Each trigger passes 2000 to the duration object.
            getDuration().recordTrigger(2000L);
        }
    };

    public TriggerSensorMeasurement() {

    }

    public abstract int getSensorType();
    public abstract MeasurementDuration getDuration();

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return null;
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        // The trigger sensor calls below need this level, so older devices register nothing and
        // start no timer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }

        // Created lazily from the application context on first use and reused afterwards.
        if (sensorManager == null)
            sensorManager = (SensorManager) RaltaTiaNdcSdk.appContext.getSystemService(Context.SENSOR_SERVICE);

        sensor = sensorManager.getDefaultSensor(getSensorType());
        // With no sensor of this type nothing is registered, but the timer is still scheduled and
        // runs its cancel.
        if (sensor != null) {
            sensorManager.requestTriggerSensor(listener, sensor);
        }

        // Cancel the trigger listener after a timeout.
        final Timer t = new Timer();
        t.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            try {
                                // An IllegalArgumentException from the cancel is ignored so the
                                // timer still gets cancelled below.
                                sensorManager.cancelTriggerSensor(listener, sensor);
                            } catch (IllegalArgumentException ex) {
                            }
                        }
                        // Stops the timer's thread once its single task has run.
                        t.cancel();
                    }
                },
                2000L
        );
    }

    @Override
    public Saveable retrieveResult() {
        // Guarded by the same SDK level as perform, since the cancel call needs it too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            try {
                sensorManager.cancelTriggerSensor(listener, sensor);
            } catch (IllegalArgumentException ex) {
            }

        notifyFinished();
        // The cast requires the subclass's duration object to implement Saveable, otherwise this
        // throws ClassCastException.
        return (Saveable) getDuration();
    }

}
