/*
 * Offers static entry points that store an API key in the app's content provider, read stored
 * values back, and schedule a retry service with a permission code. The codes are 2 to start
 * collection, 0 to stop and to forget the user, and -1 to schedule without starting. initialiseSdk
 * records the application context in a shared static field. Unless the process check or the
 * disabled flag stops it, it queues a background task that stores the key and schedules the
 * service. startDataCollection and stopDataCollection require that stored key, so they work only
 * after that task has run.
 */
package com.raltatia.datacollection;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.raltatia.datacollection.configurations.RemoteConfigRetryBackgroundService;
import com.raltatia.datacollection.configurations.RemoteConfigRetryJobService;
import com.raltatia.datacollection.exceptions.ApiKeyErrorException;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.exceptions.RaltaTiaSdkParam;
import com.raltatia.datacollection.exceptions.SdkNotInitialisedException;
import com.raltatia.datacollection.rtbf.APIRequest;
import com.raltatia.datacollection.rtbf.RTBFListener;
import com.raltatia.datacollection.utils.Utils;
import com.raltatia.sdk.current.common.DeviceApi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class RaltaTiaNdcSdk {

    public static String getStoredValue(Context c, String contentProviderColumn) {
        String name = "";
        if(c != null) {
            Cursor cursor = null;
            try {
                Uri uri = Uri
                        .withAppendedPath(Uri.parse("content://" + RaltatiaContentProvider.getAuthority(c)),
                                contentProviderColumn);
                cursor = c.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndex(contentProviderColumn));
                }
            } catch (Exception e) {
                // the cursor is closed below
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return name;
    }

    public static Boolean sdkInitialised;
    /**
     * Overwritten by initialiseSdk, startDataCollection and requestToForgetCurrentUser.
     * SdkInitializerTask reads it when it runs, not when it is queued, so a later call can change
     * the context the task uses.
     */
    public static Context appContext = null;

    /**
     * The client identifier is whatever the provider holds in its "device_id_time" column, or the
     * empty string when nothing is readable.
     */
    public static String getClientIdentifier(Context context) {
        return getStoredValue(context, "device_id_time");
    }

    public static String getSdkVersionCode() {
        return "77.5.4";
    }

    /**
     * Built lazily by getHttpClient and then reused, with 20-second connect and read timeouts and
     * no retry on connection failure.
     */
    public static OkHttpClient httpClient;
    public static OkHttpClient getHttpClient(){
        if (httpClient == null) {
            httpClient = new OkHttpClient();
            // The plain client is only a base for newBuilder(); the configured client replaces it
            // in the field before it is returned.
            httpClient = httpClient.newBuilder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false)
                    .build();
        }
        return httpClient;
    }

    /**
     * Initialises the Raltatia SDK.
     *
     * @param  context should be application context
     * @param  param  variation of {@link RaltaTiaSdkParam}
     * @param collectData auto start of data collection
     * @return true when called inside the Raltatia process
     */
    public static boolean initialiseSdk(final Context context, RaltaTiaSdkParam param, boolean collectData)
    throws SdkNotInitialisedException, ApiKeyErrorException {

        android.os.Process.myPid();

        // A null context fails here, before any static state changes.
        if(context == null){
            throw new SdkNotInitialisedException("Context is null. Use valid Application Context.");
        }

        // An Activity is swapped for its application context. Any other context, such as a
        // Service, is stored as given.
        Context appContext = (context instanceof Activity) ? context.getApplicationContext() : context;
        RaltaTiaNdcSdk.appContext = appContext;

        Utils.init();

        boolean isRecordingDisabledForClient = false;

        // Inside the Raltatia process this returns true before reading the key or scheduling
        // work.
        if(Utils.isRaltaTiaProcess(appContext)){
            android.os.Process.myPid();
            return true;
        }

        // When collection is disabled, the key is neither parsed nor stored and no task is queued,
        // and the method still returns false.
        isRecordingDisabledForClient = Utils.isCollectionDisabled();

        if(!isRecordingDisabledForClient){

            android.os.Process.myPid();

            String key = param.getApiKey();
            // Parsing runs on the caller's thread before the task is queued, so any exception it
            // raises reaches the caller and nothing is scheduled.
            new Exceptions().parseSecrets(key);

            // SERIAL_EXECUTOR runs queued tasks one at a time in submission order, so repeated
            // initialise calls store their keys in call order.
            new SdkInitializerTask(key, collectData).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
        return false;
    }

    public static boolean isInRaltaTiaProcess(Context context) {
        return Utils.isRaltaTiaProcess(context);
    }


    /**
     * Stores the key first and schedules the retry service second, both off the calling thread.
     */
    public static class SdkInitializerTask extends AsyncTask<Bundle, Void, Void>
    {
        public String apiKey;
        public boolean collectOnStart;

        public SdkInitializerTask(String apiKey,boolean collectOnStart)
        {
            this.apiKey = apiKey;
            this.collectOnStart = collectOnStart;
        }

        @Override
        protected Void doInBackground( Bundle... args )
        {

            int myPid=android.os.Process.myPid();

            storeApiKey(appContext, apiKey);

            // true maps to 2, the same code startDataCollection uses; false maps to -1.
            startRetryService(appContext, collectOnStart ? 2 : -1);

            return null;
        }
    }

    /**
     * Begin Raltatia data collection.
     *
     * @param  context should be application context
     * @throws SdkNotInitialisedException if {@code initialiseSdk} has not been called before
     */
    public static void startDataCollection(final Context context)
    throws SdkNotInitialisedException
    {
        // Code 2 means start; it still throws if no API key has been stored yet.
        startDataCollection(context, 2);
    }


    /**
     * Requests that the current user be forgotten.
     *
     * @param  context should be application context
     */
    public static void requestToForgetCurrentUser(final Context context, RTBFListener listener)
    {

        // Always unwrapped through getApplicationContext, unlike initialiseSdk; a null context
        // throws a NullPointerException here.
        appContext = context.getApplicationContext();

        // Scheduling with 0 happens before the forget request is built, the same code
        // stopDataCollection sends.
        startRetryService(context, 0);

        String clientId = getClientIdentifier(context);
        String packageName = context.getPackageName();
        int appVersionCode = Utils.getAppVersionCode(context);
        String sdkVersionCode = getSdkVersionCode();
        RTBFListener rtbfListener = listener;

        // Returns the empty string when no key was stored, and that value is passed on unchanged.
        String apiKey = RaltaTiaNdcSdk.getStoredValue(context, "api_key");

        new APIRequest
                .ForgetMeTask(clientId, packageName, appVersionCode, sdkVersionCode, rtbfListener, apiKey)
                .execute();
    }

    /**
     * Begin Raltatia data collection.
     *
     * @param  context should be application context
     * @throws SdkNotInitialisedException if {@code initialiseSdk} has not been called before
     */
    public static void startDataCollection(final Context context, int dataCollectionPermission)
    throws SdkNotInitialisedException
    {
        appContext = context.getApplicationContext();

        // Reads through the static appContext set just above, not the context that was passed in.
        final String apiKey = RaltaTiaNdcSdk.getStoredValue(appContext, "api_key");

        // Null or empty both count as uninitialised. Calling this right after initialiseSdk can
        // throw if the queued task has not stored the key yet.
        if(TextUtils.isEmpty(apiKey)){
            throw new SdkNotInitialisedException("RaltaTia SDK not initialised correctly. Did you forget to call initialiseSdk() before this call?");
        }

        // The original context is passed on here, not the unwrapped application context.
        startRetryService(context,dataCollectionPermission);

    }

    /**
     * Stop Raltatia data collection.
     *
     * @param  context should be application context
     * @throws SdkNotInitialisedException if {@code initialiseSdk} has not been called before
     */
    public static void stopDataCollection(final Context context)
    throws SdkNotInitialisedException
    {
        // Stopping takes the same path as starting, with code 0, so it also throws when no key is
        // stored.
        startDataCollection(context, 0);
    }


    public static void startRetryService(Context context, int dataCollectionPermission) {

        // When collection is disabled, nothing is scheduled, and that applies to every caller,
        // including the forget request.
        if (Utils.isCollectionDisabled()) return;

        DeviceApi api = DeviceApi.getInstance();

        {
            // API 26 and above use the job-based service; older versions start the background
            // service directly.
            if (Build.VERSION.SDK_INT >= 26)
            {
                RemoteConfigRetryJobService.schedule(context, dataCollectionPermission);
            }
            else
            {
                RemoteConfigRetryBackgroundService.start(context, dataCollectionPermission);
            }
        }
    }

    /**
     * Returns true only when the provider reports exactly one updated row. A null context, zero
     * rows, more than one row, or any exception all give false.
     */
    public static boolean storeApiKey(Context context, String apiKey) {
        boolean isKeyStored = false;

        try{
            if(context != null){

                ContentValues values = RaltatiaContentProvider.toApiKeyValues(
                        apiKey);
                Uri uri = Uri.withAppendedPath(
                        Uri.parse("content://" + RaltatiaContentProvider.getAuthority(context)),
                        "api_key");
                int i = context.getContentResolver().
                        update(uri, values, null, null);

                if (i == 1)
                {
                    isKeyStored = true;
                }
            }
        }
        catch (Exception e)
        {
            isKeyStored = false;
        }
        return isKeyStored;
    }

}
