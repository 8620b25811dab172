/*
 * Supplies the cell list for one TelephonyManager. It first reads the cached getAllCellInfo list
 * when location permission allows. On Android 10 and later, for an app that targets 10 or later,
 * it may then ask for a fresh update and wait up to two seconds for it. The config's request mode
 * chooses whether the update callback runs on the supplied executor or on the direct executor. The
 * returned list is never null but may be empty.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.configurations.Config;
import com.raltatia.sdk.current.common.utils.DirectExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class CellsInfoRepository {

    public PermissionsManager permissionsManager;
    public DeviceApi deviceApi;
    public Context context;
    public Executor executor;
    public DirectExecutor directExecutor;
    public Config config;

    public CellsInfoRepository(Context context,
                               DeviceApi deviceApi,
                               PermissionsManager permissionsManager,
                               Executor executor,
                               DirectExecutor directExecutor,
                               Config config) {
        this.deviceApi = deviceApi;
        this.permissionsManager = permissionsManager;
        this.context = context;
        this.executor = executor;
        this.directExecutor = directExecutor;
        this.config = config;
    }

    /**
     * Returns the cached cells info of the given TelephonyManager. From Android Q on it may be
     * refreshed with requestCellInfoUpdate, waiting at most two seconds for the callback.
     *
     * @param telephonyManager
     * @return
     */
    public List<CellInfo> getCellInfoList(TelephonyManager telephonyManager) {
        config.getRequestCellInfoUpdateMode();

        final List<CellInfo> cellsInfo = new ArrayList<>();
        // Below API 17 or without any location permission the cached read is skipped and the list
        // starts empty; a SecurityException from the read also leaves it empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && permissionsManager.hasAnyLocation()) {
            try {
                List<CellInfo> infoCellInfoList = telephonyManager.getAllCellInfo();
                if (infoCellInfoList != null && !infoCellInfoList.isEmpty()) {
                    cellsInfo.addAll(infoCellInfoList);
                }
            } catch (SecurityException se) {
            }
        }
        String cellsInfoString = "requestCellsInfo() Cells info from cache: " + cellsInfo;

        // A count of one, so the single onCellInfo call releases the waiting thread.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // Filled on the callback thread and read only after await returns true; the latch's
        // countDown-to-await ordering makes those writes visible here.
        final List<CellInfo> updatedCellsInfo = new ArrayList<>();

        // Mode 0 skips the update request, mode 2 delivers the callback on the direct executor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && isRequestCellInfoUpdateValid(context)
                && permissionsManager.hasFineLocation()
                && config.getRequestCellInfoUpdateMode() != 0) {
            try {
                // Mode 2 runs the callback on the direct executor; any other non-zero mode runs it
                // on the supplied executor.
                telephonyManager.requestCellInfoUpdate(config.getRequestCellInfoUpdateMode() != 2
                                ? executor : directExecutor,

                        new TelephonyManager.CellInfoCallback() {
                            @Override
                            public void onCellInfo(List<CellInfo> cellInfos) {
                                String cellsInfoString = "onCellInfo() called with: cellsInfo = [" + cellInfos + "]";

                                // The callback's cells replace the cached cells when it
                                // arrives in time. A null or empty update leaves the list empty
                                // rather than keeping the cached cells.
                                if (cellInfos != null && !cellInfos.isEmpty()) {
                                    updatedCellsInfo.addAll(cellInfos);
                                }
                                countDownLatch.countDown();
                            }
                        });
                // On timeout the cached cells are returned unchanged; a callback that arrives
                // later still writes to updatedCellsInfo, but nothing reads it.
                if (countDownLatch.await(2L, TimeUnit.SECONDS)) {
                    cellsInfo.clear();
                    cellsInfo.addAll(updatedCellsInfo);
                }
            } catch (InterruptedException | NullPointerException e) {

            }
        }

        return cellsInfo;
    }

    /**
     * True only when this app's targetSdkVersion is at least Q (API 29); a package name the
     * package manager cannot find counts as false.
     */
    private boolean isRequestCellInfoUpdateValid(Context context) {
        boolean result;
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            result = packageInfo.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.Q;
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        }
        return result;
    }
}
