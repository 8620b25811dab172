package com.raltatia.datacollection.measurements;

import com.raltatia.datacollection.measurements.base.LocationMeasurementResult;
import com.raltatia.datacollection.measurements.base.TimeFixedLocation;

import java.util.concurrent.CountDownLatch;

/**
   * Called when the location measurement has finished. Stops listening to it and counts down the latch.
   */
  public class CoreVideoMeasurement$3 implements OnFinishListener {

    public final CoreVideoMeasurement measurement;
    public final CountDownLatch latch;

    public CoreVideoMeasurement$3(CoreVideoMeasurement coreVideoMeasurement, CountDownLatch latch) {
      this.measurement = coreVideoMeasurement;
      this.latch = latch;
    }

    @Override
    public void onFinish() {
      // Removes itself before counting down, so this registration counts the latch down at most
      // once.
      measurement.locationMeasurement.removeOnFinishListener(this);
      // One of the three counts the completion listener waits for.
      latch.countDown();
      TimeFixedLocation location = ((LocationMeasurementResult) measurement.locationMeasurement.retrieveResult()).getLocation2();
    }
  }
