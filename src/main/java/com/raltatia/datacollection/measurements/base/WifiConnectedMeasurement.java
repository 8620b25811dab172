/*
 * Single measurement that records the type of the active network connection into one result object
 * kept across calls. perform asks ConnectivityManager for the active network and stores its type,
 * or -1 when there is none; retrieveResult reports completion and returns that same object.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

public class WifiConnectedMeasurement extends AbstractFinishListenable implements SingleMeasurement {
    public WifiConnectedMeasurementResult result;

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.WIFI_CONNECTED;
    }

    @Override
    public synchronized void perform(MeasurementInstruction instruction) {
        // Above API level 22 the network-state permission is required; without it the method
        // returns early and the result keeps its previous type, or -1 if it was never set.
        if (Build.VERSION.SDK_INT > 22 && !PermissionsManager.SingletonHolder.INSTANCE
                .hasNetworkStatePermission()) {
            return;
        }

        ConnectivityManager cm =
                (ConnectivityManager) RaltaTiaNdcSdk.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        final WifiConnectedMeasurementResult result = getResultSingleton();
        if (activeNetwork != null) {
            result.setNetworkConnectionType(activeNetwork.getType());
        } else {
            result.setNetworkConnectionType(-1);
        }
    }

    @Override
    public Saveable retrieveResult() {
        notifyFinished();
        // Creates the result if perform never ran, so the caller always gets an object.
        final WifiConnectedMeasurementResult resultSingleton = getResultSingleton();
        return resultSingleton;
    }

    @Override
    public int getTimeRequired() {
        return 0;
    }

    /**
     * Locks the same object as perform, so lazy creation never interleaves with a perform run.
     */
    private synchronized WifiConnectedMeasurementResult getResultSingleton() {
        if (result == null) {
            result = new WifiConnectedMeasurementResult();
        }
        return result;
    }
}
