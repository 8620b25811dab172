/*
 * Forwards perform and getTimeRequired to one StepOccurredMeasurement held in a static field.
 * Whichever of the two methods runs first on API 19 or above creates that object. On API 18 or
 * below, perform does nothing and getTimeRequired reports 0. retrieveResult notifies finish
 * listeners and always returns null.
 */
package com.raltatia.datacollection.measurements.base;

import android.os.Build;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

/**
 * Measurement strategy that hands step detection to a shared
 * {@link StepOccurredMeasurement} on API levels above 18.
 */
public class StepOccurredMeasurementStrat extends AbstractFinishListenable implements SingleMeasurement {
  /**
   * Static, so every instance of this strategy shares one StepOccurredMeasurement and its state.
   */
  public static StepOccurredMeasurement measurement;

  @Override
  public MeasurementManager.MeasurementClass getType() {
    return MeasurementManager.MeasurementClass.STEP_OCCURRED;
  }

  @Override
  public void perform(MeasurementInstruction instruction) {
    DeviceApi.getInstance();
    // The test is strictly greater than 18, so API 19 and above delegate.
    if (Build.VERSION.SDK_INT > 18) {
      if (StepOccurredMeasurementStrat.measurement == null) {
        StepOccurredMeasurementStrat.measurement = new StepOccurredMeasurement();
      }

      StepOccurredMeasurementStrat.measurement.perform(instruction);
    }
  }

  @Override
  public Saveable retrieveResult() {
    // Listeners are told the measurement finished even though the returned result is null.
    notifyFinished();
    return null;
  }

  @Override
  public int getTimeRequired() {
    // Stays 0 on API 18 or below, where no measurement object is created.
    int timeAsInt = 0;
    DeviceApi.getInstance();
    if (Build.VERSION.SDK_INT > 18) {
      if (StepOccurredMeasurementStrat.measurement == null) {
        StepOccurredMeasurementStrat.measurement = new StepOccurredMeasurement();
      }

      final int timeRequired = StepOccurredMeasurementStrat.measurement.getTimeRequired();
      timeAsInt = timeRequired;

    }
    return timeAsInt;
  }
}
