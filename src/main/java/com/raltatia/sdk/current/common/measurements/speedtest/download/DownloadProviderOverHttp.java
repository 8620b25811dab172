/*
 * Supplies download connections to one endpoint: the constructor parses the endpoint URL once, and
 * each createConnection call opens a new, not yet connected HttpURLConnection to it, with short
 * timeouts and an uncompressed body requested. The server name and URL are read straight from the
 * endpoint.
 */
package com.raltatia.sdk.current.common.measurements.speedtest.download;

import com.raltatia.sdk.current.common.configurations.Endpoint;
import com.raltatia.sdk.current.common.measurements.speedtest.ServerProvider;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadProviderOverHttp implements ServerProvider {

    public URL url;
    public Endpoint endpoint;

    public DownloadProviderOverHttp(Endpoint endpoint) {
        this.endpoint = endpoint;
        try {
            // A malformed URL is swallowed and leaves url null, so later createConnection calls
            // return null.
            url = new URL(this.endpoint.getUrl());
        } catch (MalformedURLException e) {
        }
        endpoint.getName();
    }

    @Override
    public HttpURLConnection createConnection() {
        // Any failure while opening or configuring returns null, or a partly configured connection
        // if it failed after openConnection; callers must handle null.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(1000);
            //Ask for an uncompressed body
            connection.setRequestProperty("Accept-Encoding", "identity");
        } catch (IOException e) {
        } catch (NullPointerException e) {
        } catch (IllegalStateException illegalStateException) {
        }
        return connection;
    }

    @Override
    public String getServerName() {
        return endpoint.name;
    }

    @Override
    public String getUrl() {
        return endpoint.url;
    }
}
