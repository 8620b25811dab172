/*
 * Takes a one-shot snapshot of device power and app-state flags. perform creates a fresh result
 * and gets the power and activity services, plus the usage stats service on API 22 and above. It
 * wraps them in AndroidSystemStatus and reads each flag behind its own API-level check, storing
 * null when the service is missing or the level is too low. retrieveResult tells listeners the
 * measurement has finished and returns whatever result perform last built.
 */
package com.raltatia.datacollection.measurements.base;

import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.PowerManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.measurements.base.system.AndroidSystemStatus;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

import java.util.List;

public class SystemStatusMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    public SystemStatusMeasurementResult result;

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.SYSTEM_STATUS;
    }

    @Override
    public int getTimeRequired() {
        // Reports that no waiting time is needed, because every value is read synchronously in
        // perform.
        return 0;
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        Context cxt = RaltaTiaNdcSdk.appContext;
        // With no app context it returns before creating a new result, so result keeps what an
        // earlier run left, or null on the first run.
        if (cxt == null) {
            return;
        }

        result = new SystemStatusMeasurementResult();
        PowerManager powerManager = (PowerManager) cxt.getSystemService(Context.POWER_SERVICE);
        ActivityManager activityManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        DeviceApi deviceApiLevel = DeviceApi.getInstance();
        UsageStatsManager usageStatsManager;
        // Below API 22 the usage stats service is not requested, so both usage-based flags below
        // end up null.
        if (deviceApiLevel.getApiLevel() >= 22) {
            usageStatsManager = (UsageStatsManager) cxt
                    .getSystemService(Context.USAGE_STATS_SERVICE);
        } else {
            usageStatsManager = null;
        }
        String ownPackageName = cxt
                .getPackageName();
        AndroidSystemStatus androidSystemStatus = new AndroidSystemStatus(powerManager,
                activityManager, usageStatsManager, ownPackageName, deviceApiLevel);

        PowerManager statusPowerManager = androidSystemStatus.powerManager;
        // isDeviceIdleMode needs API 23, while isPowerSaveMode in the next check needs only API
        // 21.
        if (statusPowerManager != null && androidSystemStatus.deviceApi.getApiLevel() >= 23) {
            result.isDeviceIdle = statusPowerManager.isDeviceIdleMode();
        } else {
            result.isDeviceIdle = null;
        }

        if (statusPowerManager != null && androidSystemStatus.deviceApi.getApiLevel() >= 21) {
            result.isPowerSaveMode = statusPowerManager.isPowerSaveMode();
        } else {
            result.isPowerSaveMode = null;
        }

        // True when one of the running foreground processes is this app's own process
        ActivityManager statusActivityManager = androidSystemStatus.activityManager;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses;
        if (statusActivityManager != null
                && (runningAppProcesses = statusActivityManager.getRunningAppProcesses()) != null) {
            // Starts as FALSE, so a process list with no match gives false rather than null. Null
            // is kept only for a missing manager or a null list.
            result.foregroundAppProcess = Boolean.FALSE;
            for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                // The process name is compared with the package name, and the loop stops at the
                // first foreground match.
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && info.processName.equals(androidSystemStatus.packageName)) {
                    result.foregroundAppProcess = Boolean.TRUE;
                    break;
                }
            }
        } else {
            result.foregroundAppProcess = null;
        }

        UsageStatsManager statusUsageStatsManager = androidSystemStatus.usageStatsManager;
        if (statusUsageStatsManager != null && androidSystemStatus.deviceApi.getApiLevel() >= 23) {
            result.isAppInactive = statusUsageStatsManager.isAppInactive(androidSystemStatus.packageName);
        } else {
            result.isAppInactive = null;
        }

        // getAppStandbyBucket needs API 28.
        if (statusUsageStatsManager != null && androidSystemStatus.deviceApi.getApiLevel() >= 28) {
            result.appStandbyBucket = statusUsageStatsManager.getAppStandbyBucket();
        } else {
            result.appStandbyBucket = null;
        }
    }

    @Override
    public Saveable retrieveResult() {
        // Listeners are notified before the result is returned.
        notifyFinished();
        return result;
    }
}
