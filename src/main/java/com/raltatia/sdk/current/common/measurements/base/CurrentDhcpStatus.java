/*
 * Returns Wi-Fi DHCP details only when the permission helper reports location permission and a
 * WifiManager is present; otherwise it returns null.
 */
package com.raltatia.sdk.current.common.measurements.base;

import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.raltatia.sdk.current.common.permissions.CommonPermissions;

public class CurrentDhcpStatus implements DhcpStatus {
    public final WifiManager wifiManager;
    public final CommonPermissions permissions;

    public CurrentDhcpStatus(WifiManager wifiManager, CommonPermissions permissions) {
        this.wifiManager = wifiManager;
        this.permissions = permissions;
    }

    public final DhcpInfo getDhcpInfo() {
        // Both conditions gate the call, so callers must handle null when either fails.
        if (permissions.hasLocationPermission() && wifiManager != null) {
            return wifiManager.getDhcpInfo();
        } else {
            return null;
        }
    }

}
