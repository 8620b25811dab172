package com.raltatia.sdk.current.common.telephony;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.permissions.CommonPermissions;

/**
 * Reads the device's network type and active connection type, checking permissions before each
 * system call that needs one.
 */
public class ConnectionInfo {

    public Context context;
    public DeviceApi deviceApi;
    public final ConnectivityManager connectivityManager;
    public final CommonPermissions permissions;

    public ConnectionInfo(Context context, CommonPermissions permissions, DeviceApi deviceApi) {
        this.context = context;
        this.deviceApi = deviceApi;
        this.connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.permissions = permissions;
    }

    /**
     * Returns the network type of the device. On API 29 or above, when the app targets API 29 or
     * above and lacks the phone state permission, the subtype of the first mobile network known to
     * the ConnectivityManager is returned instead, which requires
     * Manifest.permission.ACCESS_NETWORK_STATE.
     */
    public int getNetworkType(TelephonyManager telephonyManager) {
        
        boolean hasPhoneStatePermission = permissions.hasPhoneStatePermission();

        // Only API 29+ with a target SDK of 29+ and no phone state permission returns inside this
        // block; every other case falls through to the TelephonyManager calls below.
        if (deviceApi.isApi29OrAbove()) {
            Context applicationContext = context;
            // Stays -1 if the package lookup fails, so the target-SDK branch is skipped and the
            // TelephonyManager path is used.
            int targetSdkVersionInt = -1;
            try {
                PackageInfo info = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
                ApplicationInfo applicationInfo = info.applicationInfo;
                targetSdkVersionInt = applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException e) {
                //Our own package is queried, so this is not expected to happen.
            }

            //Check if our application has targetSdkVersion 29 or above.
            if (targetSdkVersionInt >= 29) {

                //Check our phone state permission. The phone state permission is required by the
                //telephonyManager.getDataNetworkType() which is used below.
                if (hasPhoneStatePermission) {

                } else {
                    // Without phone state permission the ConnectivityManager is the only source;
                    // without network state permission as well, UNKNOWN is returned.
                    if (permissions.hasNetworkStatePermission()) {

                        //Check if lower than API 21
                        if (!deviceApi.isApi21OrAbove()) {
                            //Api 21 or above is required for networks status check.
                            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
                        } else {
                            ConnectivityManager cm = connectivityManager;

                            // Networks are visited in the order getAllNetworks gives them; the
                            // first TYPE_MOBILE entry decides the result even if several mobile
                            // networks exist.
                            Network[] networks = cm.getAllNetworks();
                            for (Network network : networks) {
                                NetworkInfo networkInfo = cm.getNetworkInfo(network);
                                if (networkInfo == null) {
                                    //Skip networks without any info.
                                    continue;
                                }
                                if (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
                                    continue;
                                } else {
                                    //Only the first cellular network is returned.
                                    return networkInfo.getSubtype();
                                }
                            }
                            // With no mobile network listed, e.g. Wi-Fi only, this returns UNKNOWN
                            // rather than falling through to TelephonyManager.
                            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
                        }

                    } else {
                        return TelephonyManager.NETWORK_TYPE_UNKNOWN;
                    }
                }
            }
        }

        if (deviceApi.isApi30OrAbove() &&
                hasPhoneStatePermission &&
                telephonyManager != null) {
            /**
             * Returns the data network type.
             * Requires Manifest.permission.READ_PHONE_STATE.
             */
            return telephonyManager.getDataNetworkType();

        } else if (telephonyManager != null) {

            /**
             * Returns a constant indicating the radio technology (network type)
             * currently in use on the device for data transmission.
             */
            return telephonyManager.getNetworkType();

        } else {
            // -1 keeps a missing TelephonyManager apart from
            // TelephonyManager.NETWORK_TYPE_UNKNOWN, which is 0.
            return -1;
        }
    }

    /**
     * Returns a ConnectivityManager TYPE_* value, or a negative code: -2 without network state
     * permission, -3 without a ConnectivityManager, -1 with no active network.
     */
    public int getActiveNetworkType() {
        if (!permissions.hasNetworkStatePermission()) {
            return -2;
        }
        ConnectivityManager cm = connectivityManager;
        if (cm == null) {
            return -3;
        }
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return -1;
        }
        return activeNetworkInfo.getType();
    }
}
