package com.obrazo.sdk.metric;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Base of every metric the SDK measures: its row id, the client and time it was taken, the access
 * technology, and the context readings (location, device, network, cells, Wi-Fi, battery...) that a
 * metric shares with the others taken at the same time. Each kind stores itself through save().
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class BaseMetric {

    /**
     * Row id in the database; 0 until the row is stored.
     */
    public long id;

    @Expose
    @SerializedName("clientId")
    public String clientId;

    /**
     * Seconds since the epoch, as a string.
     */
    @Expose
    @SerializedName("timestamp")
    public String timestamp;

    @Expose
    @SerializedName("accessTechnology")
    public String accessTechnology;

    @Expose
    @SerializedName("metricTag")
    public String metricTag;

    /**
     * True while the metric waits in the cache to be sent.
     */
    public boolean isCached;

    @Expose
    @SerializedName("locationInfo")
    public JsonObject locationInfoMetric;

    @Expose
    @SerializedName("locationInfos")
    public JsonArray locationInfoMetrics;

    @Expose
    @SerializedName("hardwareInfo")
    public JsonObject hardwareInfoMetric;

    @Expose
    @SerializedName("deviceInfo")
    public JsonObject deviceInfoMetric;

    @Expose
    @SerializedName("simInfo")
    public JsonObject simInfoMetric;

    @Expose
    @SerializedName("networkInfo")
    public JsonObject networkInfoMetric;

    @Expose
    @SerializedName("mobileNetworkInfo")
    public JsonObject mobileNetworkInfoMetric;

    @Expose
    @SerializedName("connectionInfo")
    public JsonObject connectionInfoMetric;

    @Expose
    @SerializedName("cellInfo")
    public JsonObject cellInfoMetric;

    @Expose
    @SerializedName("cellInfos")
    public JsonArray cellInfoMetrics;

    @Expose
    @SerializedName("wifiInfos")
    public JsonArray wifiInfoMetrics;

    @Expose
    @SerializedName("weather")
    public JsonObject weatherMetric;

    @Expose
    @SerializedName("orientationInfo")
    public JsonObject orientationInfoMetric;

    @Expose
    @SerializedName("dataUsage")
    public JsonObject dataUsageMetric;

    @Expose
    @SerializedName("batteryInfo")
    public JsonObject batteryInfoMetric;

    /**
     * Stores this metric in the SDK's database; a kind without a table of its own stores nothing.
     */
    public void save() {
    }
}
