/*
 * Stores no columns and returns the given values unchanged. Its event is chosen at query time from
 * the store's current fix, so it can differ from what the measurement observed earlier.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.sdk.current.common.configurations.Config;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;

public class HasRecentLocationMeasurementResult implements Saveable {
    public Config config = ConfigManager.getInstance().getConfig();

    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        return contentValues;
    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        TimeFixedLocation recentLocation = new LocationDataStoreFactory().getDataStore().getLocation();
        // Recency uses the same config age method and max age as the measurement, so both paths
        // share one notion of recent.
        if (LocationUtils.isRecentLocation(
                recentLocation, config.getLocationAgeMethod(), config.getLocationMaxAgeMs())) {
            return ScheduleManagerEvents.HAS_RECENT_LOCATION;
        }

        return ScheduleManagerEvents.LACKS_RECENT_LOCATION;
    }
}
