/*
 * Supplies device locations from the Google Play services fused location provider to registered
 * listeners. addListener first refreshes the cached last location. If that fix is recent enough
 * for the config, every listener receives it at once; otherwise the location settings are checked
 * and, when settings and permissions allow, updates are requested through locationCallback on a
 * dedicated HandlerThread. removeListener stops updates and the thread and saves the last location
 * once no listeners remain. The collaborator fields are not assigned here and are dereferenced by
 * the methods, so they must be set before use; one shared instance lives in InstanceHolder.
 */
package com.raltatia.datacollection.measurements.base;

import android.location.Location;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.sdk.current.common.configurations.Config;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class FusedLocationDataStore implements LocationDataStore {

    public UserLocationSettings userLocationSettings;

    public Config config;
    public PermissionsManager permissionsManager;
    public LocationCallback locationCallback;
    public TimeFixedLocation lastLocation;
    public HandlerThread callbackThread;
    public FusedLocationProviderClient locationClient;
    public SettingsClient settingsClient;
    public PreferenceManager preferenceManager;


    /**
     * Lets the loop in addListener iterate while listeners are added or removed, without a
     * ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<LocationDataStoreListener> listeners = new CopyOnWriteArrayList<>();

    @Override public void addListener(LocationDataStoreListener listener) {

        String method = "addListener() called with: listener = [" + listener + "]";

        // Duplicates are skipped, so a single removeListener call fully removes a listener.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

        updateLastLocation();
        String recentCheck = "isRecentLocation() called with: location = [" + lastLocation + "]";
        // When the cached fix is recent, every listener, not only the new one, gets
        // onLocationChanged, and no update request is made.
        if (LocationUtils.isRecentLocation(lastLocation, config.getRecentLocationMaxAge(), config.getRecentLocationMaxAccuracy())) {
            for (LocationDataStoreListener currentListener: listeners) {
                currentListener.onLocationChanged(lastLocation);
            }
        } else {
            Thread currentThread = Thread.currentThread();
            long threadId = currentThread.getId();
            Looper currentLooper = Looper.myLooper();
            Looper mainLooper = Looper.getMainLooper();


            // The thread is kept across addListener calls until removeListener empties the list.
            if (callbackThread == null) {
                callbackThread = new HandlerThread("FusedLocationCallback");
                callbackThread.start();
            }

            // This no-power request is used only for the settings check, not for the updates
            // themselves.
            int priority = LocationRequest.PRIORITY_NO_POWER;
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.setPriority(priority);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(locationRequest);
            Task<LocationSettingsResponse> settingsTask = settingsClient.checkLocationSettings(builder.build());

            try {
                // Blocks the caller for up to 2 seconds; on timeout, failure or interrupt, the
                // earlier userLocationSettings are kept unchanged.
                LocationSettingsResponse settingsResponse = Tasks.await(settingsTask, 2, TimeUnit.SECONDS);
                LocationSettingsStates settings = settingsResponse.getLocationSettingsStates();
                updateLocationSettings(settings);
            } catch (ExecutionException | InterruptedException | TimeoutException ignored) {
            }
            try {
                // If no settings check has ever succeeded, userLocationSettings is null; the
                // NullPointerException is caught below and no updates are requested.
                boolean locationPresent = userLocationSettings.locationPresent.get() && permissionsManager.hasAnyLocation();
                if (locationPresent) {
                    LocationRequest request;
                    // High accuracy requires both fine permission and usable GPS; anything less
                    // gets balanced power accuracy.
                    boolean isFine = permissionsManager.hasFineLocation() && userLocationSettings.gpsUsable.get();

                    if (isFine) {
                        request = createLocationRequest(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    } else {
                        request = createLocationRequest(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                    }

                    LocationCallback callback = locationCallback;
                    Looper looper = callbackThread.getLooper();
                    String message = "requestLocationUpdate() called: " + request;

                    // Results arrive on the callbackThread looper rather than on the caller's
                    // thread.
                    locationClient.requestLocationUpdates(request, callback, looper);
                }
            } catch (NullPointerException npe) {
            }
        }
    }

    @Override public void removeListener(LocationDataStoreListener listener) {

        String method = "removeListener() called with: listener = [" + listener + "]";

        listeners.remove(listener);

        // Updates stop only after the last listener leaves; the thread quits, and the next
        // addListener creates a new one.
        if (listeners.isEmpty()) {
            locationClient.removeLocationUpdates(locationCallback);
            if (callbackThread != null) {
                callbackThread.quit();
                callbackThread = null;
            }

            // lastLocation may still be null here if no fix was ever obtained.
            preferenceManager.saveLocation(lastLocation);
        }
    }

    @Override public boolean isLocationPresent() {
        UserLocationSettings settings = userLocationSettings;
        // Settings that were never loaded count as no location present.
        return settings != null && settings.locationPresent.get();
    }

    @Override public TimeFixedLocation getLocation() {

        // Refreshes synchronously, blocking for up to 2 seconds; if the fresh fix is null or the
        // wait fails, the previously cached fix is returned.
        updateLastLocation();
        String method = "getLocation() returned: " + lastLocation;

        return lastLocation;
    }

    @SuppressWarnings("WeakerAccess")
    public FusedLocationDataStore() {
    }

    public static final class InstanceHolder {
        public static final FusedLocationDataStore instance = new FusedLocationDataStore();
    }

    public void updateLastLocation() {
        Thread currentThread = Thread.currentThread();
        long threadId = currentThread.getId();
        Looper currentLooper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();


        // Without any location permission, the cached location is left as it is.
        if (!permissionsManager.hasAnyLocation()) {
            return;
        }

        Task<Location> task = locationClient.getLastLocation();

        try {
            Tasks.await(task, 2, TimeUnit.SECONDS);

            Location androidFusedLocation = task.getResult();
            String message = "updateLastLocation() task returned: " + androidFusedLocation;

            if (androidFusedLocation != null) {
                // A null result keeps the older cached location instead of clearing it.
                lastLocation = new TimeFixedLocation(androidFusedLocation);
            }
        } catch (ExecutionException | InterruptedException | TimeoutException ignored) {
        }
    }

    public final void updateLocationSettings(LocationSettingsStates locationSettingsStates) {
        // Null states are ignored; the settings object is created on first use, and then all three
        // flags are overwritten.
        if (locationSettingsStates != null) {
            if (userLocationSettings == null) {
                userLocationSettings = new UserLocationSettings();
            }
            userLocationSettings.gpsUsable.set(locationSettingsStates.isGpsUsable());
            userLocationSettings.networkLocationUsable.set(locationSettingsStates.isNetworkLocationUsable());
            userLocationSettings.locationPresent.set(locationSettingsStates.isLocationPresent());
            String message = "updateLocationSettings() New locationSettingsStates = [" + userLocationSettings + "]";
        }
    }

    public final LocationRequest createLocationRequest(int priority) {
        LocationRequest request = new LocationRequest();

        request.setInterval(config.getLocationRequestInterval());
        request.setFastestInterval(config.getLocationRequestFastestInterval());
        long expirationDuration = config.getLocationRequestExpirationDuration();

        // Expiration and update count are applied only when positive, so a config value of 0 or
        // below leaves the request's own defaults in place.
        if (expirationDuration > 0) {
            request.setExpirationDuration(expirationDuration);
        }

        int numUpdates = config.getLocationRequestNumUpdates();

        if (numUpdates > 0) {
            request.setNumUpdates(numUpdates);
        }

        request.setPriority(priority);

        return request;
    }
}
