/*
 * Turns a TelephonyDisplayInfo snapshot and its update time into database column values for
 * storage. Each SaveableField constant names one column, and fillContentValues walks all of them,
 * reading the network type and override network type from displayInfo and the time from
 * updateTime. The caller has to set displayInfo and updateTime before saving, since
 * fillContentValues only reads them; saving this result raises no schedule event.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.telephony.TelephonyDisplayInfo;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.sql.Time;

public class TelephonyDisplayInfoMeasurementResult implements Saveable {

    public static TelephonyDisplayInfoMeasurementResult instance;


    public TelephonyDisplayInfo displayInfo;
    public long updateTime;


    /**
     * Column descriptors: the constant's name is the column name, the class is its stored type,
     * and the integer is what getVersionAdded reports.
     */
    public enum SaveableField implements DbField {
        DISPLAY_NETWORK_TYPE_INT(3065000, Integer.class),
        DISPLAY_OVERRIDE_NETWORK_TYPE_INT(3065000, Integer.class),
        DISPLAY_NETWORK_TYPE_UPDATE_TIME(3068000, Time.class)
        ;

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

    @Override
    public ContentValues fillContentValues(ContentValues cv) {
        for (SaveableField field : SaveableField.values()) {
            // Assigned exactly once on every path, so it can stay final; the int types and the
            // long time are boxed into Number.
            final Number value;

            if (this.displayInfo != null) {
                switch (field) {
                    case DISPLAY_NETWORK_TYPE_INT:
                        value = this.displayInfo.getNetworkType();
                        break;
                    case DISPLAY_OVERRIDE_NETWORK_TYPE_INT:
                        value = this.displayInfo.getOverrideNetworkType();
                        break;
                    case DISPLAY_NETWORK_TYPE_UPDATE_TIME:
                        value = this.updateTime;
                        break;
                    default:
                        value = null;
                        break;
                }
            } else {
                // Without a display info every column, including the update time, is written as
                // null rather than left out of cv.
                value = null;
            }

            CommonDbUtils.putValue(cv, field.getName(), value);
        }
        return cv;
    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        return ScheduleManagerEvents.EMPTY;
    }
}
