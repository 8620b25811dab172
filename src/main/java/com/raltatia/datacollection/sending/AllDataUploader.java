/*
 * Uploads the stored rows of every database-backed measurement type in one pass, with a shared
 * volatile flag marking the pass. The list of measurement classes to send is built on first use
 * and cached in a static field. Each class's table then goes through the shared SendSingleDatabase
 * on the standard schedule, using the current global config from ConfigManager.
 */
package com.raltatia.datacollection.sending;

import android.database.sqlite.SQLiteException;

import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.MeasurementDb;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.sdk.current.common.configurations.Config;

import java.util.ArrayList;
import java.util.List;

public class AllDataUploader {
    public Config config;


    public AllDataUploader(Config config) {
        this.config = config;
    }

    public static void uploadAll(){
        UploadTask.uploading = true;
        // The list is built only once. EMPTY and DAILY are excluded, and only classes whose
        // measurement type implements HasDbTable are kept, which is what makes the cast in the
        // next loop hold.
        if (UploadTask.measurementClasses == null) {
            UploadTask.measurementClasses = new ArrayList<>();

            for (MeasurementManager.MeasurementClass measurementClass : MeasurementManager.MeasurementClass.values()) {
                if (measurementClass != MeasurementManager.MeasurementClass.EMPTY &&
                        measurementClass != MeasurementManager.MeasurementClass.DAILY
                        && HasDbTable.class.isAssignableFrom(measurementClass.getMeasurementType())) {
                    UploadTask.measurementClasses.add(measurementClass);
                }
            }
        }

        for (MeasurementManager.MeasurementClass measurementClass : UploadTask.measurementClasses) {
            HasDbTable measurement = (HasDbTable) measurementClass.getMeasurement();

            // A SQLiteException from one table is swallowed so the remaining classes are still
            // sent.
            try {
                // The exceptions object is looked up and assigned on every iteration before
                // sendTable, because the same sender instance is reused for every class.
                Exceptions exceptions = Exceptions.getInstance(PreferenceManager.InstanceHolder.instance);
                SendSingleDatabase sendSingleDatabase = SendSingleDatabase.SingletonHolder.instance;
                sendSingleDatabase.exceptions = exceptions;
                sendSingleDatabase.sendTable(measurementClass,
                        measurement,
                        (MeasurementDb) measurement.getDatabase(),
                        SendSingleDatabase.SendSchedule.STANDARD,
                        ConfigManager.getInstance().config);
            } catch (SQLiteException ignored) {
            }
        }
        // Cleared once every cached class has been passed to sendTable.
        UploadTask.uploading = false;
    }

    public static class UploadTask{
        // Set while an upload pass is running.
        public static volatile boolean uploading = false;
        /**
         * Filled lazily by uploadAll; null means the list has not been built yet.
         */
        public static List<MeasurementManager.MeasurementClass> measurementClasses = null;
    }
}
