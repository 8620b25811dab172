/*
 * Reacts to the device shutting down. It persists a shutting-down flag in preferences and then
 * raises DEVICE_SHUTDOWN for routines. It registers for the shutdown broadcast at runtime, and the
 * base class's registered flag pairs registration with unregistration.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.Intent;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.BroadcastReceiverUtils;
import com.raltatia.datacollection.utils.PreferenceManager;

/**
 * Listens to the android.intent.action.ACTION_SHUTDOWN system broadcast to detect when the device
 * is shutting down.
 */
public class ShutdownReceiver extends SdkBroadcastReceiver implements EventMonitor {

    /**
     * @return The ShutdownReceiver singleton.
     */
    public static ShutdownReceiver getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void handleIntent(Intent intent) {
        // The preference is written only when the application context is set; the event is raised
        // either way.
        if (RaltaTiaNdcSdk.appContext != null) {
            // apply() updates the in-memory preferences at once and writes them to disk in the
            // background.
            PreferenceManager.InstanceHolder.INSTANCE.getPreferences().edit().putBoolean("is_device_shutting_down", true).apply();
        }
        RoutineService.onEvent(ScheduleManager.Event.DEVICE_SHUTDOWN);
    }

    @Override
    public void registerSelf() {
        // Registered at runtime for the shutdown broadcast through the helper, which is expected
        // to use the application context that unregisterSelf later uses.
        BroadcastReceiverUtils.registerWithActions(this, Intent.ACTION_SHUTDOWN);
    }

    @Override
    public void unregisterSelf() {
        RaltaTiaNdcSdk.appContext.unregisterReceiver(this);
    }

    @Override
    public String getReceiverName() {
        return "ShutdownReceiver";
    }

    /**
     * Holder class whose single instance is created when getInstance first touches it.
     */
    public static final class InstanceHolder {
        public static final ShutdownReceiver instance = new ShutdownReceiver();
    }
}
