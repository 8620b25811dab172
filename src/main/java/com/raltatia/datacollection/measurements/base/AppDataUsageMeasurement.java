/*
 * Measures which running app used the most network traffic over a fixed delay. perform snapshots
 * per-uid traffic totals for every running process into the shared result. A one-shot Timer then
 * fires after delay ms, snapshots again, picks the uid whose rx plus tx bytes grew the most, and
 * stores that uid's package name and start and end totals on the result. retrieveResult notifies
 * finish listeners and returns that result, whose end values exist only after the timer task has
 * run.
 */
package com.raltatia.datacollection.measurements.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.util.SparseArray;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AppDataUsageMeasurement extends AbstractFinishListenable implements SingleMeasurement {
    public AppDataUsageMeasurementResult result;
    public int delay;

    /**
     * Leaves result null and delay 0. perform reads result.activityManager, so it needs an
     * instance built with the delay constructor.
     */
    public AppDataUsageMeasurement() {}

    /**
     * Calls getSystemService directly on RaltaTiaNdcSdk.appContext, so that context must be set
     * before construction.
     */
    public AppDataUsageMeasurement(int delay) {
        Context context = RaltaTiaNdcSdk.appContext;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.result = new AppDataUsageMeasurementResult(context, manager);
        this.delay = delay;
    }

    @Override
    public int getTimeRequired() {
        // Adds 100 ms to the delay so a caller waits until after the moment the timer task fires.
        return delay + 100;
    }

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.DATA_USAGE;
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        ActivityManager activityManager = result.activityManager;
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos;
        // With no ActivityManager the list is empty, so startUidTotals becomes an empty array, and
        // the timer is still scheduled.
        if (activityManager != null) {
            appProcessInfos = activityManager.getRunningAppProcesses();
        } else {
            appProcessInfos = new ArrayList<>();
        }
        // getRunningAppProcesses may return null. In that case startTime and startUidTotals keep
        // their previous values.
        if (appProcessInfos != null) {
            // Log start time (measured in ms since boot - skips clock adjustments)
            result.startTime = SystemClock.elapsedRealtime();

            // Log data usage at start of test, so delta added by tests is correct
            result.startUidTotals = new SparseArray<>();
            // Processes that share a uid write to the same key, so each uid holds a single totals
            // map.
            for (ActivityManager.RunningAppProcessInfo item : appProcessInfos) {
                int uid = item.uid;
                Map<String, Long> uidTotals = result.getUidTrafficTotals(uid);
                result.startUidTotals.put(uid, uidTotals);
            }

        }
        // Log data usage after the delay to see how much was used during test
        final Timer timer = new Timer();
        // The task runs on the Timer's own background thread and writes into result from there,
        // not from the caller's thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling at the start makes the Timer one-shot and lets its thread end after
                // this run.
                timer.cancel();
                ActivityManager activityManager = result.activityManager;
                List<ActivityManager.RunningAppProcessInfo> appProcessInfos;
                if (activityManager != null) {
                    appProcessInfos = activityManager.getRunningAppProcesses();
                } else {
                    appProcessInfos = new ArrayList<>();
                }
                if (appProcessInfos != null) {
                    // Log end time (measured in ms since boot - skips clock adjustments)
                    result.endTime = SystemClock.elapsedRealtime();

                    result.endUidTotals = new SparseArray<>();
                    for (ActivityManager.RunningAppProcessInfo item : appProcessInfos) {
                        int uid = item.uid;
                        Map<String, Long> uidTotals = result.getUidTrafficTotals(uid);
                        result.endUidTotals.put(uid, uidTotals);
                    }

                    // A value of -1 means no uid has been found yet, and any delta of 0 or more
                    // replaces it. Example: uid 10050 grew from 1000 to 5000 bytes (delta 4000)
                    // and uid 10060 grew by 200, so topUid ends as 10050.
                    int topUid = -1;
                    long topUidUseRxTx = -1;

                    // find the application with the most data use
                    if (result.startUidTotals != null && result.endUidTotals != null) {
                        for (int uidIndex = 0; uidIndex < result.endUidTotals.size(); uidIndex++) {
                            int uid = result.endUidTotals.keyAt(uidIndex);
                            Map<String, Long> endApp = result.endUidTotals.get(uid);
                            Map<String, Long> startApp = result.startUidTotals.get(uid);
                            if (startApp != null && endApp != null) {
                                BigInteger endTotal = result.sumRxAndTxBytes(endApp);
                                BigInteger startTotal = result.sumRxAndTxBytes(startApp);
                                // The rx plus tx sums are added and subtracted as BigInteger, and
                                // the difference is then narrowed back to long with longValue.
                                BigInteger delta = endTotal.subtract(startTotal);
                                long deltaLong = delta.longValue();
                                // Because the comparison is strictly greater-than, a tie keeps the
                                // uid met first, and SparseArray yields keys in ascending order.
                                if (deltaLong > topUidUseRxTx) {
                                    topUid = uid;
                                    topUidUseRxTx = deltaLong;
                                }
                            }
                        }
                    }
                    // topUid can still be -1 here when no uid appeared in both snapshots.
                    result.topUid = topUid;
                    result.topPackageName = result.context.getPackageManager().getNameForUid(result.topUid);
                    if (result.startUidTotals != null) {
                        // Only the winning uid's snapshots are kept. These are the maps the result
                        // reads its total and delta columns from.
                        result.startTotals = result.startUidTotals.get(result.topUid);
                    }
                    if (result.endUidTotals != null) {
                        result.endTotals = result.endUidTotals.get(result.topUid);
                    }
                }
            }
        }, delay);
    }


    @Override
    public Saveable retrieveResult() {
        // Listeners are notified before the result is returned, whether or not the timer task has
        // run yet.
        notifyFinished();
        return result;
    }
}
