/*
 * Holds one orientation reading as three nullable floats and writes them into ContentValues under
 * the names of its SaveableField constants, matching each constant to its field with an if chain.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

public class OrientationMeasurementResult implements Saveable {
  /**
   * Boxed Float so that an angle never set stays null and is handed to putValue as null.
   */
  public Float azimuth;
  public Float pitch;
  public Float roll;

  public OrientationMeasurementResult() {
  }

  @Override
  public ContentValues fillContentValues(ContentValues contentValues) {
    // Every constant reaches putValue; a constant added without a matching branch is written with
    // a null value.
    for (OrientationMeasurementResult.SaveableField saveableField : OrientationMeasurementResult.SaveableField.values()) {
      Object value = null;
      String fieldName = saveableField.getName();
      if (saveableField == OrientationMeasurementResult.SaveableField.PITCH) {
        value = pitch;
      } else if (saveableField == OrientationMeasurementResult.SaveableField.ROLL) {
        value = roll;
      } else if (saveableField == OrientationMeasurementResult.SaveableField.AZIMUTH) {
        value = azimuth;
      }

      CommonDbUtils.putValue(contentValues, fieldName, value);
    }
    return contentValues;
  }

  @Override
  public ScheduleManagerEvents getScheduleManagerEvent() {
    return null;
  }

  /**
   * Column schema: each constant gives the column name, the Float type and the version reported by
   * getVersionAdded, the same value for all three.
   */
  public enum SaveableField implements DbField {
    AZIMUTH(3000000, Float.class),
    PITCH(3000000, Float.class),
    ROLL(3000000, Float.class);

    public final int version;

    public final Class type;

    SaveableField(int version, Class type) {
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
