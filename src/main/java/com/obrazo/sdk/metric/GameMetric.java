/*
 * Groups the per-game results of a game ping test with the cell info as a JSON string. copyFrom
 * fills this metric's shared context from another metric before the game results are attached.
 */
package com.obrazo.sdk.metric;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A GameMetric contains information regarding a game ping test
 */
@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class GameMetric extends BaseMetric {

    /**
     * List of games to be tested for ping.
     */
    @Expose
    @SerializedName("gameMetrics")
    public List<GameInfoMetric> games;

    /**
     * the cell info metrics as a JSON string
     */
    @Getter
    public String cellInfoMetricsJSON;

    /**
     * Passes each getter result of the source straight to the matching setter, so the sub-metrics
     * are handed over rather than rebuilt; games and cellInfoMetricsJSON are not touched.
     */
    public void copyFrom(BaseMetric gameMetric) {
        this.clientId = gameMetric.clientId;
        // The timestamp is not taken from the source but set to now in whole seconds, as a string:
        // 12345678 ms becomes "12345".
        this.timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        setLocationInfoMetric(gameMetric.getLocationInfoMetric());
        setHardwareInfoMetric(gameMetric.getHardwareInfoMetric());
        setNetworkInfoMetric(gameMetric.getNetworkInfoMetric());
        setMobileNetworkInfoMetric(gameMetric.getMobileNetworkInfoMetric());
        setWeatherMetric(gameMetric.getWeatherMetric());
        setOrientationInfoMetric(gameMetric.getOrientationInfoMetric());
        setWifiInfoMetrics(gameMetric.getWifiInfoMetrics());
        setMetricTag(gameMetric.getMetricTag());

        setCellInfoMetric(gameMetric.getCellInfoMetric());
        setCellInfoMetrics(gameMetric.getCellInfoMetrics());
        setLocationInfoMetrics(gameMetric.getLocationInfoMetrics());
        setDeviceInfoMetric(gameMetric.getDeviceInfoMetric());
        setSimInfoMetric(gameMetric.getSimInfoMetric());
        setConnectionInfoMetric(gameMetric.getConnectionInfoMetric());
        setDataUsageMetric(gameMetric.getDataUsageMetric());
        setBatteryInfoMetric(gameMetric.getBatteryInfoMetric());
    }
}
