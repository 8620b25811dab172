/*
 * Finds the scan result for the access point the device is connected to. It matches the BSSID from
 * the connection info against the latest scan list. Connection info is read only with location
 * permission, so without it no entry can match and the result is null.
 */
package com.raltatia.sdk.current.common.measurements.base;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.permissions.CommonPermissions;

import java.util.List;

public class CurrentWifiStatus implements WifiStatus {

    public final WifiManager wifiManager;
    public final CommonPermissions permissions;
    public final DeviceApi deviceApi;

    public CurrentWifiStatus(WifiManager wifiManager, CommonPermissions permissions, DeviceApi deviceApi) {
        this.wifiManager = wifiManager;
        this.permissions = permissions;
        this.deviceApi = deviceApi;
    }

    public final ScanResult getConnectedScanResult() {
        ScanResult connectedScanResult = null;
        // A SecurityException from either platform call leaves the result null.
        try {
            // A missing WifiManager yields a null list, so the loop is skipped and null is
            // returned.
            List<ScanResult> scanResults = wifiManager != null ? wifiManager.getScanResults() : null;
            WifiInfo currentWifiInfo = getWifiInfo();
            // If connection info is unavailable the BSSID is null, and equals(null) is false, so
            // no entry matches.
            String currentBssid = currentWifiInfo != null ? currentWifiInfo.getBSSID() : null;

            if (scanResults != null) {
                for (ScanResult item : scanResults) {
                    // The match is a case-sensitive string comparison, and only the first matching
                    // entry is kept.
                    if (!item.BSSID.equals(currentBssid)) {
                        continue;
                    }

                    connectedScanResult = item;
                    break;
                }
            }
        } catch (SecurityException ignored) {
        }
        return connectedScanResult;
    }

    public final WifiInfo getWifiInfo() {
        // This is the same permission and null guard used for DHCP; null otherwise.
        if (permissions.hasLocationPermission() && wifiManager != null) {
            return wifiManager.getConnectionInfo();
        } else {
            return null;
        }
    }

}
