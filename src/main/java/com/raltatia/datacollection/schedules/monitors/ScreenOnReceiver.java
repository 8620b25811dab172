/*
 * Marks the shared screen result as on and raises SCREEN_ON for routines, registering at runtime
 * for the screen-on system broadcast. Unlike the other receivers here it has a public constructor
 * and no holder class, so each new ScreenOnReceiver() carries its own registered flag from the
 * base class.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.Intent;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.base.ScreenMeasurementResult;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.BroadcastReceiverUtils;

/**
 * Listens to the android.intent.action.SCREEN_ON system broadcast to detect when the screen is
 * turned on.
 */
public class ScreenOnReceiver extends SdkBroadcastReceiver implements EventMonitor {

    public static ScreenOnReceiver instance;

    /**
     * Constructs the ScreenOnReceiver.
     */
    public ScreenOnReceiver() {
    }

    @Override
    public void handleIntent(Intent intent) {
        // Stored before the event is raised, so the screen already reads on when the event is
        // handled.
        ScreenMeasurementResult.getInstance().screenOn = Boolean.TRUE;
        ScreenMeasurementResult.getInstance().screenOn = Boolean.TRUE;
        RoutineService.onEvent(ScheduleManager.Event.SCREEN_ON);
    }

    @Override
    public void registerSelf() {
        // Registered in code because the screen-on broadcast is not delivered to receivers
        // declared in the manifest.
        BroadcastReceiverUtils.registerWithActions(this, Intent.ACTION_SCREEN_ON);
    }

    @Override
    public void unregisterSelf() {
        // Unregisters from the application context; through stopMonitoring this runs only for an
        // instance whose flag shows it registered.
        RaltaTiaNdcSdk.appContext.unregisterReceiver(this);
    }

    @Override
    public String getReceiverName() {
        return "ScreenOnReceiver";
    }
}
