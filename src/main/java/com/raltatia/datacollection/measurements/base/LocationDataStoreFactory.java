package com.raltatia.datacollection.measurements.base;

import android.content.Context;

import com.google.android.gms.location.LocationServices;
import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.sdk.current.common.configurations.Config;

public class LocationDataStoreFactory {

    public LocationDataStore getDataStore() {
        Config config = ConfigManager.getInstance().config;
        // The flag is read on every call, so a config change switches which store is returned.
        if (config.isFusedLocationEnabled()) {
            Context context = RaltaTiaNdcSdk.appContext;
            PreferenceManager preferenceManager = PreferenceManager.InstanceHolder.INSTANCE;
            PermissionsManager permissionsManager = PermissionsManager.SingletonHolder.INSTANCE;
            FusedLocationDataStore dataStore = FusedLocationDataStore.InstanceHolder.INSTANCE;
            // set up the shared fused data store on first use
            if (dataStore.fusedLocationProviderClient == null) {
                dataStore.permissionsManager = permissionsManager;
                dataStore.userLocationSettings = new UserLocationSettings();
                dataStore.fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
                dataStore.settingsClient = LocationServices.getSettingsClient(context);
                dataStore.preferenceManager = preferenceManager;
                // Config is captured at first setup; the fused store keeps this instance
                // afterwards.
                dataStore.config = config;
                // Seeds the last saved location so a value is available before the first update
                // arrives.
                dataStore.lastLocation = preferenceManager.getLastLocation();
                dataStore.locationCallback = new FusedLocationDataStore$1(dataStore);
                // Must stay last, since updates rely on the callback, clients and settings
                // assigned above.
                dataStore.startLocationUpdates();
            }
            return dataStore;
        } else {
            return GoogleApiLocationDataStore.InstanceHolder.INSTANCE;
        }
    }

}
