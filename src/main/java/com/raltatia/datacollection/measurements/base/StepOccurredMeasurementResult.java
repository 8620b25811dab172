/*
 * Builds the database row for one step-detection measurement. Its two columns are STEP_OCC, always
 * written as false, and STEP_DETECT_DUR, which holds the duration last passed to setDuration and
 * is 0 if setDuration was never called. fillContentValues walks the enum in declaration order and
 * writes each column through CommonDbUtils.putValue.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

public class StepOccurredMeasurementResult implements Saveable, MeasurementDuration {
  /**
   * Defaults to 0 and is overwritten on each setDuration call.
   */
  public long duration;

  public static StepOccurredMeasurementResult sharedInstance;

  @Override
  public void setDuration(long duration) {
    this.duration = duration;
  }

  @Override
  public ScheduleManagerEvents getScheduleManagerEvent() {
    return ScheduleManagerEvents.EMPTY;
  }

  @Override
  public ContentValues fillContentValues(ContentValues contentValues) {
    for (SaveableField saveableField : SaveableField.values()) {
      Object value = null;
      // Any new constant without a case here is written as null.
      switch (saveableField) {
        case STEP_OCC:
          // Fixed at false whatever duration holds.
          value = false;
          break;
        case STEP_DETECT_DUR:
          value = duration;
          break;
      }
      CommonDbUtils.putValue(contentValues, saveableField.getName(), value);
    }
    return contentValues;
  }

  public enum SaveableField implements DbField {
    /**
     * The order of these constants sets the order in which the columns are written.
     */
    STEP_OCC(3000000, Boolean.class), STEP_DETECT_DUR(3000000, Long.class);

    public final Class type;
    public final int version;

    SaveableField(final int version, final Class type) {
      this.type = type;
      this.version = version;
    }

    @Override
    public String getName() {
      return name();
    }

    @Override
    public Class getType() {
      return type;
    }

    @Override
    public int getVersionAdded() {
      return version;
    }
  }
}
