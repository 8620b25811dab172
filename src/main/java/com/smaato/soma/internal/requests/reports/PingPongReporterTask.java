/*
 * Sends one map of values as a flat JSON object, with every value stringified, to the pingback
 * endpoint from an AsyncTask background thread. doInBackground connects, writes the body from
 * getPostDataString and checks the status code. It returns "Error" for a non-200 response or a
 * failure while sending, and the empty string on success.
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PingPongReporterTask extends AsyncTask<HashMap<String, Object>, String, String> {
    private static String FORMAT_CHARSET = "UTF-8";
    // The reporting host is a setting: the system property "smaato.reports.url" (a base URL, e.g. a local
    // replacement on 127.0.0.1); without it, the placeholder host.
    private static String AVR_HOST = "http://impact.reports.example";
    private static String AVR_PATH = "/pingback.php?";


    @Override
    protected String doInBackground(HashMap<String, Object>... performanceTraceMap) {

        int responseCode;
        // Stays empty on success; a non-200 status or any failure while sending gives "Error".
        String returnValue = "";
        URL url;
        HttpURLConnection conn = null;
        try {
            url = new URL(System.getProperty("smaato.reports.url", AVR_HOST) + AVR_PATH);

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            // Both limits are 15 seconds, given in milliseconds.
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
            // Only the first map passed to execute is written; any further maps are ignored.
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

            // A non-200 status is logged and reported as "Error"; the body is not read.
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
                // Each value becomes its toString, so a number 5 is sent as "5"; a null value
                // throws NullPointerException, which escapes this catch, and the task returns
                // "Error" without writing a body.
                jsonObject.put(entry.getKey(), entry.getValue().toString());
            } catch (JSONException e) {
            }
        }

        String jsonString = jsonObject.toString();
        return jsonString;
    }
}
