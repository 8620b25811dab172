/*
 * Takes one device orientation reading from the accelerometer and magnetometer. perform registers
 * this object as listener for both sensors; onSensorChanged keeps the latest vector from each,
 * builds a rotation matrix, writes azimuth, pitch and roll into result and unregisters after the
 * first success. retrieveResult unregisters again, clears isRunning, notifies finish listeners and
 * returns the result, whose fields stay null if no successful reading arrived.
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

public class OrientationMeasurement extends AbstractFinishListenable
    implements SingleMeasurement, SensorEventListener {

  /**
   * Prevents registering the listener twice while a reading is pending; cleared on the first
   * successful reading and in retrieveResult.
   */
  public final AtomicBoolean isRunning = new AtomicBoolean();
  public float[] gravity = new float[3];
  public float[] geomagnetic = new float[3];
  public OrientationMeasurementResult result;
  public SensorManager sensorManager;
  @Override
  public MeasurementManager.MeasurementClass getType() {
    return MeasurementManager.MeasurementClass.SCREEN_ON_OFF;
  }

  @Override
  public void perform(MeasurementInstruction instruction) {
    // A fresh result is created on every call, even while listeners are still registered.
    result = new OrientationMeasurementResult();
    if (!isRunning.get()) {
      sensorManager = (SensorManager) RaltaTiaNdcSdk.appContext.getSystemService(Context.SENSOR_SERVICE);
      if (sensorManager != null) {
        Sensor accel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Both sensors deliver to this one listener at the UI rate; onSensorChanged tells them
        // apart by sensor type.
        sensorManager.registerListener(this, accel, SensorManager.SENSOR_DELAY_UI);

        Sensor mag = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorManager.registerListener(this, mag, SensorManager.SENSOR_DELAY_UI);

        // Set only when a SensorManager was obtained, so a null service leaves isRunning false and
        // the result empty.
        isRunning.set(true);
      }
    }
  }

  @Override
  public int getTimeRequired() {
    return 1000;
  }

  @Override
  public Saveable retrieveResult() {
    if (sensorManager != null) {
      // Covers the case where no successful reading arrived before the result was collected.
      sensorManager.unregisterListener(this);
    }
    isRunning.set(false);
    notifyFinished();
    return result;
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    int type = event.sensor.getType();

    switch (type) {
      case Sensor.TYPE_ACCELEROMETER:
        gravity = event.values;
        break;
      case Sensor.TYPE_MAGNETIC_FIELD:
        geomagnetic = event.values;
        break;
      default:
    }

    boolean success = false;
    float[] R = new float[9];
    float[] I = new float[9];

    if (gravity != null && geomagnetic != null) {
      success = SensorManager.getRotationMatrix(R, I, gravity, geomagnetic);
    }

    if (success) {
      float[] orientation = new float[3];
      // getOrientation writes azimuth, pitch and roll in radians into indices 0, 1 and 2.
      SensorManager.getOrientation(R, orientation);

      result.azimuth = orientation[0];
      result.pitch = orientation[1];
      result.roll = orientation[2];

      // One reading is enough
      if (sensorManager != null) {
        sensorManager.unregisterListener(this);
      }
      isRunning.set(false);
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {

  }
}
