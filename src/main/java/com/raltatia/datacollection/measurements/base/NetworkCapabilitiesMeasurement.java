package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.net.ConnectivityManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.measurements.base.system.CurrentNetworkCapability;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

/**
 * Captures the current network capability synchronously in perform.
 */
public class NetworkCapabilitiesMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    public NetworkCapabilitiesMeasurementResult result = new NetworkCapabilitiesMeasurementResult();

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.NETWORK_CAPABILITIES;
    }

    @Override
    public int getTimeRequired() {
        // Zero, because perform finishes its work before returning.
        return 0;
    }

    @Override
    public void perform(MeasurementInstruction MeasurementInstruction) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) RaltaTiaNdcSdk.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each perform replaces the capability on the shared result object.
        result.networkCapability = new CurrentNetworkCapability(connectivityManager, PermissionsManager.SingletonHolder.INSTANCE, DeviceApi.getInstance());
    }

    @Override
    public Saveable retrieveResult() {
        // Returns whatever the last perform stored. Nothing is recomputed here.
        notifyFinished();
        return result;
    }

}
