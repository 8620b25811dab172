/*
 * Raises WIFI_CONNECTED for routines each time it handles an intent, without checking its
 * contents. Starting or stopping this receiver starts or stops WifiChangeReceiver instead of
 * registering for a broadcast directly.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.Intent;

import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.HasManifestReceiver;
import com.raltatia.datacollection.schedules.ScheduleManager;

public class WifiConnectedReceiver extends SdkBroadcastReceiver implements EventMonitor, HasManifestReceiver {

    public static WifiConnectedReceiver getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void handleIntent(Intent intent) {
        RoutineService.onEvent(ScheduleManager.Event.WIFI_CONNECTED);
    }

    @Override
    public void registerSelf() {
        // The base class's registered flag guards this call, so repeated starts of this receiver
        // reach WifiChangeReceiver only once.
        WifiChangeReceiver.getInstance().startMonitoring();
    }

    @Override
    public void unregisterSelf() {
        WifiChangeReceiver.getInstance().stopMonitoring();
    }

    @Override
    public String getReceiverName() {
        return "WifiConnectedReceiver";
    }

    /**
     * Holder class whose single instance is created when getInstance first touches it.
     */
    public static final class InstanceHolder {
        public static final WifiConnectedReceiver instance = new WifiConnectedReceiver();
    }
}
