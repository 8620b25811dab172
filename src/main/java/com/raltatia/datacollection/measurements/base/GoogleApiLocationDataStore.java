/*
 * Keeps the latest device location from the fused location provider and pushes it to registered
 * listeners, connecting a play-services client on demand and disconnecting it a few seconds after
 * the last listener leaves. The constructor or addListener builds the client on a dedicated
 * handler thread, but only when there is a context and some location permission. Connecting leads
 * to onConnected, which runs a settings check. That check's callback either reuses a recent
 * last-known fix or requests updates, and accepted fixes go through updateLocation to the
 * preference cache and listeners. The listener list, the handler thread and the
 * disconnectScheduled flag are shared between the add/remove path and the delayed disconnect
 * runnable.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.SettingsApi;
import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.sdk.current.common.configurations.Config;

import java.util.concurrent.atomic.AtomicBoolean;

public class GoogleApiLocationDataStore extends BaseLocationDataStore implements 
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    public GoogleApiClient googleApiClient;
    public GoogleApiClient.Builder clientBuilder;
    public LocationDeviceSettings deviceSettings;
    public PermissionsManager permissionsManager;
    public FusedLocationProviderApi fusedLocationApi;
    public SettingsApi settingsApi;
    public Context context;

    /**
     * True from the moment removeListener posts the disconnect until the runnable runs or a
     * listener is added, so repeated removals while the list is empty post it only once.
     */
    public AtomicBoolean disconnectScheduled = new AtomicBoolean(false);
    /**
     * Runs on the handler thread five seconds after the list emptied. It rechecks emptiness
     * because a listener may have joined meanwhile, and only stops updates and disconnects a
     * client that is connected or connecting.
     */
    public Runnable disconnectRunnable = new Runnable() {
        @Override
        public void run() {
            disconnectScheduled.set(false);
            if (listeners.isEmpty()) {
                if (googleApiClient != null && 
                        (googleApiClient.isConnected() || googleApiClient.isConnecting())) {
                    fusedLocationApi.removeLocationUpdates(googleApiClient, GoogleApiLocationDataStore
                            .this);
                    googleApiClient.disconnect();
                }

                // Clearing the field makes the next buildGoogleApiClient start a fresh
                // "LocationCallback" thread instead of using a quit looper.
                if (handlerThread != null) {
                    handlerThread.quit();
                    handlerThread = null;
                }
            }
        }
    };

    /**
     * All collaborators come in as arguments. The client is built and connected right away when
     * permission allows; otherwise googleApiClient stays null and addListener retries the build
     * later.
     */
    public GoogleApiLocationDataStore(Context context,
                                      PreferenceManager preferenceManager,
                                      Config config,
                                      GoogleApiClient.Builder clientBuilder,
                                      LocationDeviceSettings deviceSettings,
                                      PermissionsManager permissionsManager,
                                      FusedLocationProviderApi fusedLocationApi,
                                      SettingsApi settingsApi) {
        super(config, preferenceManager);

        this.context = context;
        this.clientBuilder = clientBuilder;
        this.deviceSettings = deviceSettings;
        this.permissionsManager = permissionsManager;
        this.fusedLocationApi = fusedLocationApi;
        this.settingsApi = settingsApi;

        googleApiClient = buildGoogleApiClient();

        if (googleApiClient != null) {
            connectClient(googleApiClient);
        }
    }

    /**
     * Holder class, so the shared store is created on first access to instance, wired to the
     * application context, the shared managers and the real location APIs.
     */
    public static final class InstanceHolder {
        public static final GoogleApiLocationDataStore instance = new GoogleApiLocationDataStore(
                RaltaTiaNdcSdk.appContext,
                PreferenceManager.InstanceHolder.instance,
                ConfigManager.getInstance().config,
                new GoogleApiClient.Builder(RaltaTiaNdcSdk.appContext),
                new LocationDeviceSettings(RaltaTiaNdcSdk.appContext),
                PermissionsManager.SingletonHolder.instance,
                LocationServices.FusedLocationApi,
                LocationServices.SettingsApi);
    }

    /**
     * Clears the scheduled flag so a later removal can schedule again; the disconnect runnable's
     * own emptiness check is what keeps a new listener connected. The listener is added once, then
     * the cached fix is pushed if still recent, otherwise the client is built or connected so a
     * fix arrives later.
     */
    @Override
    public synchronized void addListener(LocationDataStoreListener listener) {
        disconnectScheduled.set(false);
        if (handlerThread != null && handlerThread.getLooper() != null) {
            Handler handler = new Handler(handlerThread.getLooper());
            handler.removeCallbacks(disconnectRunnable);
        }

        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

        // With a cached fix younger than the configured max age, every registered listener is
        // notified at once, not only the new one.
        if (LocationUtils.isRecentLocation(
                lastLocation, config.getLocationAgeMethod(), config.getLocationMaxAgeMs())) {
            notifyListeners();
        } else if (googleApiClient == null) {
            googleApiClient = buildGoogleApiClient();
            if (googleApiClient != null) {
                connectClient(googleApiClient);
            }
        } else {
            connectClient(googleApiClient);
        }
    }

    /**
     * A disconnect is scheduled only when the list becomes empty and the handler thread exists; if
     * no client was ever built, nothing is posted.
     */
    @Override
    public synchronized void removeListener(LocationDataStoreListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            if (handlerThread != null && handlerThread.getLooper() != null &&
                    disconnectScheduled.compareAndSet(false, true)) {
                Handler handler = new Handler(handlerThread.getLooper());
                // 5 * 1000 = 5000 ms grace period, so a listener re-added within five seconds
                // finds the client still connected.
                handler.postDelayed(disconnectRunnable, 5 * 1000);
            }
        }
    }

    /**
     * Returns null without a context or without any location permission, so callers must
     * null-check. The handler thread is started once and reused, and the client's callbacks are
     * delivered on it.
     */
    public GoogleApiClient buildGoogleApiClient() {
        if (context == null) {
            return null;
        }

        if (!permissionsManager.hasAnyLocation()) {
            return null;
        }

        if (handlerThread == null) {
            handlerThread = new HandlerThread("LocationCallback");
            handlerThread.start();
        }
        Handler handler = new Handler(handlerThread.getLooper());
        disconnectScheduled.set(false);
        handler.removeCallbacks(disconnectRunnable);

        return clientBuilder
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .setHandler(new Handler(handlerThread.getLooper()))
                .build();
    }

    /**
     * Does nothing without location permission. Otherwise it asks the settings API whether the
     * device can serve balanced, low and no-power requests, plus high accuracy when fine
     * permission is held. The result decides between a cached fix and live updates.
     */
    public void requestLocationSettings() {
        if (!permissionsManager.hasAnyLocation()) {
            return;
        }

        final GoogleApiClient client = googleApiClient;
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(createLocationRequest(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY))
                .addLocationRequest(createLocationRequest(LocationRequest.PRIORITY_LOW_POWER))
                .addLocationRequest(createLocationRequest(LocationRequest.PRIORITY_NO_POWER));
        if (permissionsManager.hasFineLocation()) {
            builder.addLocationRequest(createLocationRequest(LocationRequest.PRIORITY_HIGH_ACCURACY));
        }

        settingsApi.checkLocationSettings(client, builder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                Status status = locationSettingsResult.getStatus();
                // Status code 0 means the location settings are satisfied
                locationSettings.settingsSatisfied.set(status.getStatusCode() == 0);

                if (permissionsManager.hasAnyLocation()) {
                    Location lastLocation = fusedLocationApi.getLastLocation(googleApiClient);

                    // A last-known fix older than the configured limit is dropped here, so a stale
                    // fix is never passed to updateLocation from this path.
                    TimeFixedLocation recentLocation = null;
                    if (lastLocation != null) {
                        recentLocation = new TimeFixedLocation(lastLocation);
                        if (!LocationUtils.isRecentLocation(recentLocation, config.getLocationAgeMethod(),
                                config.getLocationMaxAgeMs())) {
                            recentLocation = null;
                        }
                    }
                    if (recentLocation != null) {
                        updateLocation(recentLocation);
                    } else if (permissionsManager.hasAnyLocation()
                            && googleApiClient != null && googleApiClient.isConnected()) {
                        // High accuracy only with the fine permission and unsatisfied settings
                        LocationRequest request;
                        if (permissionsManager.hasFineLocation() && !locationSettings.settingsSatisfied.get()) {
                            request = createLocationRequest(LocationRequest.PRIORITY_HIGH_ACCURACY);
                        } else {
                            request = createLocationRequest(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                        }
                        fusedLocationApi.requestLocationUpdates(googleApiClient, request,
                                GoogleApiLocationDataStore.this);
                    }
                }
            }
        });
    }

    @Override
    public TimeFixedLocation getLocation() {
        return lastLocation;
    }

    /**
     * Runs on the handler thread after connect. It records whether device location is on, which
     * isLocationEnabled later reports, before the settings check.
     */
    @Override
    public void onConnected(Bundle bundle) {
        locationSettings.locationEnabled.set(deviceSettings.isLocationEnabled());
        requestLocationSettings();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null fix is ignored, so lastLocation and listeners keep the previous value.
        if (location == null) {
            return;
        }

        updateLocation(new TimeFixedLocation(location));
    }

    /**
     * If already connected, the settings check runs again; if connecting, onConnected will run it;
     * otherwise connect starts the chain.
     */
    public final void connectClient(GoogleApiClient client) {
        if (client.isConnected()) {
            requestLocationSettings();
        } else if (!client.isConnecting()) {
            client.connect();
        }
    }

    @Override
    public boolean isLocationEnabled() {
        return locationSettings.locationEnabled.get();
    }
    
    /**
     * lastLocation and listeners always get the new fix, but the cache write is throttled.
     * Example: lastRequestTime 0, a first fix at t is saved; a fix at t+4000 ms is only kept in
     * memory; one at t+10001 ms is saved.
     */
    public void updateLocation(TimeFixedLocation location) {
        lastLocation = location;

        // Save the location to the preferences cache at most every 10 seconds
        if (lastLocation != null) {
            if (System.currentTimeMillis() > lastRequestTime + 10000) {
                lastRequestTime = System.currentTimeMillis();

                preferenceManager.saveLocation(lastLocation);
            }
        }

        notifyListeners();
    }
}
