package com.raltatia.datacollection.measurements.base;

import android.content.SharedPreferences;
import android.location.Location;

import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.schedules.monitors.CheckHasLocationMonitor;
import com.raltatia.datacollection.schedules.monitors.HasLocationMonitor;
import com.raltatia.datacollection.schedules.monitors.LacksLocationMonitor;
import com.raltatia.datacollection.schedules.monitors.SignificantLocationAndTimeChangeReceiver;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.sdk.current.common.configurations.Config;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Waits up to 2 seconds for a location. It finishes early on the first recent one, or at the
 * timeout.
 */
public class LocationMeasurement extends AbstractFinishListenable implements SingleMeasurement, LocationDataStoreListener {

    public LocationMeasurementResult result = new LocationMeasurementResult();
    public transient Timer timer;

    @Override
    public void perform(MeasurementInstruction executeOnMeasurementFinishedCommand) {
        // Registers before the timer starts, so a location arriving at once can end the
        // measurement.
        new LocationDataStoreFactory().getDataStore().addListener(this);

        this.timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                retrieveResult();
            }
        }, 2000);
    }

    @Override
    public Saveable retrieveResult() {
        // Runs from the timer thread or the listener callback. Cancelling stops a pending timeout,
        // and removing the listener stops further callbacks.
        if (timer != null) {
            timer.cancel();
        }
        new LocationDataStoreFactory().getDataStore().removeListener(this);

        // also, update HasRecentLocation status
        if (CheckHasLocationMonitor.enabled) {
            HasRecentLocationMeasurement hasRecentLocationMeasurement = new HasRecentLocationMeasurement();
            // Creates the shared empty instruction lazily on first use.
            if (MeasurementInstruction.emptyInstruction == null) {
                MeasurementInstruction.emptyInstruction = new MeasurementInstruction("empty",
                        MeasurementManager.MeasurementClass.EMPTY, false);
            }
            hasRecentLocationMeasurement.perform(MeasurementInstruction.emptyInstruction);
            ScheduleManagerEvents hasLocationResult = hasRecentLocationMeasurement.retrieveResult().getScheduleManagerEvent();
            if (hasLocationResult == ScheduleManagerEvents.HAS_RECENT_LOCATION) {
                // HAS_RECENT_LOCATION fires only once while monitoring, guarded by locationFound.
                // LACKS_RECENT_LOCATION fires on every pass while active.
                if (!HasLocationMonitor.locationFound && HasLocationMonitor.monitoring) {
                    HasLocationMonitor.locationFound = true;
                    RoutineService.triggerEvent(ScheduleManager.Event.HAS_RECENT_LOCATION);
                }
            } else {
                if (LacksLocationMonitor.active.get()) {
                    RoutineService.triggerEvent(ScheduleManager.Event.LACKS_RECENT_LOCATION);
                }
            }
        }

        // also, update significant location change status information
        if (SignificantLocationAndTimeChangeReceiver.active.get()) {
            TimeFixedLocation location = new LocationDataStoreFactory().getDataStore().getLocation();
            if (location != null) {
                long currentTimeMillis = System.currentTimeMillis();
                LatLng currentLatLng = new LatLng(location);
                PreferenceManager preferenceManager = PreferenceManager.InstanceHolder.INSTANCE;
                // Coordinates are written below as Double.doubleToLongBits longs. Writing and
                // reading must keep the same encoding.
                double lastLat = preferenceManager.getDouble("pref_significant_change_last_lat");
                double lastLng = preferenceManager.getDouble("pref_significant_change_last_lng");
                LatLng lastLatLng = new LatLng(lastLat, lastLng);
                float[] distance = new float[1];
                Location.distanceBetween(currentLatLng.lat, currentLatLng.lng, lastLatLng.lat, lastLatLng.lng, distance);
                // With no saved time it defaults to 0, so the time condition passes on the first
                // check.
                long lastTime = preferenceManager.getPreferences().getLong("pref_significant_change_last_time", 0L);
                // moved more than 30 m and at least 25 minutes passed since the last change
                if (distance[0] > 30.0F && currentTimeMillis >= lastTime && currentTimeMillis - lastTime >= 1500000L) {
                    SharedPreferences.Editor editor = preferenceManager.getPreferences().edit();
                    editor.putLong("pref_significant_change_last_lat", Double.doubleToLongBits(currentLatLng.lat));
                    editor.putLong("pref_significant_change_last_lng", Double.doubleToLongBits(currentLatLng.lng));
                    editor.apply();
                    // The time is saved in a separate edit after the coordinates. Both use apply,
                    // which writes asynchronously.
                    preferenceManager.getPreferences().edit()
                            .putLong("pref_significant_change_last_time", currentTimeMillis).apply();
                    RoutineService.triggerEvent(ScheduleManager.Event.SIGNIFICANT_LOCATION_AND_TIME_CHANGE);
                }
            }
        }

        // Listeners are notified only after the event checks above.
        notifyFinished();

        return this.result;
    }

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.LOCATION;
    }

    @Override
    public int getTimeRequired() {
        return 2000;
    }

    @Override
    public void onLocationReceived(TimeFixedLocation newLocation) {
        Config config = ConfigManager.getInstance().config;
        long maxLocationAgeMs = config.getMaxLocationAgeMs();
        // Stale locations are ignored, and the measurement then ends on the timer instead.
        boolean isRecentLocation = LocationUtils.isRecentLocation(newLocation, config.getLocationAgeMethod(), maxLocationAgeMs);
        if (isRecentLocation) {
            retrieveResult();
        }
    }
}
