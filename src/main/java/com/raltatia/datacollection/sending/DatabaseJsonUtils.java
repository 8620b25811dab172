/*
 * Serializes collected measurement data into JSON, either as gzipped bytes streamed from a
 * database cursor or as in-memory JSONObject trees. In the streamed path, toCompressedJson calls
 * writeInstallationHeader, which opens the outer object and the "reports" array. It then calls
 * writeCursorRows, which emits one object per row separated by commas, and finally closes the
 * array and object itself, so these steps must run in that order. The in-memory path,
 * buildPayloadJson, pairs buildInstallationJson with a one-element array from buildReportsArray
 * and drops single fields that fail rather than the whole payload. Column values are typed by
 * name: a fixed set of fields become longs, coordinates become doubles, and the rest follow the
 * cursor's column type where the platform can report it.
 */
package com.raltatia.datacollection.sending;

import android.database.Cursor;
import android.os.Build;

import com.raltatia.datacollection.measurements.base.CellInfoMeasurementResult;
import com.raltatia.datacollection.measurements.base.DataUsageMeasurementResult;
import com.raltatia.datacollection.measurements.base.HumidityMeasurementResult;
import com.raltatia.datacollection.measurements.base.LightMeasurementResult;
import com.raltatia.datacollection.measurements.base.LocationMeasurementResult;
import com.raltatia.datacollection.measurements.base.PressureMeasurementResult;
import com.raltatia.datacollection.measurements.base.ServiceStateMeasurementResult;
import com.raltatia.datacollection.measurements.base.SignalStrengthMeasurementResult;
import com.raltatia.datacollection.measurements.base.TemperatureMeasurementResult;
import com.raltatia.datacollection.measurements.base.TimeMeasurementResult;
import com.raltatia.datacollection.measurements.invariable.AccountingFields;
import com.raltatia.datacollection.measurements.invariable.GenericVariable;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.sdk.current.common.utils.FileUtils;
import com.raltatia.sdk.current.common.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields; every method depends only on its arguments and the measurement classes it reads
 * from.
 */
public class DatabaseJsonUtils {
    /** Writes the installation header and all cursor rows as gzipped JSON; on error null is returned. */
    public byte[] toCompressedJson(Cursor cursor) {
        // The GZIP stream is created inside the try so that a failure in its constructor still
        // reaches the catch and finally blocks.
        ByteArrayOutputStream bArrOS = new ByteArrayOutputStream();
        GZIPOutputStream gzpOS = null;
        try {
            gzpOS=new GZIPOutputStream(bArrOS);
            writeInstallationHeader(gzpOS);
            writeCursorRows(cursor, gzpOS);
            // Closes the array and outer object opened by writeInstallationHeader; for an empty
            // cursor the output is {"installation": {...}, "reports": []}.
            writeString(gzpOS,"]");
            writeString(gzpOS,"}");
        } catch (IOException | JSONException e) {
            // Any I/O or JSON failure discards the partial output, so callers must handle a null
            // result.
            return null;
        } finally {
            FileUtils.closeQuietly(gzpOS);
        }
        // Read only after the finally block, because a GZIPOutputStream emits its remaining
        // compressed data and trailer only once it is finished or closed.
        return bArrOS.toByteArray();
    }

    /**
     * A JSONException from either put leaves whatever was added so far, so the returned object may
     * lack "reports" or both keys, but it is never null.
     */
    public JSONObject buildPayloadJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("installation",this.buildInstallationJson());
            result.put("reports",this.buildReportsArray());
            return result;
        } catch (JSONException e) {

        }
        return result;
    }

    public JSONObject buildInstallationJson() {
        JSONObject installationJson = new JSONObject();
        // Each put has its own try, so one rejected value, such as a non-finite number, skips only
        // that key; org.json also removes a key whose value is null, so null invariants are absent
        // from the result.
        for (Installation.Invariant invariantValue : Installation.Invariant.values()) {
            try {
                installationJson.put(invariantValue.name(), Installation.getInstance().getInvariantValue(invariantValue));
            } catch (JSONException e) {

            }
        }
        // Accounting fields are added only here; the streamed header in writeInstallationHeader
        // carries the invariants alone.
        AccountingFields accountingFields = new AccountingFields();
        for (AccountingFields.AccountingField accountingField : AccountingFields.AccountingField.values()) {
            try {
                installationJson.put(accountingField.name(), accountingFields.getFieldValue(accountingField));
            } catch (JSONException e) {

            }
        }
        return installationJson;

    }

    public final void writeString(GZIPOutputStream gZIPOutputStream, String text) throws IOException {
        gZIPOutputStream.write(text.getBytes(StringUtils.UTF8));
    }

    public final void writeCursorRows(Cursor cursor, GZIPOutputStream gZIPOutputStream) throws JSONException, IOException {
        // On an empty cursor moveToFirst leaves it past the end, so the loop never runs and no
        // rows are written.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            JSONObject row = new JSONObject();
            int columnCount = cursor.getColumnCount();
            for (int i = 0; i < columnCount; i++) {
                // Columns whose name is null are left out of the row object entirely.
                if (cursor.getColumnName(i) != null) {
                    String columnName = cursor.getColumnName(i);
                    // JSONObject.NULL keeps the key present with a JSON null, whereas putting a
                    // plain null would remove the key.
                    if (cursor.isNull(i) || cursor.getString(i) == null) {
                        row.put(columnName, JSONObject.NULL);
                    } else if (!cursor.getColumnName(i).equals("LATITUDE") && !cursor.getColumnName(i).equals("LONGITUDE")) {
                        // LATITUDE and LONGITUDE skip this branch and are always written as
                        // doubles below.
                        // Columns that must always be sent as integers
                        if (matchesFieldName(columnName, LocationMeasurementResult.SaveableField.LOC_AGE.name()) || matchesFieldName(columnName, TimeMeasurementResult.SaveableField.TIME.name()) || matchesFieldName(columnName, CellInfoMeasurementResult.SaveableField.CDMA_LAT.name()) || matchesFieldName(columnName, CellInfoMeasurementResult.SaveableField.CDMA_LNG.name()) || matchesFieldName(columnName, SignalStrengthMeasurementResult.SaveableField.CDMA_ECIO.name()) || matchesFieldName(columnName, SignalStrengthMeasurementResult.SaveableField.CDMA_DBM.name()) || matchesFieldName(columnName, ServiceStateMeasurementResult.SaveableField.SS_STATE.name()) || matchesFieldName(columnName, CellInfoMeasurementResult.SaveableField.CDMA_SYS_ID.name()) || matchesFieldName(columnName, CellInfoMeasurementResult.SaveableField.CDMA_NET_ID.name()) || matchesFieldName(columnName, CellInfoMeasurementResult.SaveableField.CDMA_BSID.name()) || matchesFieldName(columnName, CellInfoMeasurementResult.SaveableField.CS_CDMA_ASU.name()) || matchesFieldName(columnName, CellInfoMeasurementResult.SaveableField.CS_CDMA_DBM.name()) || matchesFieldName(columnName, CellInfoMeasurementResult.SaveableField.CS_CDMA_ECIO.name()) || matchesFieldName(columnName, SignalStrengthMeasurementResult.SaveableField.EVDO_DBM.name()) || matchesFieldName(columnName, SignalStrengthMeasurementResult.SaveableField.EVDO_ECIO.name()) || matchesFieldName(columnName, SignalStrengthMeasurementResult.SaveableField.EVDO_SNR.name()) || matchesFieldName(columnName, SignalStrengthMeasurementResult.SaveableField.GSM_BIT_ERROR_RATE.name()) || matchesFieldName(columnName, SignalStrengthMeasurementResult.SaveableField.GSM_SIGNAL_STRENGTH.name()) || matchesFieldName(columnName, PressureMeasurementResult.PressureDbField.PRESSURE_ACC.name()) || matchesFieldName(columnName, LightMeasurementResult.LightSaveableField.LIGHT_ACC.name()) || matchesFieldName(columnName, HumidityMeasurementResult.HumidityDbField.HUMIDITY_ACC.name()) || matchesFieldName(columnName, TemperatureMeasurementResult.TemperatureDbField.TEMPERATURE_ACC.name()) || matchesFieldName(columnName, DataUsageMeasurementResult.SaveableField.DT_DELTA_TX_BYTES_WIFI.name()) || matchesFieldName(columnName, DataUsageMeasurementResult.SaveableField.DT_DELTA_RX_BYTES_WIFI.name()) || matchesFieldName(columnName, DataUsageMeasurementResult.SaveableField.DT_DELTA_TX_BYTES_CELL.name()) || matchesFieldName(columnName, DataUsageMeasurementResult.SaveableField.DT_DELTA_RX_BYTES_CELL.name()) || matchesFieldName(columnName, DataUsageMeasurementResult.SaveableField.DT_TOT_TX_BYTES_WIFI.name()) || matchesFieldName(columnName, DataUsageMeasurementResult.SaveableField.DT_TOT_RX_BYTES_WIFI.name()) || matchesFieldName(columnName, DataUsageMeasurementResult.SaveableField.DT_TOT_TX_BYTES_CELL.name()) || matchesFieldName(columnName, DataUsageMeasurementResult.SaveableField.DT_TOT_RX_BYTES_CELL.name()) || matchesFieldName(columnName, DataUsageMeasurementResult.SaveableField.DT_DELTA_TX_DROPS_WIFI.name()) || matchesFieldName(columnName, DataUsageMeasurementResult.SaveableField.DT_DELTA_TX_PACKETS_WIFI.name()) || matchesFieldName(columnName, DataUsageMeasurementResult.SaveableField.DT_DELTA_TX_DROPS_CELL.name()) || matchesFieldName(columnName, DataUsageMeasurementResult.SaveableField.DT_DELTA_TX_PACKETS_CELL.name()) || matchesFieldName(columnName, DataUsageMeasurementResult.SaveableField.DT_DELTA_RX_DROPS_WIFI.name()) || matchesFieldName(columnName, DataUsageMeasurementResult.SaveableField.DT_DELTA_RX_PACKETS_WIFI.name()) || matchesFieldName(columnName, DataUsageMeasurementResult.SaveableField.DT_DELTA_RX_DROPS_CELL.name()) || matchesFieldName(columnName, DataUsageMeasurementResult.SaveableField.DT_DELTA_RX_PACKETS_CELL.name()) || matchesFieldName(columnName, DataUsageMeasurementResult.SaveableField.DT_TOT_TX_DROPS_WIFI.name()) || matchesFieldName(columnName, DataUsageMeasurementResult.SaveableField.DT_TOT_TX_PACKETS_WIFI.name()) || matchesFieldName(columnName, DataUsageMeasurementResult.SaveableField.DT_TOT_TX_DROPS_CELL.name()) || matchesFieldName(columnName, DataUsageMeasurementResult.SaveableField.DT_TOT_TX_PACKETS_CELL.name()) || matchesFieldName(columnName, DataUsageMeasurementResult.SaveableField.DT_TOT_RX_DROPS_WIFI.name()) || matchesFieldName(columnName, DataUsageMeasurementResult.SaveableField.DT_TOT_RX_PACKETS_WIFI.name()) || matchesFieldName(columnName, DataUsageMeasurementResult.SaveableField.DT_TOT_RX_DROPS_CELL.name()) || matchesFieldName(columnName, DataUsageMeasurementResult.SaveableField.DT_TOT_RX_PACKETS_CELL.name())) {
                            // These fields are sent as longs whatever their stored type; going
                            // through matchesFieldName lets suffixed columns such as CDMA_LAT_a or
                            // DT_TOT_TX_BYTES_WIFI_b match as well.
                            row.put(columnName, cursor.getLong(i));
                        } else if (Build.VERSION.SDK_INT > 10 && cursor.getType(i) == Cursor.FIELD_TYPE_FLOAT) {
                            row.put(columnName, Double.parseDouble(Float.toString(cursor.getFloat(i))));
                        } else if (Build.VERSION.SDK_INT <= 10 || cursor.getType(i) != Cursor.FIELD_TYPE_INTEGER) {
                            row.put(columnName, cursor.getString(i));
                        } else {
                            // Only reached on API 11 or higher for a column whose type is integer.
                            row.put(columnName, cursor.getLong(i));
                        }
                    } else {
                        row.put(columnName, cursor.getDouble(i));
                    }
                }
            }
            // A comma is written only when another row follows, so the array never ends with a
            // trailing comma.
            writeString(gZIPOutputStream, row.toString());
            cursor.moveToNext();
            if (!cursor.isAfterLast()) {
                writeString(gZIPOutputStream, ",");
            }
        }
    }

    /**
     * Throws instead of skipping, unlike buildInstallationJson, so one rejected invariant makes
     * toCompressedJson return null.
     */
    public final void writeInstallationHeader(GZIPOutputStream gZIPOutputStream) throws IOException, JSONException {
        JSONObject installationJson;
        // Leaves the output open at the start of the reports array, as {"installation": {...},
        // "reports": [, so the caller must append the rows and the closing ]}.
        writeString(gZIPOutputStream, "{");
        writeString(gZIPOutputStream, "\"installation\": ");
        installationJson = new JSONObject();
        for (Installation.Invariant invariant : Installation.Invariant.values()) {
            installationJson.put(invariant.name(), Installation.getInstance().getInvariantValue(invariant));
        }

        writeString(gZIPOutputStream, installationJson.toString());
        writeString(gZIPOutputStream, ", ");
        writeString(gZIPOutputStream, "\"reports\": ");
        writeString(gZIPOutputStream, "[");
    }

    /**
     * Builds a single object that combines SemiVariable and GenericVariable fields and wraps it in
     * a one-element array.
     */
    public JSONArray buildReportsArray() {
        JSONObject reportsObject = new JSONObject();
        for (com.raltatia.datacollection.measurements.invariable.SemiVariable.SaveableField field : com.raltatia.datacollection.measurements.invariable.SemiVariable.SaveableField.values()) {
            try {
                // JSONException and NullPointerException are caught per field, so a failing field
                // is omitted and the loop moves on to the next one.
                reportsObject.put(field.name(), SemiVariable.getFieldValue(field));
            } catch (JSONException e) {

            } catch (NullPointerException  e) {

            }
        }
        for (GenericVariable.SaveableField field : GenericVariable.SaveableField.values()) {
            try {
                Object value = GenericVariable.getFieldValue(field);
                // If the same name appears in both enums, this later put overwrites the
                // SemiVariable value.
                reportsObject.put(field.name(), value);
            } catch (JSONException e) {

            } catch (NullPointerException e) {

            }
        }
        JSONArray reportsArray = new JSONArray();
        reportsArray.put(reportsObject);
        return reportsArray;
    }

    /** Compares a column name with a field name, ignoring an "_a" or "_b" suffix on the column. */
    public boolean matchesFieldName(String columnName, String fieldName) {
        // Both checks run in turn, so "TIME_b_a" loses "_a" and then "_b" and matches "TIME";
        // String.replace removes every occurrence of the pair, not just the ending one.
        if (columnName.endsWith("_a")) {
            columnName = columnName.replace("_a", "");
        }
        if (columnName.endsWith("_b")) {
            columnName = columnName.replace("_b", "");
        }
        return columnName.equals(fieldName);
    }

    /** Returns the column's value in the last row, then in the first row. */
    public long[] getColumnFirstAndLast(Cursor cursor, String columnName) {
        // Needs a cursor with at least one row and the named column; afterwards the cursor is left
        // on the last row.
        cursor.moveToFirst();
        long first = cursor.getLong(cursor.getColumnIndex(columnName));
        cursor.moveToLast();
        return new long[]{cursor.getLong(cursor.getColumnIndex(columnName)), first};
    }
}
