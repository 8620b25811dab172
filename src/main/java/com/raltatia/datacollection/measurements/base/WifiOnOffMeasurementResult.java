/*
 * Holds whether Wi-Fi is on, writes it to one WIFI_ON column and maps it to a schedule event.
 * Besides the per-measurement objects, a static instance created on the first getInstance call
 * carries the latest value set through setWifiOn on any object of this class.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

public class WifiOnOffMeasurementResult implements Saveable {
    public static WifiOnOffMeasurementResult instance;
    /**
     * Null means not measured yet, which gives an empty event and a null column.
     */
    public Boolean mIsWifiOn;

    /**
     * Created lazily on the first call; later calls return that same object.
     */
    public static WifiOnOffMeasurementResult getInstance() {
        if (instance == null) {
            instance = new WifiOnOffMeasurementResult();
        }

        return instance;
    }

    // Also mirrors the value into the shared instance.
    public void setWifiOn(boolean wifiOn) {
        // When called on the shared instance itself, both assignments write the same field.
        mIsWifiOn = wifiOn;
        getInstance().mIsWifiOn = wifiOn;
    }

    @Override
    public String toString() {
        return "WifiOnOffMeasurementResult{" +
                "mIsWifiOn=" + mIsWifiOn +
                '}';
    }

    public enum SaveableField implements DbField {
        WIFI_ON(3009000, Boolean.class);

        public final Class type;
        public final int version;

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
            Boolean value = null;

            // A null state is written as a null column.
            if (field == SaveableField.WIFI_ON) value = mIsWifiOn;

            CommonDbUtils.putValue(cv, field.getName(), value);
        }
        return cv;
    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        // Checked first because unboxing a null Boolean in the next test would throw
        // NullPointerException.
        if (mIsWifiOn == null) {
            return ScheduleManagerEvents.EMPTY;
        } else if (mIsWifiOn) {
            return ScheduleManagerEvents.WIFI_ON;
        } else {
            return ScheduleManagerEvents.WIFI_OFF;
        }
    }
}
