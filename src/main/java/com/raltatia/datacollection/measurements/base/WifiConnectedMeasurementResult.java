/*
 * Holds the active network type and whether it is Wi-Fi, writes the type to one database column,
 * and turns the Wi-Fi flag into a schedule event. setNetworkConnectionType updates both fields
 * together, so the event always reflects the last type set.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.net.ConnectivityManager;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

public class WifiConnectedMeasurementResult implements Saveable {
    /**
     * -1 means no active network.
     */
    public Integer networkConnectionType;
    /**
     * Stays null until a type is set, which keeps the event empty for a result that was only
     * constructed.
     */
    public Boolean mIsWifiConnected;

    public WifiConnectedMeasurementResult() {
        networkConnectionType = -1;
    }

    public void setNetworkConnectionType(int networkConnectionType) {
        this.networkConnectionType = networkConnectionType;
        // For example TYPE_WIFI gives true, while TYPE_MOBILE or -1 gives false, so having no
        // network counts as disconnected.
        mIsWifiConnected = this.networkConnectionType == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    public String toString() {
        return "WifiConnectedMeasurementResult{" +
                "networkConnectionType=" + networkConnectionType +
                ", wifiConnected=" + mIsWifiConnected +
                '}';
    }

    public enum SaveableField implements DbField {
        NETWORK_CONNECTION_TYPE(3000000, Integer.class);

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
            Integer value = null;

            // Only the type is stored; the Wi-Fi flag is derived from it and not saved.
            if (field == SaveableField.NETWORK_CONNECTION_TYPE) value = networkConnectionType;

            CommonDbUtils.putValue(cv, field.getName(), value);
        }
        return cv;
    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        // Null means no type was ever set, so no event is raised.
        if (mIsWifiConnected == null) {
            return ScheduleManagerEvents.EMPTY;
        } else if (mIsWifiConnected) {
            return ScheduleManagerEvents.WIFI_CONNECTED;
        } else {
            return ScheduleManagerEvents.WIFI_DISCONNECTED;
        }
    }
}
