/*
 * Sends a forget-me request on a background thread and reports whether it succeeded. A
 * ForgetMeTask holds the request values and a weakly held listener. doInBackground calls
 * runForgetMe, which calls forgetMe. forgetMe builds a JSON body with buildBody and sets the API
 * key on the Exceptions singleton. It then builds a POST with buildRequest from that singleton's
 * endpoint and credentials, executes it synchronously on the shared HTTP client, records the call
 * with logRequest and returns whether the response succeeded. onPostExecute then hands that
 * boolean to the listener on the main thread, if the listener still exists.
 */
package com.raltatia.datacollection.rtbf;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.exceptions.ExceptionsInterface;
import com.raltatia.datacollection.sending.SendSingleDatabase;
import com.raltatia.datacollection.sending.SendingDatabase;
import com.raltatia.datacollection.utils.NetworkUtils;
import com.raltatia.sdk.current.common.utils.TrafficStatTagger;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class APIRequest {

    public static class ForgetMeTask extends AsyncTask<Context, Void, Boolean> {

        /**
         * Held weakly so a pending task does not keep the listener reachable; if it has been
         * collected by the time the task finishes, the result is dropped.
         */
        public WeakReference<RTBFListener> listenerRef;
        public String deviceIdTime;
        public String packageName;
        public int appVersionCode;
        public String dcVersionCode;
        public String deviceKey;

        public ForgetMeTask(String deviceIdTime, String packageName, int appVersionCode, String dcVersionCode, RTBFListener sdkListener, String deviceKey) {
            this.deviceIdTime = deviceIdTime;
            this.packageName = packageName;
            this.appVersionCode = appVersionCode;
            this.dcVersionCode = dcVersionCode;
            this.listenerRef = new WeakReference<>(sdkListener);
            this.deviceKey = deviceKey;
        }

        /**
         * Blocks the calling thread until the HTTP call completes or fails, using the values given
         * to the constructor.
         */
        public Boolean runForgetMe() {
            return forgetMe(deviceIdTime, packageName, appVersionCode, dcVersionCode, deviceKey);
        }

        @Override
        public Boolean doInBackground(Context... contexts) {
            return runForgetMe();
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            RTBFListener listener = listenerRef.get();
            if (listener != null) {
                listener.onResult(success);
            }
        }

        public final boolean forgetMe(String deviceIdTime, String packageName, int appVersionCode, String dcVersionCode, String deviceKey) {

            // An empty or null deviceIdTime or deviceKey sends nothing and returns true, so the
            // listener is told the request succeeded.
            if (TextUtils.isEmpty(deviceIdTime) || TextUtils.isEmpty(deviceKey))
                return true;

            Response response = null;
            try {
                byte[] body = buildBody(deviceIdTime, packageName, appVersionCode, dcVersionCode).getBytes();

                TrafficStatTagger tagger = TrafficStatTagger.SingletonHolder.instance;
                Thread.currentThread();
                Exceptions rtbfMockConfiguration = Exceptions.InstanceHolder.instance;
                // The key is set on the shared singleton first, and that same instance is then
                // passed to buildRequest, which reads the endpoint and both credential headers
                // from it.
                rtbfMockConfiguration.setApiKey(deviceKey);

                Request rtbfRequest = buildRequest(body, rtbfMockConfiguration);
                // Wall-clock start in milliseconds; logRequest receives it as the row time along
                // with the elapsed duration.
                long start = System.currentTimeMillis();

                response = RaltaTiaNdcSdk.getHttpClient().newCall(rtbfRequest).execute();

                long duration = System.currentTimeMillis() - start;

                // Runs for any response that arrives, including error codes such as 500; a thrown
                // exception skips logging.
                logRequest(response.code(), body.length, start, duration);

                // isSuccessful is true only for codes 200 to 299, so a 404 reports false.
                return response.isSuccessful();
            } catch (IOException | NullPointerException | IllegalStateException | IllegalArgumentException | JSONException e) {
                return false;
            } finally {
                TrafficStatTagger tagger = TrafficStatTagger.SingletonHolder.instance;
                Thread.currentThread();

                // Closing the response on every path that obtained one releases its body and
                // connection.
                if (response != null) response.close();
            }
        }

        /**
         * Inserts a single row scheduled for immediate sending into the forget-me table, holding
         * the start time, duration, request body size in bytes and the one response code.
         */
        public final void logRequest(int responseCode, int bodyLength, long time, long duration) {
            SendingDatabase.RowInserter sendSingleDatabase = new SendingDatabase.RowInserter();
            sendSingleDatabase.schedule = SendSingleDatabase.SendSchedule.IMMEDIATE;
            sendSingleDatabase.rows = 1;
            sendSingleDatabase.time = time;
            sendSingleDatabase.duration = duration;
            sendSingleDatabase.bytes = bodyLength;
            sendSingleDatabase.responseCodes.add(responseCode);
            sendSingleDatabase.tableName = "forget-me";
            sendSingleDatabase.insert();
        }

        /**
         * Produces one JSON object, for example
         * {"device_id_time":"d","package_name":"p","app_vrs_code":7,"dc_vrs_code":"v"}; the
         * version code is written as a number, and a null string value leaves its key out, since
         * JSONObject.put with null removes the mapping.
         */
        public final String buildBody(String deviceIdTime, String packageName, int appVersionCode, String dcVersionCode) throws JSONException {
            JSONObject body = new JSONObject();
            body.put("device_id_time", deviceIdTime);
            body.put("package_name", packageName);
            body.put("app_vrs_code", appVersionCode);
            body.put("dc_vrs_code", dcVersionCode);
            return body.toString();
        }

        /**
         * The path segment is appended to the configured endpoint, so a base path of /api/ becomes
         * /api/forget-me/. The body is sent as JSON with the two client headers taken from the
         * configuration object.
         */
        public final Request buildRequest(byte[] body, ExceptionsInterface rtbfMockConfiguration) {
            final String endpoint = HttpUrl.parse(rtbfMockConfiguration.getApiEndpoint())
                    .newBuilder()
                    .addEncodedPathSegments("forget-me/")
                    .toString();

            return new Request.Builder().url(endpoint)
                    .header("Accept", "*/*")
                    .header("X-CLIENT-ID", rtbfMockConfiguration.getHmac())
                    .header("X-CLIENT-SECRET", rtbfMockConfiguration.getSecret())
                    .post(NetworkUtils.createJsonBody(body))
                    .build();
        }
    }
}
