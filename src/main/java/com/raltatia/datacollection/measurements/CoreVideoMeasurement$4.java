package com.raltatia.datacollection.measurements;

import android.content.ContentValues;

import com.raltatia.datacollection.configurations.ConfigImpl;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.measurements.base.LocationMeasurementResult;
import com.raltatia.datacollection.measurements.base.TimeFixedLocation;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.speedtest.TestCompletionListener;
import com.raltatia.datacollection.sending.SendSingleDatabase;
import com.raltatia.datacollection.sending.SendingConfig;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Builds the combined result and saves and possibly sends it. It then detaches the listeners and
 * signals finish.
 */
public class CoreVideoMeasurement$4 implements TestCompletionListener {

    public final CoreVideoMeasurement measurement;
    public final CountDownLatch latch;
    public final VideoMeasurementInstruction instruction;

    public CoreVideoMeasurement$4(CoreVideoMeasurement coreVideoMeasurement, CountDownLatch latch, VideoMeasurementInstruction instruction) {
      this.measurement = coreVideoMeasurement;
      this.latch = latch;
      this.instruction = instruction;
    }

    @Override
    public void onComplete() {

      try {
        // Waits at most getTimeRequired() seconds. On timeout or interrupt it carries on with
        // whatever sub-results exist.
        latch.await(measurement.getTimeRequired(), TimeUnit.SECONDS);
      } catch (InterruptedException e) {
        Thread.currentThread().getName();
      }

      // Builds and saves one combined row per entry in the core results. With no entries, nothing
      // is built or saved.
      for (Saveable result : measurement.coreMeasurement.getResultsBySim().values()) {
        GenericMeasurementResult coreResult = (GenericMeasurementResult) result;
        if (coreResult != null) {
          coreResult.name = instruction.name;

          // Only attach the location result when it holds a location with a non-zero latitude.
          LocationMeasurementResult locationResult = (LocationMeasurementResult) measurement.locationMeasurement.retrieveResult();
          TimeFixedLocation location2 = locationResult.getLocation2();
          if (location2 != null && location2.latitude != 0.0) {
            coreResult.subResults.put(LocationMeasurementResult.class, locationResult);
          }

        }

        // The builder skips null results and keys them by class, so each kind appears at most
        // once.
        CoreVideoMeasurementResult.Builder b = new CoreVideoMeasurementResult.Builder()
            .addSubResult(measurement.videoMeasurement.result)
            .addSubResult(coreResult);

        // prepareResult() runs before the result field is read.
        measurement.publicIpMeasurement.prepareResult();
        b.addSubResult(measurement.publicIpMeasurement.result);

        measurement.result = new CoreVideoMeasurementResult(b);
        // Only the caller's instruction decides saving; the sub-instructions have it off.
        if (instruction.saveToDb) {
          CoreVideoDatabase.getInstance();
          // Semi-variable columns go in first, and the sub-results add theirs to the same values.
          ContentValues contentValues = SemiVariable.addSemiVariableValues(new ContentValues());
          measurement.result.getClass().getSimpleName();
          CoreVideoDatabase.database.insert("video", null, measurement.result.getContentValues(contentValues));

          ConfigImpl config = ConfigManager.getInstance().config;

          SendingConfig sendingConfig = SendingConfig.InstanceHolder.instance;
          sendingConfig.config = config;
          // The video table is sent immediately only when the config lists this measurement type
          // as sendable.
          if (sendingConfig.isSendableClass(measurement.getType())) {
            Exceptions exceptions = Exceptions.getInstance(
                    PreferenceManager.InstanceHolder.instance);

            SendSingleDatabase sendSingleDatabase = SendSingleDatabase.SingletonHolder.instance;

            sendSingleDatabase.exceptions = exceptions;
            sendSingleDatabase.sendTable(
                    measurement.getType(),
                    measurement,
                    CoreVideoDatabase.getInstance(),
                    SendSingleDatabase.SendSchedule.IMMEDIATE,
                    config);
          }
        }
      }
      // getAndSet lets cleanup and notifyFinished run only for the call that finds the flag true.
      if (CoreVideoMeasurement.running.getAndSet(false)) {

        if (measurement.videoMeasurement != null) {
          // Each list is locked while removing, matching the lock used when adding.
          synchronized (measurement.videoMeasurement.completionListeners) {
            measurement.videoMeasurement.completionListeners.remove(measurement.completionListener);
          }
          synchronized (measurement.videoMeasurement.cancelListeners) {
            measurement.videoMeasurement.cancelListeners.remove(measurement.cancelListener);
          }
          synchronized (measurement.videoMeasurement.videoTestListeners) {
            measurement.videoMeasurement.videoTestListeners.remove(measurement.videoTestListener);
          }

          measurement.completionListener = null;
          measurement.cancelListener = null;
          measurement.videoTestListener = null;
        }

        measurement.notifyFinished();
      }
    }
  }
