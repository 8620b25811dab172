package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.io.Serializable;
import java.sql.Time;

/**
 * Saves the last public IP details kept in preferences. When the job is disabled, every column is
 * written as null rather than left out.
 */
public class LastPublicIpMeasurementResult implements Saveable, Serializable {
    public boolean enabled;
    public PreferenceManager preferences;

    public LastPublicIpMeasurementResult(boolean jobEnabled, PreferenceManager preferences) {
        this.enabled = jobEnabled;
        this.preferences = preferences;
    }

    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        for (SaveableField field : SaveableField.values()) {
            String fieldName = field.getName();

            switch (field) {
                case LAST_PUBLIC_IP:
                    // A missing preference gives an empty string when enabled, and null when
                    // disabled.
                    CommonDbUtils.putValue(contentValues, fieldName, enabled ? preferences.getPreferences().getString("last_public_ip", "") : null);
                    break;
                case LAST_PUBLIC_IP_TIME:
                    // A missing time is stored as 0 when enabled.
                    CommonDbUtils.putValue(contentValues, fieldName, enabled ? preferences.getPreferences().getLong("last_public_ip_time", 0L) : null);
                    break;
                case LAST_PUBLIC_IPS:
                    CommonDbUtils.putValue(contentValues, fieldName, enabled ? preferences.getPreferences().getString("last_public_ips", "") : null);
                    break;
                case LAST_PUBLIC_IP_TIMESTAMP:
                    // Reads the same "last_public_ip_time" key as LAST_PUBLIC_IP_TIME. Only the
                    // declared column type differs.
                    CommonDbUtils.putValue(contentValues, fieldName, enabled ? preferences.getPreferences().getLong("last_public_ip_time", 0L) : null);
                    break;
                default:
                    // Only reached by a constant that has no case above; such a column is always
                    // written as null.
                    CommonDbUtils.putValue(contentValues, fieldName, null);
            }
        }

        return contentValues;
    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        // This result raises no schedule event.
        return null;
    }

    public enum SaveableField implements DbField {
        /**
         * The version is returned by getVersionAdded as the version that introduced the column.
         */
        LAST_PUBLIC_IP(3063000, String.class),

        LAST_PUBLIC_IP_TIME(3063000, Long.class),

        LAST_PUBLIC_IP_TIMESTAMP(3066000, Time.class),

        LAST_PUBLIC_IPS(3074000, String.class);

        public final Class type;
        public final int version;

        SaveableField(int version, Class type) {
            this.type = type;
            this.version = version;
        }

        @Override
        public String getName() {
            return this.name();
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
