/*
 * Single measurement that reads whether Wi-Fi is switched on and keeps the answer in one result
 * object across calls. perform makes sure the result exists, then, if location permission is
 * granted, asks WifiManager and stores the state; retrieveResult reports completion and returns
 * that object.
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
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

public class WifiOnOffMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    public WifiOnOffMeasurementResult result;

    public WifiOnOffMeasurement() {
    }

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.WIFI_ON_OFF;
    }

    @Override
    public synchronized void perform(MeasurementInstruction instruction) {
        // Created before the permission check, so a denied run still leaves a result to return,
        // holding null or its earlier value.
        result = getResultSingleton();

        if (!PermissionsManager.SingletonHolder.INSTANCE.hasLocationPermission()) {
            return;
        }

        WifiManager mainWifi = (WifiManager) RaltaTiaNdcSdk.appContext.getSystemService(Context.WIFI_SERVICE);
        // setWifiOn also updates the shared WifiOnOffMeasurementResult instance.
        result.setWifiOn(mainWifi.isWifiEnabled());
    }

    @Override
    public Saveable retrieveResult() {
        notifyFinished();
        final WifiOnOffMeasurementResult resultSingleton = getResultSingleton();
        return resultSingleton;
    }

    @Override
    public int getTimeRequired() {
        return 0;
    }

    /**
     * Locks the same object as perform, so lazy creation never interleaves with a perform run.
     */
    private synchronized WifiOnOffMeasurementResult getResultSingleton() {
        if (result == null) {
            result = new WifiOnOffMeasurementResult();
        }
        return result;
    }
}
