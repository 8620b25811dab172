/*
 * Posts one map of report values as a JSON body to the reporting endpoint from an AsyncTask
 * background thread. doInBackground opens the connection, writes the JSON built by
 * getPostDataString, then reads the status code. The "traces" entry becomes a JSON array and every
 * other entry a string. The result is "Error" for a non-200 status or any failure while sending,
 * and the empty string on success.
 */
package com.smaato.soma.internal.requests.reports;

import android.os.AsyncTask;

import com.smaato.soma.debug.DebugCategory;
import com.smaato.soma.debug.Debugger;
import com.smaato.soma.debug.LogMessage;
import com.smaato.soma.internal.requests.RequestsBuilder;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullReporterTask extends AsyncTask<HashMap<String, Object>, String, String> {
    private static String FORMAT_CHARSET = "UTF-8";
    // The reporting host is a setting: the system property "smaato.reports.url" (a base URL, e.g. a local
    // replacement on 127.0.0.1); without it, the placeholder host.
    private static String AVR_HOST = "http://avr3.reports.example";
    private static String AVR_PATH = "/report2?";
    private static String NEXT_LINE = "\n";


    @Override
    protected String doInBackground(HashMap<String, Object>... performanceTraceMap) {

        int responseCode;
        String returnValue = "";
        URL url;
        HttpURLConnection conn = null;
        try {
            url = new URL(System.getProperty("smaato.reports.url", AVR_HOST) + AVR_PATH);

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            // Both timeouts are 15 seconds; when one expires, the exception is caught like any
            // other and the task returns "Error".
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("User-Agent", RequestsBuilder.getInstance().getUserAgent());
            conn.setRequestProperty("Content-Type", "application/json");

            conn.connect();

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, FORMAT_CHARSET));
            // Only the first map passed to execute is sent; any further maps are ignored.
            writer.write(getPostDataString(performanceTraceMap[0]));
            writer.flush();
            writer.close();
            os.close();
        } catch (Exception ex) {
            if (conn != null) {
                conn.disconnect();
            }
            return "Error";
        }
        try {
            responseCode = conn.getResponseCode();

            // A non-200 status is only logged and reported as "Error"; the response body is never
            // read.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                returnValue = "Error";
                Debugger.showLog(new LogMessage("AVR", "Error code from AVR: " + responseCode, 1, DebugCategory.DEBUG));
            }
            conn.disconnect();
        } catch (Exception ex) {
            returnValue = "Error";
            conn.disconnect();
        }
        return returnValue;
    }

    private String getPostDataString(HashMap<String, Object> params) throws UnsupportedEncodingException {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                // Every key except "traces" is stored as its value's toString, so numbers arrive
                // as JSON strings; a null value throws a NullPointerException that escapes the
                // JSONException catch, and the task returns "Error" without writing a
                // body.
                if (!"traces".equals(entry.getKey())) {
                    jsonObject.put(entry.getKey(), entry.getValue().toString());
                } else {

                    JSONArray traces = null;
                    if (entry.getValue() != null) {
                        traces = new JSONArray();
                        // Elements are appended in list order; a value that is not a List throws
                        // ClassCastException, which ends the post the same way.
                        List<Object> tracesFromEntryObject = (List<Object>) entry.getValue();
                        for (int i = 0; i < tracesFromEntryObject.size(); i++) {
                            traces.put(tracesFromEntryObject.get(i));
                        }
                    }
                    // A null traces value puts null, which org.json treats as removing the key, so
                    // no "traces" field is sent.
                    jsonObject.put(entry.getKey(), traces);
                }
            } catch (JSONException e) {
            }
        }

        String jsonString = jsonObject.toString();
        return jsonString;
    }
}
