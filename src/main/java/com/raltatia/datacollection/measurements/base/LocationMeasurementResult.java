package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.sdk.current.common.configurations.Config;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.io.Serializable;
import java.sql.Time;

/**
 * Values are read live from the location store when fillContentValues runs, not captured when the
 * measurement was taken.
 */
public class LocationMeasurementResult implements Saveable, Serializable {

    @Override
    public ContentValues fillContentValues(ContentValues values) {
        for (final SaveableField field : SaveableField.values()) {
            String fieldName = field.getName();
            // The store is fetched per field, so a config change mid-loop can mix stores.
            LocationDataStore dataStore = new LocationDataStoreFactory().getDataStore();

            Object value = null;
            if (field == SaveableField.LOC_ENABLED) {
                value = dataStore.isLocationEnabled();
            } else {
                // With no location, every column except LOC_ENABLED is written as null.
                TimeFixedLocation location = dataStore.getLocation();
                if (location != null) {
                    switch (field) {
                        case LOC_AGE:
                            Config config = ConfigManager.InstanceHolder.INSTANCE.config;
                            // The age is in ms, using the configured method; see
                            // LocationUtils.getLocationAge.
                            value = LocationUtils.getLocationAge(location, config.getLocationAgeMethod());
                            break;
                        case LATITUDE:
                            value = location.latitude;
                            break;
                        case LONGITUDE:
                            value = location.longitude;
                            break;
                        case LOC_ACCURACY:
                            // Non-positive values count as absent and are written as null. For
                            // example, an altitude of 0 or below, or a bearing of exactly 0, is
                            // not stored.
                            if (location.accuracy > 0) {
                                value = location.accuracy;
                            }
                            break;
                        case ALTITUDE:
                            if (location.altitude > 0) {
                                value = location.altitude;
                            }
                            break;
                        case LOC_PROVIDER:
                            value = location.provider;
                            break;
                        case LOC_SAT:
                            if (location.satelliteCount > 0) {
                                value = location.satelliteCount;
                            }
                            break;
                        case LOC_SPEED:
                            if (location.speed > 0) {
                                value = location.speed;
                            }
                            break;
                        case LOC_BEARING:
                            if (location.bearing > 0) {
                                value = location.bearing;
                            }
                            break;
                        case LOC_TIME:
                            value = location.timestamp;
                            break;
                        case LOC_MOCKING_ENABLED:
                            value = location.mocked;
                            break;
                    }
                }
            }

            CommonDbUtils.putValue(values, fieldName, value);
        }
        return values;
    }

    public enum SaveableField implements DbField {

        LOC_ACCURACY(3000000, Float.class),

        LOC_AGE(3000000, Integer.class),

        ALTITUDE(3000000, Float.class),

        LOC_BEARING(3000000, Float.class),

        LOC_SPEED(3000000, Float.class),

        LATITUDE(3000000, Double.class),

        LONGITUDE(3000000, Double.class),

        LOC_PROVIDER(3000000, String.class),

        LOC_SAT(3000000, Integer.class),

        LOC_ENABLED(3008000, Boolean.class),

        LOC_MOCKING_ENABLED(3009000, Boolean.class),

        LOC_TIME(3072000, Time.class);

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

    /**
     * Returns the store's current location, not one saved with this result.
     */
    public TimeFixedLocation getLocation() {
        return new LocationDataStoreFactory().getDataStore().getLocation();
    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        // Returns EMPTY rather than null.
        return ScheduleManagerEvents.EMPTY;
    }
}
