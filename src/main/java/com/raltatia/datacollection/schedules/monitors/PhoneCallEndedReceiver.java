/*
 * Reacts to a call ending. It stores the disconnect cause code and message on the shared
 * CallParametersMeasurementResult, then raises CALL_ENDED for routines. Starting or stopping this
 * receiver starts or stops PhoneStateReceiver instead of registering for a broadcast directly.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.Intent;
import android.os.Build;

import com.raltatia.datacollection.measurements.base.CallParametersMeasurementResult;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.HasManifestReceiver;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.LoggingUtils;
import com.raltatia.sdk.current.common.DeviceApi;

public class PhoneCallEndedReceiver extends SdkBroadcastReceiver implements EventMonitor, HasManifestReceiver {

    public static PhoneCallEndedReceiver getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void handleIntent(Intent intent) {
        LoggingUtils.describeIntent(intent);

        String ceCode = null;
        String ceMsg = null;
        DeviceApi.getInstance();
        // The extras are read only on Lollipop or later and only for a non-null intent; otherwise
        // both fields are set to null, replacing any values left by an earlier call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && intent != null) {
            ceCode = intent.getStringExtra("android.telecom.extra.CALL_DISCONNECT_CAUSE");
            ceMsg = intent.getStringExtra("android.telecom.extra.CALL_DISCONNECT_MESSAGE");
        }
        CallParametersMeasurementResult result = CallParametersMeasurementResult.getInstance();
        result.ceCode = ceCode;
        result.ceMsg = ceMsg;

        // Raised after the result fields are updated, so the cause and message are already stored
        // when the event is handled.
        RoutineService.onEvent(ScheduleManager.Event.CALL_ENDED);
    }

    @Override
    public void registerSelf() {
        // Delegates to PhoneStateReceiver, which the call-started receiver also starts and stops.
        PhoneStateReceiver.getInstance().startMonitoring();
    }

    @Override
    public void unregisterSelf() {
        PhoneStateReceiver.getInstance().stopMonitoring();
    }

    @Override
    public String getReceiverName() {
        return "PhoneCallEndedReceiver";
    }

    /**
     * Holder class whose single instance is created when getInstance first touches it.
     */
    public static final class InstanceHolder {
        public static final PhoneCallEndedReceiver instance = new PhoneCallEndedReceiver();
    }
}
