/*
 * Holds a remote configuration document split into seven sections (root, background, speedtest,
 * test, video, udp, reflection), each wrapped in a JSONConfig, and answers the Config interface
 * with typed getters over them. The constructor fills every section with an empty object through
 * initConfigs, so getters return their built-in defaults until loadConfig runs. loadConfig parses
 * a response string, takes its content object as the root and pulls each named section from the
 * root's config object, with test coming from inside speedtest. A failed parse or lookup replaces
 * just that section with an empty one instead of throwing. Most getters read one key from one
 * section and fall back to a hard-coded default when the key is missing or unreadable.
 */
package com.raltatia.datacollection.configurations;

import com.raltatia.sdk.current.common.configurations.Config;
import com.raltatia.sdk.current.common.network.NetworkTypeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every getter reads from one of the section fields below; loadConfig and initConfigs take this
 * object's lock while replacing sections, but none of the getters take it.
 */
public class ConfigImpl implements Config {

    /**
     * Top-level object taken from the response's content field; it holds metaId, config_id,
     * cohort_id and config_hash, and its config child is the source of every other section.
     */
    public JSONConfig rootConfig;
    /**
     * Section config.background; most location, scheduling, sending and feature-switch getters
     * read from it.
     */
    public JSONConfig backgroundConfig;
    /**
     * Section config.speedtest; its test_config child becomes testConfig, so loadConfig replaces
     * the two together.
     */
    public JSONConfig speedtestConfig;
    /**
     * Section speedtest.test_config; holds the server lists and the per-generation latency
     * thresholds.
     */
    public JSONConfig testConfig;
    public JSONConfig videoConfig;
    public JSONConfig udpConfig;
    /**
     * Section config.reflection; handed out whole by getReflectionConfig rather than read key by
     * key.
     */
    public JSONConfig reflectionConfig;

    /**
     * Filling the sections first means no getter dereferences a null section before loadConfig has
     * been called.
     */
    public ConfigImpl() {
        initConfigs();
    }

    @Override
    public int getMetaId() {
        JSONObject json = rootConfig.json;
        // The value -999 is what callers get for an empty root, as before any loadConfig or after
        // a response that failed to parse.
        int value = -999;
        try {
            // getInt throws when the key is absent or its value cannot be read as a number; the
            // catch keeps -999 in that case.
            value = json.getInt("metaId");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getConfigId() {
        // Same fallback as getMetaId: -999 whenever config_id is absent or unreadable.
        JSONObject json = rootConfig.json;
        int value = -999;
        try {
            value = json.getInt("config_id");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public String getCohortId() {
        // Empty string when the root has no cohort_id, the same as after a failed load.
        return rootConfig.getStringOrDefault("cohort_id", "");
    }

    //region Background configs

    @Override
    public int getLocationNumUpdates() {
        JSONObject json = backgroundConfig.json;
        // One update unless the background section sets location_num_updates.
        int value = 1;
        try {
            value = json.getInt("location_num_updates");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public long getLocationMaxAgeMs() {
        JSONObject json = backgroundConfig.json;
        // Default 10 * 60 * 1000 = 600000 ms, ten minutes.
        long value = 10 * 60 * 1000;
        try {
            value = json.getLong("location_max_age_ms");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public long getLocationUpdateFastestIntervalMs() {
        JSONObject json = backgroundConfig.json;
        // Default 30 * 10 = 300 ms.
        long value = 30 * 10;
        try {
            value = json.getLong("location_update_fastest_interval_ms");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public long getLocationUpdateIntervalMs() {
        JSONObject json = backgroundConfig.json;
        long value = 2 * 1000;
        try {
            value = json.getLong("location_update_interval_ms");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public long getLocationExpirationDurationMs() {
        JSONObject json = backgroundConfig.json;
        // Default 10 * 1000 = 10000 ms, ten seconds.
        long value = 10 * 1000;
        try {
            value = json.getLong("location_expiration_duration_ms");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getLocationAgeMethod() {
        JSONObject json = backgroundConfig.json;
        int value = 0;
        try {
            value = json.getInt("location_age_method");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public boolean isLocationOptional(String locationAgeMethod) {
        // The array comes from the background section's location_optional key and is matched
        // against the argument below.
        JSONArray locArray = backgroundConfig.getArray("location_optional");
        // An empty array, a null name or an empty name all mean not optional. The empty-name check
        // also keeps an empty name from ever counting as listed.
        if(locArray.length() == 0 || locationAgeMethod == null || locationAgeMethod.isEmpty()) {
            return false;
        }
        // This matches only when the argument equals one whole entry of the array.
        for (int i = 0; i < locArray.length(); i++) {
            if (locationAgeMethod.equals(locArray.optString(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCoreDelayStandard() {
        JSONObject json = backgroundConfig.json;
        // Default 1000, with the period below defaulting to 15000.
        int value = 1000;
        try {
            value = json.getInt("core_delay_standard");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getCorePeriodStandard() {
        JSONObject json = backgroundConfig.json;
        int value = 15000;
        try {
            value = json.getInt("core_period_standard");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public long getDuplicateThresholdMs() {
        JSONObject json = backgroundConfig.json;
        // Default 60 * 60 * 1000 = 3600000 ms, one hour.
        long value = 60 * 60 * 1000;
        try {
            value = json.getLong("duplicate_threshold_ms");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getDuplicateCheckMethod() {
        JSONObject json = backgroundConfig.json;
        int value = 1;
        try {
            value = json.getInt("duplicate_check_method");
        } catch (Exception e) {
        }
        return value;
    }


    @Override
    public boolean isIpCollectionEnabled() {
        // Defaults to true, like daily_sending_offset_enabled and fused_location_provider_enabled;
        // the other switches in this section default to false.
        return backgroundConfig.getBooleanOrDefault("ip_collection_enabled", true);
    }

    @Override
    public String getIpLookupUrl() {
        // Falls back to a fixed public plain-text lookup endpoint when ip_lookup_url is absent.
        return backgroundConfig.getStringOrDefault("ip_lookup_url", "https://api64.ipify.org?format=txt");
    }

    @Override
    public long getReflectionDelay() {
        JSONObject json = backgroundConfig.json;
        // Default 3600000, one hour if read as milliseconds, the same as the duplicate threshold
        // default.
        long value = 60 * 60 * 1000;
        try {
            value = json.getLong("reflection_delay");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public long getReflectionPeriod() {
        JSONObject json = backgroundConfig.json;
        // 2678400000 is 31 × 86400000, thirty-one days in milliseconds; the L suffix is required
        // because the literal exceeds the int range.
        long value = 2678400000L;
        try {
            value = json.getLong("reflection_period");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public boolean isReflectionEnabled() {
        return backgroundConfig.getBooleanOrDefault("reflection_enabled", false);
    }

    @Override
    public int getDailySendingMethod() {
        JSONObject json = backgroundConfig.json;
        int value = 1;
        try {
            value = json.getInt("daily_sending_method");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public boolean isDailySendingOffsetEnabled() {
        return backgroundConfig.getBooleanOrDefault("daily_sending_offset_enabled", true);
    }

    @Override
    public long getCoreMinSendingDelayMs() {
        JSONObject json = backgroundConfig.json;
        // 86400000 / 2 = 43200000, half of one day in milliseconds, so twelve hours.
        long value = 86400000/2;
        try {
            value = json.getLong("core_min_sending_delay_ms");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public long getCoreMaxSendingDelayMs() {
        JSONObject json = backgroundConfig.json;
        // 86400000 * 3 is computed in int arithmetic as 259200000, which fits in an int, then
        // widened to long; three days in milliseconds.
        long value = 86400000*3;
        try {
            value = json.getLong("core_max_sending_delay_ms");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public boolean isCoreEnabled() {
        return backgroundConfig.getBooleanOrDefault("core_enabled", false);
    }

    @Override
    public long getCoreFirstSendingDelayMs() {
        JSONObject json = backgroundConfig.json;
        // Returns -1 when core_first_sending_delay_ms is absent or unreadable.
        long value = -1;
        try {
            value = json.getLong("core_first_sending_delay_ms");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public boolean isUdpCellEnabled() {
        return backgroundConfig.getBooleanOrDefault("udp_cell_enabled", false);
    }

    @Override
    public int getUdpCellDelay() {
        JSONObject json = backgroundConfig.json;
        // Default 600000, ten minutes if read as milliseconds.
        int value = 600000;
        try {
            value = json.getInt("udp_cell_delay");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getUdpCellPeriod() {
        JSONObject json = backgroundConfig.json;
        // Default 10800000, three hours if read as milliseconds.
        int value = 10800000;
        try {
            value = json.getInt("udp_cell_period");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public boolean isUdpWifiEnabled() {
        return backgroundConfig.getBooleanOrDefault("udp_wifi_enabled", false);
    }

    @Override
    public int getUdpWifiPeriod() {
        JSONObject json = backgroundConfig.json;
        // Default 43200000, twelve hours if read as milliseconds.
        int value = 43200000;
        try {
            value = json.getInt("udp_wifi_period");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getUdpWifiDelay() {
        JSONObject json = backgroundConfig.json;
        // Default 1200000, twenty minutes if read as milliseconds.
        int value = 1200000;
        try {
            value = json.getInt("udp_wifi_delay");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public boolean isVideoCellEnabled() {
        return backgroundConfig.getBooleanOrDefault("video_cell_enabled", false);
    }

    @Override
    public int getVideoCellDelay() {
        JSONObject json = backgroundConfig.json;
        // Default 900000, fifteen minutes if read as milliseconds.
        int value = 900000;
        try {
            value = json.getInt("video_cell_delay");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getVideoCellPeriod() {
        JSONObject json = backgroundConfig.json;
        // Default 432000000 = 5 × 86400000, five days if read as milliseconds; the video and speed
        // periods share this value.
        int value = 432000000;
        try {
            value = json.getInt("video_cell_period");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public boolean isVideoWifiEnabled() {
        return backgroundConfig.getBooleanOrDefault("video_wifi_enabled", false);
    }

    @Override
    public int getVideoWifiPeriod() {
        JSONObject json = backgroundConfig.json;
        int value = 432000000;
        try {
            value = json.getInt("video_wifi_period");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getVideoWifiDelay() {
        JSONObject json = backgroundConfig.json;
        // 1440 * 60 * 1000 = 86400000, one day in milliseconds.
        int value = 1440 * 60 * 1000;
        try {
            value = json.getInt("video_wifi_delay");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public boolean isSpeedCellEnabled() {
        return backgroundConfig.getBooleanOrDefault("speed_cell_enabled", false);
    }

    @Override
    public int getSpeedCellPeriod() {
        JSONObject json = backgroundConfig.json;
        int value = 432000000;
        try {
            value = json.getInt("speed_cell_period");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getSpeedCellDelay() {
        JSONObject json = backgroundConfig.json;
        int value = 1440 * 60 * 1000;
        try {
            value = json.getInt("speed_cell_delay");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public boolean isSpeedWifiEnabled() {
        return backgroundConfig.getBooleanOrDefault("speed_wifi_enabled", false);
    }

    @Override
    public int getSpeedWifiPeriod() {
        JSONObject json = backgroundConfig.json;
        int value = 432000000;
        try {
            value = json.getInt("speed_wifi_period");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getSpeedWifiDelay() {
        JSONObject json = backgroundConfig.json;
        // Unlike the cell speed delay's one-day default, the Wi-Fi delay defaults to the five-day
        // value 432000000.
        int value = 432000000;
        try {
            value = json.getInt("speed_wifi_delay");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public JSONObject getReflectionConfig() {
        // Returns the section's JSONObject held by the wrapper itself, with no copy made here, so
        // changes a caller makes to it are seen by later calls.
        return reflectionConfig.json;
    }

    @Override
    public boolean isSpeedOneshotEnabled() {
        return backgroundConfig.getBooleanOrDefault("speed_oneshot_enabled",false);
    }

    @Override
    public int getSpeedOneshotDelayMs() {
        JSONObject json = backgroundConfig.json;
        // Default 20 * 1000 = 20000 ms.
        int value = 20 * 1000;
        try {
            value = json.getInt("speed_oneshot_delay_ms");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getCloudfrontChunkingMethod() {
        // Unlike its neighbours in the background region, this reads the speedtest section.
        JSONObject json = speedtestConfig.json;
        int value = 0;
        try {
            value = json.getInt("cloudfront_chunking_method");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getCellInfoUpdaterMethod() {
        JSONObject json = backgroundConfig.json;
        int value = 1;
        try {
            value = json.getInt("cell_info_updater_method");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public boolean isFiveGFieldsCollectionEnabled() {
        return backgroundConfig.getBooleanOrDefault("five_g_fields_collection_enabled", false);
    }

    @Override
    public String getNrStateRegex() {
        // The default pattern takes the text after nrState= up to the next non-word character; for
        // example "nrState=CONNECTED," yields CONNECTED.
        return backgroundConfig.getStringOrDefault("regex_nrstate", "(?<=nrState=)(.*?)(?=\\W)");
    }

    @Override
    public boolean isFusedLocationProviderEnabled() {
        return backgroundConfig.getBooleanOrDefault("fused_location_provider_enabled", true);
    }
    // endregion

    //region speedtest config

    @Override
    public long getDownloadThresholdInKilobytes() {
        JSONObject json = speedtestConfig.json;
        // Zero when download_threshold_in_kilobytes is unset; the upload threshold below has the
        // same default.
        long value = 0;
        try {
            value = json.getLong("download_threshold_in_kilobytes");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public long getUploadThresholdInKilobytes() {
        JSONObject json = speedtestConfig.json;
        long value = 0;
        try {
            value = json.getLong("upload_threshold_in_kilobytes");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getNumPings() {
        JSONObject json = speedtestConfig.json;
        // Five pings unless num_pings is set.
        int value = 5;
        try {
            value = json.getInt("num_pings");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getPingWaitTime() {
        JSONObject json = speedtestConfig.json;
        int value = 50;
        try {
            value = json.getInt("ping_wait_time");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getDownloadTimeout() {
        JSONObject json = speedtestConfig.json;
        // Default 5 * 1000 = 5000 ms; the foreground durations default to 10000 and the background
        // ones to 5000.
        int value = 5 * 1000;
        try {
            value = json.getInt("download_timeout");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getDownloadDurationFg() {
        JSONObject json = speedtestConfig.json;
        int value = 10 * 1000;
        try {
            value = json.getInt("download_duration_fg");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getDownloadDurationFgWifi() {
        JSONObject json = speedtestConfig.json;
        int value = 10 * 1000;
        try {
            value = json.getInt("download_duration_fg_wifi");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getDownloadDurationBg() {
        JSONObject json = speedtestConfig.json;
        int value = 5 * 1000;
        try {
            value = json.getInt("download_duration_bg");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getDownloadThreads() {
        JSONObject json = speedtestConfig.json;
        // Four threads unless download_threads is set; the upload thread count uses the same
        // default.
        int value = 4;
        try {
            value = json.getInt("download_threads");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getPingMaxDuration() {
        JSONObject json = speedtestConfig.json;
        // Default 20 * 1000 = 20000 ms.
        int value = 20 * 1000;
        try {
            value = json.getInt("ping_max_duration");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getUploadTimeout() {
        JSONObject json = speedtestConfig.json;
        int value = 5 * 1000;
        try {
            value = json.getInt("upload_timeout");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getUploadDurationFg() {
        JSONObject json = speedtestConfig.json;
        int value = 10 * 1000;
        try {
            value = json.getInt("upload_duration_fg");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getUploadDurationFgWifi() {
        JSONObject json = speedtestConfig.json;
        int value = 10 * 1000;
        try {
            value = json.getInt("upload_duration_fg_wifi");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getUploadDurationBg() {
        JSONObject json = speedtestConfig.json;
        int value = 5 * 1000;
        try {
            value = json.getInt("upload_duration_bg");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getUploadThreads() {
        JSONObject json = speedtestConfig.json;
        int value = 4;
        try {
            value = json.getInt("upload_threads");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getCloudfrontUploadChunkSize() {
        JSONObject json = speedtestConfig.json;
        // Default 1024 when cloudfront_upload_chunk_size is absent.
        int value = 1024;
        try {
            value = json.getInt("cloudfront_upload_chunk_size");
        } catch (Exception e) {
        }
        return value;
    }

    //endregion

    //region test config

    @Override
    public JSONArray getDownloadServers() {
        // The three server lists come from the test section, the speedtest section's test_config
        // child.
        return testConfig.getArray("download_servers");
    }

    @Override
    public JSONArray getUploadServers() {
        return testConfig.getArray("upload_servers");
    }

    @Override
    public JSONArray getLatencyServers() {
        return testConfig.getArray("latency_servers");
    }

    @Override
    public int getServerSelectionLatencyThreshold(int networkType) {
        // Ordinals follow NetworkTypeUtils.LatencyGeneration: UNKNOWN, 2G, 2G+, 3G, 3G+, 4G
        int gen = NetworkTypeUtils.toLatencyGeneration(networkType).ordinal();
        // Each case reads its own key with its own default; for example, ordinal 5 reads
        // server_selection_latency_threshold_4g and returns 50 when that key is absent.
        switch (gen) {
            // Ordinal 0 reads the key with no generation suffix and falls back to 90.
            case 0: {
                JSONObject json = testConfig.json;
                int threshold = 90;
                try {
                    threshold = json.getInt("server_selection_latency_threshold");
                } catch (Exception e) {
                }
                return threshold;
            }
            // Ordinals 1 and 2 read separate keys but share the default 415.
            case 1: {
                JSONObject json = testConfig.json;
                int threshold = 415;
                try {
                    threshold = json.getInt("server_selection_latency_threshold_2g");
                } catch (Exception e) {
                }
                return threshold;
            }
            case 2: {
                JSONObject json = testConfig.json;
                int threshold = 415;
                try {
                    threshold = json.getInt("server_selection_latency_threshold_2gp");
                } catch (Exception e) {
                }
                return threshold;
            }
            // Ordinal 3 defaults to 95 and ordinal 4 to 80, so the 3G default sits above the
            // unsuffixed 90.
            case 3: {
                JSONObject json = testConfig.json;
                int threshold = 95;
                try {
                    threshold = json.getInt("server_selection_latency_threshold_3g");
                } catch (Exception e) {
                }
                return threshold;
            }
            case 4: {
                JSONObject json = testConfig.json;
                int threshold = 80;
                try {
                    threshold = json.getInt("server_selection_latency_threshold_3gp");
                } catch (Exception e) {
                }
                return threshold;
            }
            case 5: {
                JSONObject json = testConfig.json;
                int threshold = 50;
                try {
                    threshold = json.getInt("server_selection_latency_threshold_4g");
                } catch (Exception e) {
                }
                return threshold;
            }
            default:
                // Any ordinal above 5 returns 90 without reading the config.
                return 90;

        }
    }

    @Override
    public String getServerSelectionMethod() throws JSONException {
        String method = "";
        try {
            // getString throws JSONException when the key is absent; the catch returns the empty
            // string, so despite the throws clause a missing key is not passed on.
            method = testConfig.json.getString("server_selection_method");
        } catch (JSONException e) {
        }
        return method;
    }
    //endregion

    //region video config

    @Override
    public int getMinBufferMs() {
        JSONObject json = videoConfig.json;
        // Default 15 * 1000 = 15000 ms, with max_buffer_ms defaulting to 30000 and both playback
        // buffers to 4000.
        int value = 15 * 1000;
        try {
            value = json.getInt("min_buffer_ms");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getTestLength() {
        JSONObject json = videoConfig.json;
        // Default 30 * 1000 = 30000, thirty seconds if read as milliseconds.
        int value = 30 * 1000;
        try {
            value = json.getInt("test_length");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getBufferForPlaybackMs() {
        JSONObject json = videoConfig.json;
        int value = 4 * 1000;
        try {
            value = json.getInt("buffer_for_playback_ms");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getBufferForPlaybackAfterRebufferMs() {
        JSONObject json = videoConfig.json;
        int value = 4 * 1000;
        try {
            value = json.getInt("buffer_for_playback_after_rebuffer_ms");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getMaxBufferMs() {
        JSONObject json = videoConfig.json;
        int value = 30 * 1000;
        try {
            value = json.getInt("max_buffer_ms");
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public boolean isUseExoplayerThreading() {
        // Off unless the video section sets use_exoplayer_threading.
        return videoConfig.getBooleanOrDefault("use_exoplayer_threading", false);
    }

    //endregion

    @Override
    public int getTargetDtDeltaInterval() {
        JSONObject json = backgroundConfig.json;
        // Reads the background section, though it sits outside the background region.
        int value = 400;
        try {
            value = json.getInt("target_dt_delta_interval");
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Replaces every section from a new response string; each section that cannot be read is set
     * to empty, so the call leaves no section null, and the getters then return defaults for
     * anything missing.
     */
    public final void loadConfig (String response) throws JSONException {
        // The root is replaced first because every later block derives its section from the new
        // rootConfig.
        synchronized (this) {
            try {
                // A string that is not valid JSON, or that has no object under content, lands in
                // the catch and leaves an empty root.
                JSONObject configWrapper = new JSONObject(response);
                rootConfig = new JSONConfig(configWrapper.getJSONObject("content"));
            } catch (Exception e) {
                rootConfig = new JSONConfig(new JSONObject());
            }
        }

        synchronized (this) {
            try {
                // Any exception along the chain, including getJSONObject throwing when background
                // is absent, empties only this section while the other sections are still tried.
                backgroundConfig = new JSONConfig(rootConfig
                        .getObject("config")
                        .getJSONObject("background"));
            } catch (Exception e) {
                backgroundConfig = new JSONConfig(new JSONObject());
            }
        }

        synchronized (this) {
            try {
                speedtestConfig = new JSONConfig(rootConfig
                        .getObject("config")
                        .getJSONObject("speedtest"));
                // The inner block takes the same monitor again, which Java's reentrant locks
                // allow.
                synchronized (this) {
                    try {
                        // testConfig lives inside the speedtest section. If speedtest is missing
                        // or is not an object, testConfig is reset to empty along with it.
                        testConfig = new JSONConfig(speedtestConfig.getObject("test_config"));
                    } catch (Exception e) {
                        testConfig = new JSONConfig(new JSONObject());
                    }
                }
            } catch (Exception e) {
                // Both are reset here because testConfig is derived from speedtest and must not
                // keep values from an earlier load.
                speedtestConfig = new JSONConfig(new JSONObject());
                testConfig = new JSONConfig(new JSONObject());
            }
        }

        synchronized (this) {
            try {
                videoConfig = new JSONConfig(rootConfig
                        .getObject("config")
                        .getJSONObject("video"));
            } catch (Exception e) {
                videoConfig = new JSONConfig(new JSONObject());
            }
        }

        // The udp and reflection sections are assigned without taking the lock that guards the
        // blocks above.
        try {
            udpConfig = new JSONConfig(rootConfig
                    .getObject("config")
                    .getJSONObject("udp"));
        } catch (Exception e) {
            udpConfig = new JSONConfig(new JSONObject());
        }

        try {
            reflectionConfig = new JSONConfig(rootConfig
                    .getObject("config")
                    .getJSONObject("reflection"));
        } catch (Exception e) {
            reflectionConfig = new JSONConfig(new JSONObject());
        }
    }

    /**
     * Resets all seven sections to empty wrappers under the lock; calling it after loadConfig
     * discards the loaded values, and being final it cannot be overridden.
     */
    public final void initConfigs() {
        synchronized (this) {
            rootConfig = new JSONConfig(new JSONObject());
            speedtestConfig = new JSONConfig(new JSONObject());
            testConfig = new JSONConfig(new JSONObject());
            backgroundConfig = new JSONConfig(new JSONObject());
            videoConfig = new JSONConfig(new JSONObject());
            udpConfig = new JSONConfig(new JSONObject());
            reflectionConfig = new JSONConfig(new JSONObject());
        }
    }

    @Override
    public String getConfigHash() {
        // Empty string when the root carries no config_hash, as after a failed or absent load.
        return rootConfig.getStringOrDefault("config_hash", "");
    }
}
