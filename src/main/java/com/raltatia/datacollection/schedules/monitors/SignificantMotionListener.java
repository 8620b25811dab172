/*
 * Raises SIGNIFICANT_MOTION for routines when the device's significant-motion trigger sensor
 * fires. startMonitoring gets the SensorManager from the application context on first use, looks
 * up the default sensor and arms a trigger; stopMonitoring cancels it. A static flag records
 * whether a trigger is armed and makes repeated starts or stops no-ops.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.ScheduleManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class SignificantMotionListener implements EventMonitor {

    /**
     * Static, so shared across instances, while the sensorManager and sensor it guards belong to
     * each instance.
     */
    public static AtomicBoolean active = new AtomicBoolean(false);

    public SensorManager sensorManager;
    public Sensor sensor;

    public static SignificantMotionListener getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * A trigger sensor fires once and then disarms itself. After one event no further
     * SIGNIFICANT_MOTION follows until the trigger is armed again, and active stays true
     * meanwhile, so a start without a stop first does nothing.
     */
    public final TriggerEventListener triggerListener = new TriggerEventListener() {
        @Override
        public void onTrigger(TriggerEvent event) {
            RoutineService.onEvent(ScheduleManager.Event.SIGNIFICANT_MOTION);
        }
    };

    @Override
    public void startMonitoring() {
        // Only a change from false to true arms the sensor.
        if (active.compareAndSet(false, true)) {
            if (sensorManager == null) {
                sensorManager = (SensorManager) RaltaTiaNdcSdk.appContext.getSystemService(Context.SENSOR_SERVICE);
            }
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_SIGNIFICANT_MOTION);
            // Without the sensor, active is reset to false, so a later start looks for the sensor
            // again.
            if (sensor != null) {
                sensorManager.requestTriggerSensor(triggerListener, sensor);
            } else {
                // Disable this system, device lacks a Significant Motion sensor.
                active.set(false);
            }
        }
    }

    @Override
    public void stopMonitoring() {
        if (active.compareAndSet(true, false)) {
            // Reached only when a sensor was found, because active is reset to false when none
            // exists.
            sensorManager.cancelTriggerSensor(triggerListener, sensor);
        }
    }

    public static final class InstanceHolder {
        public static final SignificantMotionListener instance =
                new SignificantMotionListener();
    }
}
