/*
 * Uploads the recent rows of one measurement table to the collection server in gzip-compressed,
 * HMAC-signed batches and deletes the rows the server accepts. sendTable drives each round: it
 * queries recent rows, optionally exports them to storage, reads the _id and time bounds, posts
 * the compressed cursor through the shared HTTP client and records the outcome with a
 * SendingDatabase.RowInserter. getUrl writes the given Config into the shared SendingConfig before
 * asking it for the endpoint, and buildRequest reads the client id and HMAC key from the
 * exceptions field. All rounds of sendTable on one instance hold its lock, so sends through the
 * singleton run one at a time.
 */
package com.raltatia.datacollection.sending;

import android.database.Cursor;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.exceptions.ExceptionsInterface;
import com.raltatia.datacollection.measurements.MeasurementManager.MeasurementClass;
import com.raltatia.datacollection.measurements.base.TimeMeasurementResult;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.MeasurementDb;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.utils.DbExporter;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.NetworkUtils;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.datacollection.utils.Utils;
import com.raltatia.sdk.current.common.configurations.Config;
import com.raltatia.sdk.current.common.utils.TrafficStatTagger;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a single database according to the parameters set.
 */
public class SendSingleDatabase {
    /**
     * Guards the whole send loop, so two sendTable calls on one instance cannot post or delete
     * rows at the same time.
     */
    public final Object lock = new Object();

    /**
     * Counts consecutive failed rounds; it is reset after each successful upload, and the loop
     * stops once it reaches 2.
     */
    public int batchCount = 0;
    /**
     * Supplies the client id, HMAC key and data endpoint; it must be assigned before sendTable
     * runs, because buildRequest and getUrl read it.
     */
    public ExceptionsInterface exceptions;

    public void sendTable(final MeasurementClass mc, final HasDbTable table,
                          final MeasurementDb db,
                          final SendSchedule schedule, final Config config) {
        final String tableName = table.getTableName();
        if (Utils.isSendingBlocked()) {
            return;
        }
        synchronized (lock) {
            // Asks DbUtils to trim the table with a bound of 50000 before any batch is read.
            DbUtils.trimTable(db, tableName, 50000L);
            // Starts each call with no failures counted, since the field outlives the call.
            batchCount = 0;


            // loop until either there are no rows to send or the partial window is
            // over
            for (int attempt = 0; attempt < 10 && batchCount < 2; attempt++) {
                // One record per round, inserted in the finally block whether the upload
                // succeeded, failed or threw.
                SendingDatabase.RowInserter inserter = new SendingDatabase.RowInserter();
                inserter.schedule = schedule;
                inserter.time = System.currentTimeMillis();
                inserter.tableName = tableName;


                final Cursor cursor = table.queryRecent();
                cursor.moveToFirst();

                final int rows = cursor.getCount();
                if (rows == 0) {
                    // no rows to send, so break out of the loop
                    cursor.close();
                    return;
                } else if (attempt > 0 && rows < 10) {
                    // wait for more rows for an opportunity to batch (except for the first
                    // attempt)
                    cursor.close();
                    return;
                }
                // compress the JSON we are about to send
                final DatabaseJsonUtils utils = new DatabaseJsonUtils();

                // Runs before the bounds and the compression read the same cursor; export only
                // happens for CORE and CORE_X_SPEED with write permission and the autoExport
                // preference.
                exportCursor(mc, cursor, tableName);
                final DatabaseJsonUtils columnUtils = new DatabaseJsonUtils();
                final long[] idColumnBounds =
                        columnUtils.getColumnFirstAndLast(cursor, "_id");
                // The first value from getColumnFirstAndLast is stored as maxId and the second as
                // minId; deleteRange later receives them as the upper and lower bound.
                inserter.maxId = idColumnBounds[0];
                inserter.minId = idColumnBounds[1];

                final long[] timeColumnBounds = columnUtils.getColumnFirstAndLast(cursor,
                                                                            TimeMeasurementResult.SaveableField.TIME
                                                                                    .name());
                inserter.maxTime = timeColumnBounds[0];
                inserter.minTime = timeColumnBounds[1];

                Response response = null;
                try {
                    // The socket tag is removed in the finally block, so it is cleared even when
                    // the request throws.
                    TrafficStatTagger.SingletonHolder.instance
                            .tagSocket();
                    final byte[] gzipBytes = utils.compressCursor(cursor);
                    // getUrl sits inside the try, so an endpoint that HttpUrl.parse cannot read
                    // surfaces as a NullPointerException and counts as a failed round.
                    final Request request =
                            buildRequest(getUrl(mc, config), gzipBytes);
                    // Records the compressed size, not the size of the raw rows.
                    inserter.bytes = gzipBytes.length;

                    final long startTime = System.currentTimeMillis();
                    response = RaltaTiaNdcSdk.getHttpClient()
                                               .newCall(request)
                                               .execute();
                    // Measures only the network call, excluding compression and request building.
                    final long duration = System.currentTimeMillis() - startTime;

                    // if we succeeded then remove the rows sent and batch
                    inserter.addRowId(rows);
                    inserter.addResponseCode(response.code());
                    // Rows are deleted only on a 2xx response and when a db was passed; a failing
                    // code, or a null db even with a 2xx, counts as a failed round.
                    if (response.isSuccessful() && db != null) {
                        final int firstRow = (int) inserter.minId;
                        final int lastRow = (int) inserter.maxId;
                        // Removes the _id span read from this round's cursor, so the next round's
                        // query sees only what is left.
                        table.deleteRange(firstRow, lastRow);
                        batchCount = 0;
                    } else {
                        batchCount++;
                    }

                    inserter.duration = duration;
                    inserter.rows = rows;
                } catch (IOException | NullPointerException
                        | IllegalStateException | IllegalArgumentException e) {

                    // Couldn't contact the server or body not gzipped
                    batchCount++;
                    // Code 0 marks a round that never got an HTTP response.
                    inserter.responseCodes.add(0);
                } finally {
                    TrafficStatTagger.SingletonHolder.instance
                            .untagSocket();
                    // Stores the round's record even after an exception, with bytes, duration and
                    // rows left at whatever was set before the throw.
                    inserter.insert();
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                    if (response != null) {
                        response.close();
                    }
                }

            }
        }
    }

    /**
     * Posts the gzip bytes as the body and signs them: X-hmac is the hex HMAC-SHA256 of exactly
     * those compressed bytes keyed with exceptions.getHmac(), so the signature covers the body as
     * sent, not the uncompressed JSON.
     */
    public final Request buildRequest(String url, byte[] gzipBytes) {
        final Request.Builder requestBuilder = new Request.Builder().url(url)
                                                                    .header("Content-Encoding", "gzip")
                                                                    .header("Accept", "*/*")
                                                                    .addHeader(
                                                                            "X-CLIENT-ID", exceptions.getClientId())
                                                                    .post(NetworkUtils
                                                                                  .createJsonBody(gzipBytes));

        String hmacHex = NetworkUtils.hmacSha256Hex(gzipBytes, exceptions.getHmac());
        requestBuilder.addHeader("X-hmac", hmacHex);
        requestBuilder.addHeader("X-hmac-version", "2");

        return requestBuilder.build();
    }

    /**
     * Holder class: the instance is created when SingletonHolder is first touched, and class
     * initialization makes that creation happen once.
     */
    public static class SingletonHolder {
        public static final SendSingleDatabase instance = new SendSingleDatabase();
    }

    /**
     * Writes the cursor to storage through DbExporter only when all three conditions hold; an
     * IOException is swallowed so export never stops the upload.
     */
    public final void exportCursor(MeasurementClass mc, Cursor cursor, String tableName) {
        boolean isCoreOrVSpeedTest = mc == MeasurementClass.CORE || mc == MeasurementClass.CORE_X_SPEED;
        if (isCoreOrVSpeedTest && PermissionsManager.SingletonHolder.instance.hasStorageWritePermission()
                && checkIsAutoExportEnabled()) {
            DbExporter exporter = new DbExporter(RaltaTiaNdcSdk.appContext, tableName);
            try {
                exporter.writeCursor(cursor);
            } catch (IOException e) {
                // export failures are ignored
            }
        }
    }

    /**
     * Reads the autoExport preference once and caches it in RaltaTiaNdcSdk.sdkInitialised; while
     * that field stays set, later changes to the preference are not seen.
     */
    private boolean checkIsAutoExportEnabled() {
        if (RaltaTiaNdcSdk.sdkInitialised == null) {
            RaltaTiaNdcSdk.sdkInitialised = PreferenceManager.InstanceHolder.instance
                                                               .getPreferences()
                                                               .getBoolean("autoExport",
                                                                           false);
        }
        return RaltaTiaNdcSdk.sdkInitialised;
    }

    /**
     * Overwrites the config of the shared SendingConfig, so its next trySend also uses this
     * config.
     */
    public final String getUrl(MeasurementClass mc, Config config) {
        SendingConfig.InstanceHolder.instance.config = config;
        return SendingConfig.InstanceHolder.instance.buildUrl(exceptions, mc);
    }

    /**
     * Schedule kinds stored on each send record; SendingConfig reads the STANDARD times.
     */
    public enum SendSchedule {
        IMMEDIATE,
        STANDARD,
        DAILY,
        TEST
    }
}
