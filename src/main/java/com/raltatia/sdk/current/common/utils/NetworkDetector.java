package com.raltatia.sdk.current.common.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raltatia.sdk.current.common.permissions.CommonPermissions;

/**
 * Retrieves the NetworkType of the device.
 */
public class NetworkDetector {

    public final ConnectivityManager connectivityManager;
    public final CommonPermissions permissions;

    /**
     * connectivityManager may be null; both methods then report no network.
     */
    public NetworkDetector(CommonPermissions permissions, ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
        this.permissions = permissions;
    }

    /**
     * Returns the type and subtype of the active network, read from the ConnectivityManager.
     */
    public NetworkType getNetworkType() {

        //Check to see if we have the access network state permission and connectivity manager
        //successfully running so that we can retrieve the network state.
        NetworkInfo networkInfo = permissions.hasNetworkStatePermission()
                && connectivityManager != null ?
                connectivityManager.getActiveNetworkInfo() : null;

        // Without active network info, both type and subtype are -1.
        if (networkInfo == null) {
            // Callers see a missing permission and a missing network alike, as (-1, -1).
            return new NetworkType(-1, -1);
        }
        return new NetworkType(networkInfo.getType(), networkInfo.getSubtype());
    }

    /**
     * Returns whether the active network, read from the ConnectivityManager, is connected.
     */
    public boolean isConnected() {
        // Without network state permission this reports disconnected even when the device is
        // online.
        if(!permissions.hasNetworkStatePermission()) {
            return false;
        }

        final NetworkInfo activeNetwork = permissions.hasNetworkStatePermission() && connectivityManager != null ?
                connectivityManager.getActiveNetworkInfo() : null;

        return activeNetwork != null && activeNetwork.isConnected();
    }
}
