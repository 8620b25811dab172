package com.raltatia.datacollection.configurations;

import android.content.Context;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.exceptions.ExceptionsInterface;
import com.raltatia.datacollection.measurements.base.LocationDataStoreFactory;
import com.raltatia.datacollection.measurements.base.TimeFixedLocation;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds the GET for <endpoint>/config/back, with device and SDK details as query parameters and
 * client credentials as headers.
 */
public class ConfigRepositoryImpl implements ConfigurationRepository {

    public final ExceptionsInterface exceptions;
    public final NetworkConfig networkConfig;
    public final Context context;
    public final Installation installation;

    public ConfigRepositoryImpl(Context context, ExceptionsInterface exceptions, NetworkConfig networkConfig, Installation installation) {
        this.exceptions = exceptions;
        this.networkConfig = networkConfig;
        this.context = context;
        this.installation = installation;
    }

    @Override
    public ResponseWrapper fetch() throws IOException, NullPointerException {
        HttpUrl url;

        int runSpeed = installation.getRunSpeed();

        // device identifiers and location are only sent for these run speeds
        if (runSpeed == 1 || runSpeed == 2
                || runSpeed == 3 || runSpeed == 4) {
            // If the endpoint does not parse, newUrlBuilder returns null and the next call throws
            // NullPointerException, which fetch declares.
            HttpUrl.Builder urlBuilder = newUrlBuilder(exceptions.getApiEndpoint());
            urlBuilder.addQueryParameter(
                    Installation.Invariant.DEVICE_ID_TIME.getName().toLowerCase(),
                    installation.getInvariantValue(Installation.Invariant.DEVICE_ID_TIME));
            urlBuilder.addQueryParameter(
                    Installation.Invariant.DEVICE_ID.getName().toLowerCase(),
                    installation.getInvariantValue(Installation.Invariant.DEVICE_ID));
            LocationDataStoreFactory factory = new LocationDataStoreFactory();
            // Location is optional; without a fix only the identifiers are added.
            TimeFixedLocation location = factory.getDataStore().getLocation();
            if (location != null) {
                // Rounds to at most four decimals and drops trailing zeros: 51.507351 becomes
                // "51.5074", 2.5 stays "2.5".
                DecimalFormat dformat = new DecimalFormat("#.####");
                urlBuilder.addQueryParameter("latitude", dformat.format(location.latitude));
                urlBuilder.addQueryParameter("longitude", dformat.format(location.longitude));
            }
            url = urlBuilder.build();
        } else {
            url = newUrlBuilder(exceptions.getApiEndpoint()).build();
        }

        // Accept pins response format version 1.0; the id and secret headers come from exceptions.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("X-CLIENT-ID", exceptions.getHmac())
                .addHeader("X-CLIENT-SECRET", exceptions.getSecret())
                .addHeader("Accept", "application/json; version=1.0")
                .get()
                .build();
        // A derived client with 30 s read, write and connect timeouts; the shared client itself
        // keeps its own settings.
        OkHttpClient httpClientWith30TimeoutMs =
                RaltaTiaNdcSdk.getHttpClient().newBuilder()
                        .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                        .writeTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                        .connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                        .build();
        // execute() blocks the calling thread, so on Android this must run off the main thread.
        Response response = httpClientWith30TimeoutMs.newCall(request).execute();
        return new OkHttpResponseWrapper(response);
    }

    /**
     * Returns null when HttpUrl.parse rejects baseUrl, or when any parameter source throws
     * NullPointerException.
     */
    public HttpUrl.Builder newUrlBuilder(String baseUrl){
        try {
            return HttpUrl.parse(baseUrl)
                    .newBuilder()
                    .addEncodedPathSegments("config/back")
                    .addQueryParameter("network_id", networkConfig.getNetworkId(context))
                    .addQueryParameter("network_id_sim", networkConfig.getSimNetworkId(context))
                    .addQueryParameter(Installation.Invariant.SDK_GENERATION.getName().toLowerCase(), installation.getInvariantValue(Installation.Invariant.SDK_GENERATION))
                    .addQueryParameter(Installation.Invariant.MODEL.getName().toLowerCase(), installation.getInvariantValue(Installation.Invariant.MODEL))
                    .addQueryParameter(Installation.Invariant.PACKAGE_NAME.getName().toLowerCase(), installation.getInvariantValue(Installation.Invariant.PACKAGE_NAME))
                    .addQueryParameter(SemiVariable.SaveableField.DC_VRS_CODE.getName().toLowerCase(), String.valueOf(SemiVariable.getFieldValue(SemiVariable.SaveableField.DC_VRS_CODE)))
                    .addQueryParameter(SemiVariable.SaveableField.CLIENT_VRS_CODE.getName().toLowerCase(), String.valueOf(SemiVariable.getFieldValue(SemiVariable.SaveableField.CLIENT_VRS_CODE)))
                    .addQueryParameter(SemiVariable.SaveableField.ANDROID_SDK.getName().toLowerCase(), String.valueOf(SemiVariable.getFieldValue(SemiVariable.SaveableField.ANDROID_SDK)))
                    .addQueryParameter(Installation.Invariant.ANDROID_TARGET_SDK.getName().toLowerCase(),
                            installation.getInvariantValue(Installation.Invariant.ANDROID_TARGET_SDK))
                    .addQueryParameter(SemiVariable.SaveableField.CONFIG_HASH.getName().toLowerCase(),
                            String.valueOf(SemiVariable.getFieldValue(SemiVariable.SaveableField.CONFIG_HASH)));
        } catch (NullPointerException ex) {
            return null;
        }
    }
}
