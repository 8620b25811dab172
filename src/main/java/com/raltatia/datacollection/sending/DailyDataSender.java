/*
 * Holds the exceptions provider and the config that the daily report runnable reads to build the
 * URL, identify the client and sign the upload.
 */
package com.raltatia.datacollection.sending;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.exceptions.ExceptionsInterface;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.utils.NetworkUtils;
import com.raltatia.sdk.current.common.configurations.Config;
import com.raltatia.sdk.current.common.utils.TrafficStatTagger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class DailyDataSender {

  public Config config;
  public ExceptionsInterface exceptions;

  public DailyDataSender(ExceptionsInterface exceptions, Config config) {
    this.exceptions = exceptions;
    this.config = config;
  }

  /*
   * Builds the daily JSON report, posts it with the client id and an HMAC signature, and records the
   * outcome through the row inserter. Body size, request duration, finish time, response code and a
   * row count of one are written to the inserter before insert is called. Encoding, null, argument
   * and state failures end the run silently, and no row is inserted.
   */
  public static class ReportUploader implements Runnable {
    public final SendingDatabase.RowInserter rowInserter;
    public final DailyDataSender sender;

    public ReportUploader(DailyDataSender sender, SendingDatabase.RowInserter rowInserter) {
        super();
        this.sender = sender;
        this.rowInserter = rowInserter;
    }

    @Override
    public void run() {
        try {
            JSONObject report = new DatabaseJsonUtils().buildReportObject();
            // The same UTF-8 bytes are both posted and signed, so the HMAC header matches the
            // exact body sent.
            byte[] body = report.toString().getBytes("utf-8");
            report.toString();
            Config config = this.sender.config;
            SendingConfig sendingConfig = SendingConfig.InstanceHolder.instance;
            // SendingConfig is a shared instance, and its config is overwritten with this sender's
            // before the URL is built.
            sendingConfig.config = config;
            Request.Builder builder = new Request.Builder()
                    .url(sendingConfig.buildUrl(this.sender.exceptions, MeasurementManager.MeasurementClass.DAILY)).addHeader("Accept", "*/*")
                    .addHeader("X-CLIENT-ID", this.sender.exceptions.getClientId()).post(NetworkUtils.createJsonBody(body));
            builder.addHeader("X-hmac", NetworkUtils.hmacSha256Hex(body, this.sender.exceptions.getHmacKey()));
            builder.addHeader("X-hmac-version", "2");
            // The size is recorded before the request, so it holds the body length even when the
            // request fails.
            this.rowInserter.bytes = body.length;
            long startTime = System.currentTimeMillis();
            // a missing traffic stat tagger ends the send
            if (TrafficStatTagger.SingletonHolder.instance == null) {
                // The outer catch takes this NullPointerException, so the run ends without sending
                // or recording anything.
                throw new NullPointerException();
            }
            Response response = null;
            // An IOException leaves response null, which is recorded below as code 0 instead of
            // ending the run.
            try {
                response = RaltaTiaNdcSdk.getHttpClient().newCall(builder.build()).execute();
            } catch(IOException ignoreException) {
            } finally {
                // The finally block runs even after an IOException, and a missing tagger here also
                // ends the run before anything is inserted.
                if (TrafficStatTagger.SingletonHolder.instance == null) {
                    throw new NullPointerException();
                }
            }
            if(response != null) {
                this.rowInserter.addResponseCode(response.code());
                response.close();
            }
            else {
                // Appends 0 directly to responseCodes to mark a request that got no response.
                this.rowInserter.responseCodes.add(0);
            }
            // The duration spans from just before the request until the response has been handled.
            this.rowInserter.duration = System.currentTimeMillis() - startTime;
            this.rowInserter.time = System.currentTimeMillis();
            this.rowInserter.rows = 1;
            this.rowInserter.insert();
        } catch(UnsupportedEncodingException | NullPointerException | IllegalArgumentException | IllegalStateException ignoreException) {}
    }
  }
}
