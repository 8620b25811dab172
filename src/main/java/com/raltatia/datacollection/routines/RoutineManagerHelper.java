/*
 * Moves routine commands through an Android Bundle. toBundle flattens a RoutineServiceParams into
 * string keys, and handleRoutineAction2 reads the action name back, recovers its arguments and
 * dispatches to a RoutineManagerDecorator around the given manager. Most actions end in one queued
 * ConfigWrapperRunnable, while the refresh action queues several and also resets a stored
 * preference. The keys written by toBundle are the same ones read back here.
 */
package com.raltatia.datacollection.routines;

import android.os.Bundle;
import android.text.TextUtils;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.threading.RunMeasurementManager;
import com.raltatia.datacollection.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class RoutineManagerHelper {
    /**
     * Always stores the action. The routine, event and name list are stored only when non-null,
     * and the SDK method only when it differs from -10, the Builder's default. The list is copied
     * into an ArrayList because putStringArrayList takes that type.
     */
    public static Bundle toBundle(RoutineServiceParams params) {
        Bundle bundle = new Bundle(5);

        bundle.putString("extras_action_name", params.mAction);

        Routine routine = params.mRoutine;
        if (null != routine) {
            bundle.putSerializable("extras_routine", routine);
        }
        ScheduleManager.Event event = params.mEvent;
        if (null != event) {
            bundle.putSerializable("extras_event", event);
        }
        List<String> routineList = params.mRoutineList;
        if (null != routineList) {
            bundle.putStringArrayList("extras_routine_name", new ArrayList<>
                    (routineList));
        }
        int sdkMethod = params.mSdkMethod;
        if (sdkMethod != -10) {
            bundle.putInt("extras_sdk_method", sdkMethod);
        }

        return bundle;
    }

    /**
     * Does nothing when the action is missing, empty or not one of the listed names.
     */
    public static void handleRoutineAction2(Bundle extras, final RoutineManagerInterface routineManagerInterface) {
        String message = "handleRoutineAction() called with: extras = [" + extras + "], routineManagerInterface = [" +
                routineManagerInterface + "]";

        final RoutineManagerDecorator decorator = new RoutineManagerDecorator(RunMeasurementManager.getInstance(),
                routineManagerInterface);
        String action = extras.getString("extras_action_name");
        if (TextUtils.isEmpty(action)) {
            return;
        }

        ScheduleManager.Event event;
        ArrayList<String> routines;
        switch (action) {
            case "ACTION_REFRESH_SDK_AFTER_UPDATE": {
                // Zeroed before any runnable below is queued; apply updates the in-memory
                // preferences at once, so the queued work reads 0.
                PreferenceManager.InstanceHolder.INSTANCE.getPreferences().edit().putLong("config_download_time", 0).apply();
                decorator.runMeasurementManager.execute(new ConfigWrapperRunnable(RaltaTiaNdcSdk.appContext) {
                    @Override
                    public void onConfigFetched() {
                        decorator.routineManager.updateRoutine("ui_update_routine");
                    }
                });
                // Passes a null routine name, which handleEvent forwards unchanged.
                decorator.handleEvent(ScheduleManager.Event.REFRESH_BASE_ROUTINES, null);

                // The SDK is re-initialised only when data collection is enabled. It uses the
                // stored runSpeed, or -1 when none is stored.
                if (PreferenceManager.InstanceHolder.INSTANCE.getPreferences()
                        .getBoolean("pref_data_collection_enabled", false)) {

                    decorator.initSdk(PreferenceManager.InstanceHolder.INSTANCE.getPreferences()
                            .getInt("runSpeed", -1));
                }
                break;
            }
            case "ACTION_CANCEL_ALL_JOBS":
                // Has the same effect as decorator.cancelAllJobs(), written out inline.
                decorator.runMeasurementManager.execute(new ConfigWrapperRunnable(RaltaTiaNdcSdk.appContext) {
                    @Override
                    public void onConfigFetched() {
                        decorator.routineManager.cancelAllJobs();
                    }
                });
                break;
            case "ACTION_CANCEL_ALL_ALARMS":
                decorator.runMeasurementManager.execute(new ConfigWrapperRunnable(RaltaTiaNdcSdk.appContext) {
                    @Override
                    public void onConfigFetched() {
                        decorator.routineManager.cancelAllAlarms();
                    }
                });
                break;
            case "ACTION_ADD_ROUTINE":
                // The cast expects a Routine under this key. A missing key yields null, which is
                // passed on to addRoutine.
                final Routine routine = (Routine) extras.getSerializable("extras_routine");
                decorator.runMeasurementManager.execute(new ConfigWrapperRunnable(RaltaTiaNdcSdk.appContext) {
                    @Override
                    public void onConfigFetched() {
                        decorator.routineManager.addRoutine(routine);
                    }
                });
                break;
            case "ACTION_NEW_EVENT": {
                // The name list must be present, since the loop below iterates it with no null
                // check. Each name gets its own queued handleEvent.
                routines = extras.getStringArrayList("extras_routine_name");
                event = (ScheduleManager.Event) extras.getSerializable("extras_event");
                // A missing event and DEVICE_BOOT both become REFRESH_BASE_ROUTINES, so a boot is
                // handled as a base-routine refresh.
                if (event == null) {
                    event = ScheduleManager.Event.REFRESH_BASE_ROUTINES;
                } else if (event == ScheduleManager.Event.DEVICE_BOOT) {
                    event = ScheduleManager.Event.REFRESH_BASE_ROUTINES;
                }

                for (String currentRoutine : routines) {
                    decorator.handleEvent(event, currentRoutine);
                }
                break;
            }

            case "ACTION_DELETE_ROUTINE":
                // Null when the bundle lacked the key; it is passed on as is.
                final ArrayList<String> routineNames = extras.getStringArrayList("extras_routine_name");
                decorator.runMeasurementManager.execute(new ConfigWrapperRunnable(RaltaTiaNdcSdk.appContext) {
                    @Override
                    public void onConfigFetched() {
                        decorator.routineManager.deleteRoutines(routineNames);
                    }
                });
                break;


            case "ACTION_INIT_SDK":
                // getInt gives -10 when the key is missing, as happens when toBundle dropped -10.
                decorator.initSdk(extras.getInt(
                        "extras_sdk_method", -10));
                break;

            case "ACTION_DELETE_ALL":
                decorator.runMeasurementManager.execute(new ConfigWrapperRunnable(RaltaTiaNdcSdk.appContext) {
                    @Override
                    public void onConfigFetched() {
                        decorator.routineManager.deleteAllRoutines();
                    }
                });
                break;
        }
    }
}
