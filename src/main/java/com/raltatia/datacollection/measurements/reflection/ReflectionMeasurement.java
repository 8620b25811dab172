/*
 * Runs a reflection measurement from the reflection section of the current config and keeps its
 * output as a JSON string in a fresh result. perform either reports a missing config at once or
 * gives a ReflectorRunner a listener. That listener's callbacks copy the result into the table,
 * relay start and stop to the optional listener, send the table when stop arrives and signal
 * completion. The table is read oldest _id first in batches and removed by inclusive _id ranges
 * once sent.
 */
package com.raltatia.datacollection.measurements.reflection;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.ReflectionDatabase;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.sending.SendSingleDatabase;
import com.raltatia.datacollection.sending.SendingConfig;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.reflection.ReflectionConfig;
import com.raltatia.reflection.ReflectionResult;
import com.raltatia.reflection.ReflectorListener;
import com.raltatia.reflection.ReflectorRunner;
import com.raltatia.reflection.SystemServiceProvider;
import com.raltatia.sdk.current.common.configurations.Config;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

import org.json.JSONException;
import org.json.JSONObject;

public class ReflectionMeasurement extends AbstractFinishListenable implements SingleMeasurement, HasDbTable
{
    /**
     * Replaced on every perform, so retrieveResult returns only the latest run; reportError writes
     * into it and so needs perform to have created it first.
     */
    public ReflectionMeasurementResult result;
    /**
     * Optional; each relay checks for null, so leaving it unset only skips the relays.
     */
    public ReflectionMeasurementListener listener;

    @Override
    public String getTableName()
    {
        return "reflection";
    }

    @Override
    public Database getDatabase()
    {
        return ReflectionDatabase.getInstance();
    }

    @Override
    public Cursor queryRecent()
    {
        // Makes sure the database is initialised before it is queried
        ReflectionDatabase.getInstance();
        // Returns at most 1000 rows, lowest _id first, so reading again after deleteRange removes
        // a batch moves on to the next oldest rows.
        return ReflectionDatabase.database.rawQuery("select * from reflection order by _id asc limit 1000", null);
    }

    @Override
    public MeasurementManager.MeasurementClass getType()
    {
        return MeasurementManager.MeasurementClass.REFLECTION;
    }

    @Override
    public void perform(final MeasurementInstruction instruction)
    {
        result = new ReflectionMeasurementResult();

        // A time of zero or below means none was given, so the current clock is used instead.
        result.time = instruction.time <= 0 ? System.currentTimeMillis() : instruction.time;

        result.name = instruction.name;

        final Context context = RaltaTiaNdcSdk.appContext;
        final Config config = ConfigManager.getInstance().config;

        JSONObject reflectionConfig = config.getReflectionConfig();

        // An empty config object prints as "{}", so this catches a config with no reflection keys;
        // the run then ends at once with an error entry and no runner is started.
        if (reflectionConfig.toString().equalsIgnoreCase("{}"))
        {
            reportError(ReflectorListener.ReflectionStatus.CONFIGURATION_NOT_PROVIDED);
        }
        else
        {
            final ReflectorListener reflectorListener = new ReflectorListener()
            {
                public void onStart()
                {
                    if (listener != null)
                    {
                        listener.onStart();
                    }
                }

                public void onStop()
                {
                    if (listener != null)
                    {
                        listener.onStop();
                    }

                    // Both sender singletons have their fields overwritten here on every stop, so
                    // whichever run stops last decides the config and exceptions store they hold.
                    SendingConfig sendingConfig = SendingConfig.InstanceHolder.INSTANCE;
                    sendingConfig.config = config;
                    if (sendingConfig.isSendableClass(MeasurementManager.MeasurementClass.REFLECTION))
                    {
                        Exceptions exceptions = Exceptions.getInstance(PreferenceManager.InstanceHolder.INSTANCE);
                        SendSingleDatabase sendSingleDatabase = SendSingleDatabase.SingletonHolder.INSTANCE;
                        sendSingleDatabase.exceptions = exceptions;
                        sendSingleDatabase.sendTable(MeasurementManager.MeasurementClass.REFLECTION,
                                ReflectionMeasurement.this, ReflectionDatabase.getInstance(),
                                SendSingleDatabase.SendSchedule.IMMEDIATE, config);
                    }

                    // Completion is signalled after the send is requested, whether or not the
                    // class was sendable.
                    notifyFinished();
                }

                public void onResultAvailable(ReflectionResult reflectionResult)
                {
                    if (reflectionResult != null)
                    {
                        // Stored even when saveToDb is false, so retrieveResult still returns it.
                        result.reflection = reflectionResult.getJsonObject().toString();
                        if (instruction.saveToDb)
                        {
                            // Same initialisation step as in queryRecent, needed before the static
                            // database field is used on the next lines.
                            ReflectionDatabase.getInstance();
                            // The row holds NAME, TIME and REFLECTION, plus whatever
                            // SemiVariable.putAllValues puts in.
                            ContentValues values = SemiVariable.putAllValues(result.fillContentValues(new ContentValues()));
                            ReflectionDatabase.database.insert("reflection", null, values);
                        }
                    }
                }

                public void onError(ReflectorListener.ReflectionStatus status)
                {
                    // reportError also signals completion, so an error ends the run for finish
                    // listeners without waiting for onStop.
                    reportError(status);
                }
            };

            SystemServiceProvider systemServiceProvider = new SystemServiceProvider(context);
            ReflectorRunner reflectorRunner =
                    new ReflectorRunner(context, systemServiceProvider, reflectorListener);

            // Built from the same JSON that passed the empty check above.
            ReflectionConfig params = new ReflectionConfig(reflectionConfig);
            reflectorRunner.start(params);
        }
    }

    @Override
    public Saveable retrieveResult()
    {
        return result;
    }

    @Override
    public void deleteRange(int minIndex, int maxIndex)
    {
        SQLiteDatabase db = getDatabase().getDatabase();

        // Both bounds are inclusive: deleteRange(5, 9) removes ids 5, 6, 7, 8 and 9.
        String deleteStatement = "delete from reflection where _id>=" + minIndex + " AND _id<=" + maxIndex;

        DbUtils.execSql(db, deleteStatement);

        // vacuum rebuilds the database file so the space of the deleted rows is given back.
        DbUtils.execSql(db, "vacuum;");
    }

    @Override
    public int getTimeRequired()
    {
        return 0;
    }

    /**
     * Writes a JSON object holding the status text under the key ERROR into result.reflection,
     * replacing any earlier output, then signals completion. If building the JSON throws, result
     * keeps its old value but completion is still signalled.
     */
    public final void reportError(ReflectorListener.ReflectionStatus error)
    {
        JSONObject errorJson = new JSONObject();

        try
        {
            errorJson.put("ERROR", error.toString());
            result.reflection = errorJson.toString();
        }
        catch (JSONException ignored) {}

        notifyFinished();
    }
}
