/*
 * Marks the shared screen result as off and raises SCREEN_OFF for routines. It registers for the
 * screen-off system broadcast at runtime, and the base class's registered flag keeps registration
 * and unregistration paired.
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
 * Listens to the android.intent.action.SCREEN_OFF system broadcast to detect when the screen is
 * turned off.
 */
public class ScreenOffReceiver extends SdkBroadcastReceiver implements EventMonitor {

    /**
     * @return The ScreenOffReceiver singleton.
     */
    public static ScreenOffReceiver getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void handleIntent(Intent intent) {
        // The screen state is stored before the event is raised, so it already reads off when the
        // event is handled.
        ScreenMeasurementResult.getInstance().screenOn = Boolean.FALSE;
        ScreenMeasurementResult.getInstance().screenOn = Boolean.FALSE;

        RoutineService.onEvent(ScheduleManager.Event.SCREEN_OFF);
    }

    @Override
    public void registerSelf() {
        // Screen on and off broadcasts reach only receivers registered in code, not ones declared
        // in the manifest, so this receiver is registered at runtime.
        BroadcastReceiverUtils.registerWithActions(this, Intent.ACTION_SCREEN_OFF);
    }

    @Override
    public void unregisterSelf() {
        // Reached through stopMonitoring only after a matching registration, because the
        // registered flag must change from true to false first.
        RaltaTiaNdcSdk.appContext.unregisterReceiver(this);
    }

    @Override
    public String getReceiverName() {
        return "ScreenOffReceiver";
    }

    /**
     * Holder class whose single instance is created when getInstance first touches it.
     */
    public static final class InstanceHolder {
        public static final ScreenOffReceiver instance = new ScreenOffReceiver();
    }
}
