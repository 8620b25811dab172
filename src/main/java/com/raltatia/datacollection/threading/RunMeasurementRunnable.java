package com.raltatia.datacollection.threading;

import com.raltatia.datacollection.measurements.FinishListenable;
import com.raltatia.datacollection.measurements.HomogeneousMeasurementResult;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.OnFinishListener;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.utils.DefaultCopyingIterator;

import java.util.Collection;
import java.util.List;

/**
 * Runs one instruction's measurement and joins its results when it reports finishing.
 */
public class RunMeasurementRunnable implements Runnable {
  public final MeasurementInstruction measurementInstruction;

  public RunMeasurementRunnable(MeasurementInstruction measurementInstruction) {
    this.measurementInstruction = measurementInstruction;
  }

  @Override
  public void run() {
    Thread.currentThread().getName();
    MeasurementInstruction instruction = measurementInstruction;
    String name = instruction.name;
    instruction.measurement.getType();
    Measurement measurement = instruction.measurement;
    // The measurement must implement FinishListenable, or this cast throws.
    FinishListenable finishListenable = (FinishListenable) measurement;
    // The listener is registered before perform, so a measurement that finishes synchronously
    // still reaches it.
    finishListenable
        .addOnFinishListener(new OnFinishListener() {
          @Override
          public void onFinish(List<HomogeneousMeasurementResult> measurementResults) {
            // Results are copied before joining, so the joined results are not the list handed to
            // the listener.
            Collection<HomogeneousMeasurementResult> copies =
                (Collection<HomogeneousMeasurementResult>) DefaultCopyingIterator.of(measurementResults);

            HomogeneousMeasurementResult.joinResults(measurement.desiredTaskConfigItems,
                (HomogeneousMeasurementResult[]) copies.toArray());
          }
        });
    measurement.perform(instruction);
  }
}
