/*
 * Wraps another RoutineManagerInterface so that each call is packaged as a ConfigWrapperRunnable
 * and handed to RunMeasurementManager.execute. The wrapped manager's method runs only when that
 * runnable's onConfigFetched is called. Arguments are held in final parameters, so the queued work
 * sees the values passed at call time.
 */
package com.raltatia.datacollection.routines;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.threading.RunMeasurementManager;

import java.util.List;

public class RoutineManagerDecorator implements RoutineManagerInterface {
    /**
     * Runs each queued runnable; RoutineManagerHelper also calls it directly for some actions.
     */
    public final RunMeasurementManager runMeasurementManager;
    /**
     * Receives every forwarded call unchanged; the decorator adds no logic of its own.
     */
    public final RoutineManagerInterface routineManager;

    public RoutineManagerDecorator(RunMeasurementManager runMeasurementManager, RoutineManagerInterface routineManager) {
        this.runMeasurementManager = runMeasurementManager;
        this.routineManager = routineManager;
    }

    @Override
    public void deleteAllRoutines() {
        runMeasurementManager.execute(new ConfigWrapperRunnable(RaltaTiaNdcSdk.appContext) {
            @Override
            public void onConfigFetched() {
                routineManager.deleteAllRoutines();
            }
        });
    }

    @Override
    public void cancelAllJobs() {
        runMeasurementManager.execute(new ConfigWrapperRunnable(RaltaTiaNdcSdk.appContext) {
            @Override
            public void onConfigFetched() {
                routineManager.cancelAllJobs();
            }
        });
    }

    @Override
    public void cancelAllAlarms() {
        runMeasurementManager.execute(new ConfigWrapperRunnable(RaltaTiaNdcSdk.appContext) {
            @Override
            public void onConfigFetched() {
                routineManager.cancelAllAlarms();
            }
        });
    }

    @Override
    public void addRoutine(final Routine routine) {
        runMeasurementManager.execute(new ConfigWrapperRunnable(RaltaTiaNdcSdk.appContext) {
            @Override
            public void onConfigFetched() {
                routineManager.addRoutine(routine);
            }
        });
    }

    @Override
    public void updateRoutine(final String routine) {
        runMeasurementManager.execute(new ConfigWrapperRunnable(RaltaTiaNdcSdk.appContext) {
            @Override
            public void onConfigFetched() {
                routineManager.updateRoutine(routine);
            }
        });
    }

    @Override
    public void handleEvent(final ScheduleManager.Event event, final String routine) {
        runMeasurementManager.execute(new ConfigWrapperRunnable(RaltaTiaNdcSdk.appContext) {
            @Override
            public void onConfigFetched() {
                routineManager.handleEvent(event, routine);
            }
        });
    }

    @Override
    public void deleteRoutines(final List<String> routineNames) {
        runMeasurementManager.execute(new ConfigWrapperRunnable(RaltaTiaNdcSdk.appContext) {
            @Override
            public void onConfigFetched() {
                routineManager.deleteRoutines(routineNames);
            }
        });
    }

    @Override
    public void initSdk(final int sdkMethod) {
        runMeasurementManager.execute(new ConfigWrapperRunnable(RaltaTiaNdcSdk.appContext) {
            @Override
            public void onConfigFetched() {
                routineManager.initSdk(sdkMethod);
            }
        });
    }
}
