/*
 * Base for location stores that keep the last known location, build Play services location
 * requests from config values, and push the last location to registered listeners. The constructor
 * loads the saved location from PreferenceManager, so lastLocation holds the persisted value
 * before any live update arrives.
 */
package com.raltatia.datacollection.measurements.base;

import android.os.HandlerThread;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.sdk.current.common.configurations.Config;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the last known location and notifies listeners of it.
 */
public abstract class BaseLocationDataStore implements LocationDataStore {
    public CopyOnWriteArrayList<LocationDataStoreListener> listeners;
    public TimeFixedLocation lastLocation;
    public long lastRequestTime;
    public Config config;
    public HandlerThread handlerThread;
    public PreferenceManager preferenceManager;
    public LocationSettings locationSettings;

    public BaseLocationDataStore(Config config, PreferenceManager preferenceManager) {
        this.config = config;
        this.preferenceManager = preferenceManager;

        locationSettings = new LocationSettings();
        // With a copy-on-write list, listeners can be added or removed while notifyListeners
        // iterates, and the loop neither sees the change nor throws.
        listeners = new CopyOnWriteArrayList<>();

        // This runs last, after preferenceManager is assigned, because it reads from it.
        loadLastLocation();
    }

    /**
     * Creates a Google Play LocationRequest with config values
     * @return a LocationRequest with the given priority
     */
    public final LocationRequest createLocationRequest(int locationPriority) {
        LocationRequest lr = new LocationRequest();

        long interval = config.getLocationInterval();
        long fastestInterval = config.getLocationFastestInterval();
        long locationExpiration = config.getLocationExpirationDuration();
        int numUpdatesRequired = config.getLocationNumUpdates();

        lr.setInterval(interval);
        lr.setFastestInterval(fastestInterval);
        // An expiration or update count of zero or less leaves that setting at the request's
        // default rather than setting it.
        if (locationExpiration > 0L) {
            lr.setExpirationDuration(locationExpiration);
        }
        if (numUpdatesRequired > 0) {
            lr.setNumUpdates(numUpdatesRequired);
        }

        // The priority comes from the caller, while every other setting comes from config.
        lr.setPriority(locationPriority);

        return lr;
    }

    /**
     * Helper to notify any listeners with the last location
     */
    public void notifyListeners() {
        Thread currentThread = Thread.currentThread();
        long callingThreadID = currentThread.getId();
        Looper myLooper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        // Each listener receives the same lastLocation object, on the thread that called this
        // method.
        for (LocationDataStoreListener listener : listeners) {
            listener.onLocationUpdate(lastLocation);
        }
    }

    /**
     * Initializes the last location from the preference manager
     */
    public final void loadLastLocation() {
        // Overwrites the in-memory location with whatever PreferenceManager returns.
        lastLocation = preferenceManager.getLocation();
    }
}
