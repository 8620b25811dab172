/*
 * Raises CALL_STARTED for routines each time it handles an intent, without reading the intent's
 * contents beyond logging it. Starting or stopping this receiver starts or stops
 * PhoneStateReceiver, the same source the call-ended receiver uses.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.Intent;

import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.HasManifestReceiver;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.LoggingUtils;

public class PhoneCallStartedReceiver extends SdkBroadcastReceiver implements EventMonitor, HasManifestReceiver {

    public static PhoneCallStartedReceiver getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void handleIntent(Intent intent) {
        LoggingUtils.describeIntent(intent);
        RoutineService.onEvent(ScheduleManager.Event.CALL_STARTED);
    }

    @Override
    public void registerSelf() {
        // The base class's registered flag guards this call, so repeated starts of this receiver
        // reach PhoneStateReceiver only once.
        PhoneStateReceiver.getInstance().startMonitoring();
    }

    @Override
    public void unregisterSelf() {
        PhoneStateReceiver.getInstance().stopMonitoring();
    }

    @Override
    public String getReceiverName() {
        return "PhoneCallStartedReceive";
    }

    /**
     * Holder class whose single instance is created when getInstance first touches it.
     */
    public static final class InstanceHolder {
        public static final PhoneCallStartedReceiver instance = new PhoneCallStartedReceiver();
    }
}
