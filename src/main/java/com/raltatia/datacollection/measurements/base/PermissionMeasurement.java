/*
 * Runs as a single measurement whose perform creates an empty PermissionMeasurementResult and
 * whose retrieveResult notifies finish listeners before returning it.
 */
package com.raltatia.datacollection.measurements.base;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

public class PermissionMeasurement extends AbstractFinishListenable implements SingleMeasurement {

  /**
   * Null until perform runs, so calling retrieveResult first returns null.
   */
  public PermissionMeasurementResult permissionResult;

  @Override
  public MeasurementManager.MeasurementClass getType() {
    return MeasurementManager.MeasurementClass.PERMISSION_MEASUREMENT;
  }

  @Override
  public void perform(MeasurementInstruction instruction) {
    permissionResult = new PermissionMeasurementResult();
  }

  @Override
  public int getTimeRequired() {
    // Zero because perform only constructs the result and has nothing to wait for.
    return 0;
  }

  @Override
  public Saveable retrieveResult() {
    notifyFinished();
    return permissionResult;
  }
}
