package com.raltatia.datacollection.configurations;

import com.raltatia.sdk.current.common.configurations.VideoTestConfig;

import org.json.JSONObject;

/**
 * Placeholder built from an empty JSON object, returned instead of null when no video test
 * applies.
 */
public class EmptyVideoTestConfig extends VideoTestConfig {
    public EmptyVideoTestConfig() {
        super(new JSONObject());
    }
}
