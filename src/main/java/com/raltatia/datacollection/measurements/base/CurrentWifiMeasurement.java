/*
 * Takes a snapshot of the current Wi-Fi connection and its DHCP state. perform builds a fresh
 * result on each run from the application-level WifiManager, wrapping it in a CurrentWifiStatus
 * and a CurrentDhcpStatus that both receive the shared permissions manager. retrieveResult
 * notifies finish listeners and returns that result, which is null if perform has not run.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.measurements.base.CurrentDhcpStatus;
import com.raltatia.sdk.current.common.measurements.base.CurrentWifiStatus;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

public class CurrentWifiMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    public CurrentWifiMeasurementResult result;

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.CURRENT_WIFI;
    }

    @Override
    public int getTimeRequired() {
        return 0;
    }

    @Override
    public void perform(MeasurementInstruction instruction) {

        // The WifiManager is taken from the application context rather than from the stored
        // context itself.
        Context applicationContext = RaltaTiaNdcSdk.appContext.getApplicationContext();
        WifiManager wifiManager = (WifiManager) applicationContext
                .getSystemService(Context.WIFI_SERVICE);

        // A new object on each run, so a result already handed out by retrieveResult is not
        // changed by later runs.
        result = new CurrentWifiMeasurementResult();

        CurrentWifiStatus wifiStatus = new CurrentWifiStatus(wifiManager,
                PermissionsManager.SingletonHolder.INSTANCE,
                DeviceApi.getInstance());

        CurrentDhcpStatus dchpStatus = new CurrentDhcpStatus(
                wifiManager,
                PermissionsManager.SingletonHolder.INSTANCE
        );

        result.wifiStatus = wifiStatus;
        result.dhcpStatus = dchpStatus;
    }

    @Override
    public Saveable retrieveResult() {
        notifyFinished();
        return result;
    }

}
