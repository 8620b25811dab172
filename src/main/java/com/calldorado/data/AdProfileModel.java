/*
 * One entry of an ad waterfall as the server sends it: which network (provider) serves it, its ad
 * unit and size, the keys some networks need (Flurry api key, Smaato publisher id), whether it
 * runs in test mode or is forced to report no fill, and how long its result stays valid. The
 * loaders also write the state of its latest load on it (status, request and response times, the
 * network at that time), which the debug screens read.
 */
package com.calldorado.data;

import android.content.Context;

import com.calldorado.android.ad.AdLoadStatus;
import com.calldorado.android.ad.AdResultSet;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdProfileModel implements Serializable {

    /** Validity of a result in ms when the profile names none: 30 minutes. */
    private static final long DEFAULT_TIMEOUT = 30 * 60 * 1000L;

    private String name;
    private String providerName;
    private String adUnitId;
    private String adSize;
    private String config;
    private String clickZone;
    private String apiKey;
    private String publisherId;
    private boolean testMode;
    private boolean forcedNoFill;
    private long timeout = DEFAULT_TIMEOUT;

    /** Size of the loaded ad in pixels, written by the loaders. */
    public int width;
    public int height;

    private String loadStatus = String.valueOf(AdLoadStatus.NOT_REQUESTED);
    private boolean loadFinished;
    private long requestTime;
    private long responseTime;
    private String connectionState;
    private String networkState;
    private String networkType;
    private int networkSpeed;
    private AdResultSet.LoadTrigger loadTrigger;

    public static AdProfileModel fromJson(JSONObject json) {
        AdProfileModel model = new AdProfileModel();
        model.name = json.optString("name", null);
        model.providerName = json.optString("provider", null);
        model.adUnitId = json.optString("adunit", null);
        model.adSize = json.optString("adsize", null);
        model.config = json.optString("config", null);
        model.clickZone = json.optString("clickzone", null);
        model.apiKey = json.optString("apikey", null);
        model.publisherId = json.optString("publisherid", null);
        model.testMode = json.optBoolean("test", false);
        model.forcedNoFill = json.optBoolean("forcenofill", false);
        model.timeout = json.optLong("timeout", DEFAULT_TIMEOUT);
        return model;
    }

    public static JSONObject toJson(AdProfileModel model) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", model.name);
            json.put("provider", model.providerName);
            json.put("adunit", model.adUnitId);
            json.put("adsize", model.adSize);
            json.put("config", model.config);
            json.put("clickzone", model.clickZone);
            json.put("apikey", model.apiKey);
            json.put("publisherid", model.publisherId);
            json.put("test", model.testMode);
            json.put("forcenofill", model.forcedNoFill);
            json.put("timeout", model.timeout);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public final String getName() {
        return name;
    }

    public final String getProviderName() {
        return providerName;
    }

    public final String getAdUnitId() {
        return adUnitId;
    }

    public final void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public final String getAdSize() {
        return adSize;
    }

    public final void setAdSize(String adSize) {
        this.adSize = adSize;
    }

    public final String getConfig() {
        return config;
    }

    public final String getClickZone() {
        return clickZone;
    }

    public final String getApiKey() {
        return apiKey;
    }

    public final void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public final String getPublisherId() {
        return publisherId;
    }

    public final boolean isTestMode() {
        return testMode;
    }

    public final void applyTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    /** A profile is usable when it names a provider and an ad unit. */
    public final boolean isValid() {
        return providerName != null && !providerName.isEmpty() && adUnitId != null && !adUnitId.isEmpty();
    }

    public final boolean isForcedNoFill() {
        return forcedNoFill;
    }

    /** False when the profile is forced to report no fill: then no request goes out. */
    public final boolean isLoadEnabled() {
        return !forcedNoFill;
    }

    /** How long a result of this profile stays valid, in ms. */
    public final long getTimeout(Context context, AdResultSet.LoadTrigger trigger) {
        return timeout;
    }

    public final String getLoadStatus() {
        return loadStatus;
    }

    public final void setLoadStatus(String loadStatus) {
        this.loadStatus = loadStatus;
    }

    public final boolean isLoadFinished() {
        return loadFinished;
    }

    public final void setLoadFinished(boolean loadFinished) {
        this.loadFinished = loadFinished;
    }

    public final void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public final void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public final void setConnectionState(String connectionState) {
        this.connectionState = connectionState;
    }

    public final void setNetworkState(String networkState) {
        this.networkState = networkState;
    }

    public final void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public final void setNetworkSpeed(int networkSpeed) {
        this.networkSpeed = networkSpeed;
    }

    public final void setLoadTrigger(AdResultSet.LoadTrigger loadTrigger) {
        this.loadTrigger = loadTrigger;
    }

    /** What the latest load gave, for the debug screens: provider, unit, size and how long it took. */
    public final String getLoadedAdInfo() {
        return providerName + " " + adUnitId + " " + adSize + " " + (responseTime - requestTime) + "ms";
    }

    /** Clears the state of the previous load before a waterfall walks this profile again. */
    final void resetLoad() {
        loadStatus = String.valueOf(AdLoadStatus.NOT_REQUESTED);
        loadFinished = false;
        requestTime = 0;
        responseTime = 0;
    }

    @Override
    public String toString() {
        return "AdProfileModel{name='" + name + "', provider='" + providerName + "', adUnitId='" + adUnitId
                + "', adSize='" + adSize + "', testMode=" + testMode + ", forcedNoFill=" + forcedNoFill
                + ", loadStatus='" + loadStatus + "', loadFinished=" + loadFinished + ", connectionState="
                + connectionState + ", networkState=" + networkState + ", networkType=" + networkType
                + ", networkSpeed=" + networkSpeed + ", loadTrigger=" + loadTrigger + '}';
    }
}
