/*
 * Produces a report row by running a CoreMeasurement and storing its result alongside reportResult
 * in the reports table. perform copies the instruction with saving turned off, so the inner
 * measurement stores nothing itself, and registers a finish listener. When the original
 * instruction asked for saving, that listener merges both results and the SemiVariable values into
 * one insert, then sends the table at once if the sending config allows this type. Required
 * listeners and time needed come from CoreMeasurement, and every database call goes through the
 * CoreReportDatabase singleton.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;
import android.database.Cursor;

import com.raltatia.datacollection.configurations.ConfigImpl;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.measurements.base.ReportMeasurementResult;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.sending.SendSingleDatabase;
import com.raltatia.datacollection.sending.SendingConfig;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

import java.util.Set;

public class CoreReportMeasurement extends AbstractFinishListenable implements  SingleMeasurement, HasRequiredListeners, HasDbTable {

    public CoreMeasurement measurement;
    public ReportMeasurementResult reportResult;

    @Override
    public Database getDatabase() {
        return CoreReportDatabase.getInstance();
    }

    @Override
    public Cursor queryRecent() {
        // Returns at most the 1000 oldest rows by ascending _id; the caller owns the cursor and
        // must close it.
        return CoreReportDatabase.getInstance().getSqLiteDatabase().rawQuery("select * from reports order by _id asc limit 1000", null);
    }

    @Override
    public Set<ContinuousMonitor> getRequiredListeners() {
        // A new CoreMeasurement is made on each call just to read its listener set.
        CoreMeasurement core = new CoreMeasurement();
        return core.getRequiredListeners();
    }

    @Override
    public int getTimeRequired() {
        // measurement stays null until perform has run, so a throwaway CoreMeasurement answers then.
        if (measurement == null) {
            return new CoreMeasurement().getTimeRequired();
        }
        return measurement.getTimeRequired();
    }

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.CORE_X_REPORT;
    }

    @Override
    public void perform(final MeasurementInstruction instruction) {
        MeasurementInstruction subInstruction = new MeasurementInstruction(instruction);
        subInstruction.saveToDb =  false;

        measurement = new CoreMeasurement();
        measurement.perform(subInstruction);
        measurement.addOnFinishListener(new OnFinishListener() {
            @Override
            public void onFinished() {
                if (instruction.saveToDb) {

                    final CoreReportMeasurementResult.Builder builder = new CoreReportMeasurementResult.Builder();
                    // Results are keyed by runtime class, so reportResult must be set before the
                    // inner run finishes, and a second result of the same class would replace the
                    // first.
                    builder.saveables.put(reportResult.getClass(), reportResult);
                    builder.saveables.put(measurement.lastResult.getClass(), measurement.lastResult);

                    final CoreReportMeasurementResult coreReportMeasurementResult = new CoreReportMeasurementResult(builder);

                    // SemiVariable values go in first, and the combined result then writes over
                    // any keys it shares with them.
                    ContentValues cv = coreReportMeasurementResult.fillContentValues(SemiVariable.putAllValues(new ContentValues()));
                    CoreReportDatabase.getInstance().getSqLiteDatabase().insert("reports", null, cv);

                    ConfigImpl configInstance = ConfigManager.getInstance().config;
                    final SendingConfig sendingConfig = SendingConfig.InstanceHolder.instance;
                    // The sending config is pointed at the current config before it is asked
                    // whether this type may be sent.
                    sendingConfig.config = configInstance;

                    if (sendingConfig.isSendableClass(getType())) {
                        final Exceptions exceptionHelper = Exceptions.getInstance(PreferenceManager.InstanceHolder.instance);
                        SendSingleDatabase.SingletonHolder.instance.endpoints = exceptionHelper;
                        // Passes this measurement as the table source, together with the report
                        // database, and asks for an immediate send.
                        SendSingleDatabase.SingletonHolder.instance.sendTable(getType(), CoreReportMeasurement.this,
                                CoreReportDatabase.getInstance(), SendSingleDatabase.SendSchedule.IMMEDIATE, configInstance);

                    }
                }
                // Listeners are notified whether or not a row was saved or sent.
                notifyFinished();
            }
        });
    }

    @Override
    public Saveable retrieveResult() {
        // Valid only after perform has set measurement; before that, this throws a
        // NullPointerException.
        return measurement.lastResult;
    }

    @Override
    public void deleteRange(final int rowIdMin, final int rowIdMax) {
        // Both bounds are inclusive: deleteRange(5, 9) removes the rows with _id 5 through 9.
        DbUtils.execSql(CoreReportDatabase.getInstance().getSqLiteDatabase(), "delete from reports where _id>=" + rowIdMin + " AND _id<=" + rowIdMax);
    }

    @Override
    public String getTableName() {
        return "reports";
    }
}
