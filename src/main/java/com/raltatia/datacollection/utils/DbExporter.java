/*
 * Exports a database table to a CSV file on external storage and hands that file to an email
 * chooser. The constructor creates a timestamped output file and a buffered CSV writer up front.
 * exportQuery reads the table's column names, keeps only whitelisted ones, selects them and passes
 * the cursor to writeCursor, which writes a header row and then one quoted line per row.
 * ExportAndEmailTask runs the export off the main thread and closes the stream so the buffer
 * reaches the file. It then dismisses the progress dialog it opened in onPreExecute and launches
 * the chooser with the file attached.
 */
package com.raltatia.datacollection.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.raltatia.datacollection.R;
import com.raltatia.datacollection.measurements.MeasurementDatabase;
import com.raltatia.datacollection.measurements.base.LocationMeasurementResult;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.utils.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DbExporter {

    public final Context context;
	/**
	 * Stays null when external storage is not writable or the directory cannot be created, because
	 * createOutputFile returns before assigning it.
	 */
	public File file;
	public final String baseName;
    /**
     * Null whenever file is null or the output stream could not be opened; writeCursor then writes
     * nothing.
     */
    public Exporter_csv csvWriter;

	/**
	 * Each instance creates its output file at once, so every new DbExporter writes to a new
	 * timestamped file.
	 */
	public DbExporter(Context context, String name) {
		this.context = context;
		baseName = name;
		createOutputFile();
	}

	public final void exportQuery(SQLiteDatabase db, String tableName) throws IOException {
		// "WHERE 0" matches no rows, so this cursor only supplies column names and costs no data
		// read.
		String query = "SELECT * FROM " + tableName + " WHERE 0";
		Cursor cursor = db.rawQuery(query, null);
		String[] headers = cursor == null ? new String[0] : cursor
				.getColumnNames();

		if (cursor != null) {
			cursor.close();
		}
		// Headers are lowercased before lookup, so a column named LATITUDE still matches
		// "latitude". The original spelling is kept in the select list.
		List<String> whitelist = Arrays.asList("name", "time", "loc_accuracy",
				"loc_age", "altitude", "loc_bearing", "loc_speed", "latitude",
				"longitude", "loc_provider", "loc_sat", "loc_enabled",
				"screen_on", "screen_locked", "cdma_dbm", "cdma_ecio",
				"evdo_dbm", "evdo_ecio", "evdo_snr", "gsm_bit_error_rate",
				"gsm_signal_strength", "lte_rsrp", "lte_rsrq", "lte_rssnr",
				"ss_operator_alpha", "ss_operator_alpha_lng", "ss_is_manual",
				"ss_operator_num", "ss_roaming", "ss_state", "ci_populated",
				"cdma_lat", "cdma_lng", "cdma_net_id", "cdma_sys_id",
				"cdma_bsid", "cs_cdma_asu", "cs_cdma_dbm", "cs_cdma_ecio",
				"cs_cdma_level", "cs_evdo_dbm", "cs_evdo_ecio",
				"cs_evdo_level", "cs_evdo_snr", "gsm_cid", "gsm_lac",
				"gsm_mcc", "gsm_mnc", "cs_gsm_asu", "cs_gsm_dbm",
				"cs_gsm_level", "lte_ci", "lte_mcc", "lte_mnc", "lte_pci",
				"lte_tac", "cs_lte_asu", "cs_lte_dbm", "cs_lte_level",
				"cs_lte_timing_advance", "wcdma_cid", "wcdma_lac",
				"wcdma_mcc", "wcdma_mnc", "wcdma_psc", "cs_wcdma_asu",
				"cs_wcdma_dbm", "cs_wcdma_level", "network_type_int",
				"network_type", "call_state", "data_enabled", "data_state",
				"data_activity", "is_network_roaming", "network_id",
				"network_id_sim", "network_name", "network_name_sim",
				"sb_active_count", "sb_mccmnc_list", "wf_bssid", "wf_freq",
				"wf_ssid", "wf_hidden_ssid", "wf_link_spd", "wf_rssi",
				"wf_mac_address", "wf_ip", "wf_supplicant_state", "dhcp_dns1",
				"dhcp_dns2", "dhcp_gateway", "dhcp_ip", "dhcp_lease_dur",
				"dhcp_netmask", "dhcp_server_addr", "wf_capabilities",
				"wf_center_fq_0", "wf_center_fq_1", "wf_channel_wd", "wf_fq",
				"wf_80211mc", "wf_passpoint", "wf_level", "wf_operator_name",
				"wf_venue_name", "network_connection_type",

				"sp_http_lat_0_name", "sp_http_lat_0_url",
				"sp_http_lat_0_mean", "sp_http_lat_0_median",
				"sp_http_lat_0_succ", "sp_http_lat_0_max",
				"sp_http_lat_0_min", "sp_http_lat_0_full", "sp_http_lat_0_nr",
				"sp_http_lat_0_ip", "sp_http_lat_0_host",

				"sp_http_lat_1_name", "sp_http_lat_1_url",
				"sp_http_lat_1_mean", "sp_http_lat_1_median",
				"sp_http_lat_1_succ", "sp_http_lat_1_max",
				"sp_http_lat_1_min", "sp_http_lat_1_full", "sp_http_lat_1_nr",
				"sp_http_lat_1_ip", "sp_http_lat_1_host",

				"sp_http_lat_2_name", "sp_http_lat_2_url",
				"sp_http_lat_2_mean", "sp_http_lat_2_median",
				"sp_http_lat_2_succ", "sp_http_lat_2_max",
				"sp_http_lat_2_min", "sp_http_lat_2_full", "sp_http_lat_2_nr",
				"sp_http_lat_2_ip", "sp_http_lat_2_host",

				"sp_http_lat_3_name", "sp_http_lat_3_url",
				"sp_http_lat_3_mean", "sp_http_lat_3_median",
				"sp_http_lat_3_succ", "sp_http_lat_3_max",
				"sp_http_lat_3_min", "sp_http_lat_3_full", "sp_http_lat_3_nr",
				"sp_http_lat_3_ip", "sp_http_lat_3_host",

				"sp_http_lat_4_name", "sp_http_lat_4_url",
				"sp_http_lat_4_mean", "sp_http_lat_4_median",
				"sp_http_lat_4_succ", "sp_http_lat_4_max",
				"sp_http_lat_4_min", "sp_http_lat_4_full", "sp_http_lat_4_nr",
				"sp_http_lat_4_ip", "sp_http_lat_4_host",

				"sp_lat_unreliable",

				"sp_dl_tts", "sp_dl_speed", "sp_dl_speed_trimmed",
				"sp_dl_size", "sp_dl_time", "sp_dl_threads", "sp_dl_ip",
				"sp_dl_host", "sp_cdn", "sp_dl_unreliable", "sp_ul_tts",
				"sp_ul_speed", "sp_ul_speed_trimmed", "sp_ul_size",
				"sp_ul_time", "sp_ul_threads", "sp_ul_ip", "sp_ul_host",
				"sp_ul_unreliable", "public_ip");

		// Selected columns keep the table's column order, not the whitelist order, and the CSV
		// header follows that order.
		List<String> selectColumns = new ArrayList<>();
		for (String header : headers) {
			if (whitelist.contains(header.toLowerCase())) {
				selectColumns.add(header);
			}
		}

		String selectColumnsStr = StringUtils.join(selectColumns,
				new StringUtils.PassThroughStringTransform());
		String selectQuery = "select " + selectColumnsStr + " from "
				+ tableName;

		Cursor dataCursor = db.rawQuery(selectQuery, new String[]{});
		// The finally block closes the data cursor even when writing throws.
		try {
			writeCursor(dataCursor);
		} finally {
			dataCursor.close();
		}
	}

	/**
	 * The local variable file shadows the field, so the field is set only once a file name has
	 * been built.
	 */
	public final void createOutputFile() {
		// only when external storage is writeable
        File dir;
        File file;
		if (Environment.getExternalStorageDirectory().canWrite()) {
			dir = new File(Environment.getExternalStorageDirectory() + "/"
					+ context.getResources().getString(R.string.app_directory_name) + "/");
			// mkdir creates only the last path level, which here is the app directory under the
			// storage root.
			if (!dir.exists() && !dir.mkdir()) {
				return;
			}
			// The locale's date-time text is made safe for file names: spaces become underscores
			// and colons are dropped, so a time like 3:04:05 PM becomes 30405_PM.
			String fileName = this.baseName + "_" + DateFormat.getDateTimeInstance().format(new Date()) + ".csv";
			fileName = fileName.replaceAll(" ", "_");
			fileName = fileName.replaceAll(":", "");
			file = new File(dir, fileName);
			this.file = file;
			try {
				file.createNewFile();
			} catch (IOException e) {
				// ignored, opening the stream below may still succeed
			}

			try {
				// Opening the stream creates or truncates the file, which is why a failed
				// createNewFile above is tolerated.
				FileOutputStream stream = new FileOutputStream(file);
				BufferedOutputStream buff = new BufferedOutputStream(stream);

                // Exporter_csv is an inner class, so it can only be created through a DbExporter
                // instance like this one.
                csvWriter = new Exporter_csv(buff);

			} catch (FileNotFoundException e) {
				// ignored, csvWriter stays null
			}
		}
	}

	/**
	 * Writes the column names as the first line and then each row, both through writeValue, so
	 * every field is quoted. The column count is read before the null-writer check, so the cursor
	 * must be valid even when nothing gets written.
	 */
	public void writeCursor(Cursor cursor) throws IOException {
		final int columns = cursor.getColumnCount();
		if (csvWriter == null) {
            return;
        }
        for (int i = 0; i < columns; i++) {
            // Only the last column omits the trailing comma; the newline is written separately
            // after the loop.
            boolean endOfLine = i == columns - 1;
            csvWriter.writeValue(cursor.getColumnName(i), endOfLine);
        }
        csvWriter.stream.write("\n".getBytes());
        cursor.moveToFirst();
        int resultCount = cursor.getCount();
        // Iteration ends when moveToNext pushes the position up to the row count.
        while (cursor.getPosition() < resultCount) {
            for (int i = 0; i < columns; i++) {
                String item;
                // Latitude and longitude are read as doubles so the full stored precision reaches
                // the CSV instead of the cursor's string conversion.
                if (cursor.getColumnName(i).equals(LocationMeasurementResult.SaveableField.LATITUDE.name())
                        || cursor.getColumnName(i).equals(LocationMeasurementResult.SaveableField.LONGITUDE.name())) {
                    item = "" + cursor.getDouble(i);
                } else {
                    if (DeviceApi.getInstance().getAndroidVersion() > 10 && cursor.getType(i) == Cursor.FIELD_TYPE_FLOAT) {
                        item = "" + cursor.getFloat(i);
                    } else {
                        // A SQL NULL yields a null string, which writeValue turns into the quoted
                        // text "null".
                        item = cursor.getString(i);
                    }
                }
                boolean endOfLine = i == columns - 1;
                csvWriter.writeValue(item, endOfLine);
            }
            csvWriter.stream.write("\n".getBytes());
            cursor.moveToNext();
        }
	}

	/**
	 * The result is delivered through the attachments field; an empty list tells sendEmail that
	 * the export failed.
	 */
	public static class ExportAndEmailTask extends AsyncTask<Void, Void, Void> {

        public ProgressDialog progressDialog;
        public final Context context;
        public ArrayList<Uri> attachments = new ArrayList<>();
        public ExportAndEmailTask(Context context, boolean newFile) {
            this.context = context;
        }

        /**
         * The local list is assigned to the field on both paths, so a failed run clears
         * attachments left from an earlier run.
         */
        public Void exportData() {
            Context context = this.context;
            ArrayList<Uri> attachments = new ArrayList<>();
            DbExporter exporter = new DbExporter(context, "composite_measurements");
            SQLiteDatabase db = MeasurementDatabase.getInstance().getDb();
            try {
                exporter.exportQuery(db, "composite_measurements");
                // Closing the stream flushes the buffered CSV data to the file. Any exception
                // here, including a null writer, ends the export without an attachment.
                if (exporter.csvWriter.stream != null) {
                    // Closing the buffered stream flushes it. The file is attached only after this
                    // close succeeds.
                    exporter.csvWriter.stream.close();
                }
            } catch (Exception e) {
                this.attachments = attachments;
                return null;
            }
            // The file is attached only when the export completed.
            attachments.add(Uri.fromFile(exporter.file));
            this.attachments = attachments;
            return null;
        }

        /**
         * Must run on the main thread after onPreExecute, because it dismisses the dialog created
         * there and shows toasts.
         */
        public void sendEmail() {
            progressDialog.dismiss();
            if (attachments.isEmpty()) {
                Toast.makeText(context, "Data export failed", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(context, "Data exported to sd Card", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "admin@mail.example" });
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Data Collection Test");
            context.startActivity(Intent.createChooser(intent, "Send email..."));
        }

        @Override
        public void onPreExecute() {
            // The dialog opens before the background work starts and stays up until sendEmail
            // dismisses it.
            progressDialog = ProgressDialog.show(context, "", "");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Exporting ... ");
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Runs on a worker thread, so the export and file I/O stay off the UI thread.
            return exportData();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            sendEmail();
        }

    }

    /**
     * Writes each value wrapped in double quotes, followed by a comma unless the value ends the
     * line. For example, "abc" with endOfLine false becomes "abc",.
     */
    public class Exporter_csv {

        public final BufferedOutputStream stream;

        public Exporter_csv(BufferedOutputStream buff) {
            this.stream = buff;
        }

        public void writeValue(String item, boolean endOfLine) throws IOException {
            try {
                // The bytes use the platform default charset.
                String temp = "\"" + item + "\"" + (endOfLine ? "" : ",");
                stream.write(temp.getBytes());
            } catch (Exception e) {
                // write failures are ignored
            }
        }
    }
}
