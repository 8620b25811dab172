/*
 * Wraps a raw API key string, readable through the public field or getApiKey.
 */
package com.raltatia.datacollection.exceptions;

public class RaltaTiaSdkParam {
    public String apiKey;

    public RaltaTiaSdkParam(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }
}
