package com.raltatia.datacollection.configurations;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Adapts an OkHttp Response to ResponseWrapper for the downloader.
 */
public class OkHttpResponseWrapper implements ResponseWrapper {

    public final Response response;

    public OkHttpResponseWrapper(Response response) {
        this.response = response;
    }

    @Override
    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    @Override
    public boolean isNotModified() {
        // 304 lies outside 2xx, so isSuccessful is false for it and this check is separate.
        return response.code() == 304;
    }

    /**
     * Reads and closes the body; a read failure yields an empty string. Decoded with the platform
     * default charset.
     */
    @Override
    public String readBody() {
        ResponseBody responseBody = response.body();
        byte[] bytes = new byte[0];
        try {
            bytes = responseBody.bytes();
        } catch (IOException ex) {
            String message = "Cannot read response body for request: " + response.request().url();
        } finally {
            responseBody.close();
        }
        return new String(bytes);
    }
}
