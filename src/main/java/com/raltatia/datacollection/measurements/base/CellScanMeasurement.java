/*
 * Scans the visible cells once per perform and turns each CellInfo into a
 * SingleCellScanMeasurementResult tagged with an operator numeric code. Results go into a fresh
 * static list, which is passed to every listener in the static listener set. When the instruction
 * asks for it, the results are also inserted as rows into the cell_scan table before finish
 * listeners are notified. The static results, manager and listener set are shared by all
 * instances, so each perform replaces what earlier runs left there.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementDatabase;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.OnMeasurementListener;
import com.raltatia.datacollection.measurements.templates.ScanMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.utils.DirectExecutor;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CellScanMeasurement
        extends AbstractFinishListenable
        implements ScanMeasurement {

    /**
     * Copy-on-write, so listeners can be added or removed while perform iterates; adding the same
     * listener twice keeps a single entry.
     */
    public static final Set<OnMeasurementListener> listeners3 = new CopyOnWriteArraySet<>();
    public static List<Saveable> results;
    public static TelephonyManager telephonyManager;

    public static void addListener(OnMeasurementListener listener) {
        listeners3.add(listener);
    }

    public static void removeListener(OnMeasurementListener listener) {
        listeners3.remove(listener);
    }

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.CELL_SCAN;
    }

    @Override
    public int getTimeRequired() {
        return 0;
    }

    @Override
    public void perform(MeasurementInstruction instructions) {

        Context appContext = RaltaTiaNdcSdk.appContext;
        telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);

        String networkOperator = telephonyManager.getNetworkOperator();
        String simOperator = telephonyManager.getSimOperator();

        // A network operator shorter than four characters falls back to the SIM operator. Example:
        // a network operator of length 0 gives the SIM's value, while one of length 5 is used as
        // is.
        String operatorNumeric = networkOperator.length() < 4 ? simOperator : networkOperator;

        // A new list each run; listeners receive this same list object, not a copy.
        results = new CopyOnWriteArrayList<>();
        ExecutorService scanExecutor = Executors.newSingleThreadExecutor();
        CellsInfoRepository cellsInfoRepository = new CellsInfoRepository(
                appContext,
                DeviceApi.getInstance(),
                PermissionsManager.SingletonHolder.INSTANCE,
                scanExecutor,
                new DirectExecutor(),
                ConfigManager.getInstance().config
        );
        List<CellInfo> cellInfoList;
        // The finally block shuts the executor down even if the read throws.
        try {
            cellInfoList = cellsInfoRepository.getCellInfoList(telephonyManager);
        } finally {
            scanExecutor.shutdown();
        }

        if (!cellInfoList.isEmpty()) {
            for (CellInfo cellInfo : cellInfoList) {
                results.add(new SingleCellScanMeasurementResult(instructions, cellInfo, operatorNumeric));
            }
        }

        // Listeners are called even when no cells were found, and then receive an empty list.
        for (OnMeasurementListener measurementListener : listeners3) {
            measurementListener.onMeasurements(results);
        }

        if (instructions.saveToDb) {
            // Obtain the database instance before writing the scan results to it
            MeasurementDatabase.getInstance();
            for (Saveable saveable : results) {
                ContentValues values = saveable.fillContentValues(new ContentValues());
                // One row per scanned cell, in list order.
                MeasurementDatabase.database.insert("cell_scan", null, values);
            }
        }
        // Finishing is signalled whether or not the results are saved, after any rows are inserted.
        notifyFinished();
    }

}
