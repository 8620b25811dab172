/*
 * Opens the same endpoint connections as the HTTP provider, then installs a TLSSocketFactory on
 * each new HttpsURLConnection.
 */
package com.raltatia.sdk.current.common.measurements.speedtest.download;

import com.raltatia.sdk.current.common.configurations.Endpoint;
import com.raltatia.sdk.current.common.network.TLSSocketFactory;

import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

public class DownloadProviderOverHttps extends DownloadProviderOverHttp {

    public DownloadProviderOverHttps(Endpoint endpoint) {
        super(endpoint);
        endpoint.getName();
    }

    @Override
    public HttpURLConnection createConnection() {
        // The cast expects an https URL, which DownloadTest checks with isHttps before choosing
        // this class; a null connection from the parent hits the NullPointerException catch, and
        // null is returned.
        final HttpsURLConnection connection = (HttpsURLConnection) super.createConnection();
        try {
            connection.setSSLSocketFactory(new TLSSocketFactory());
        } catch (NullPointerException e) {
        } catch (NoSuchAlgorithmException e) {
        } catch (KeyManagementException e) {
        }
        return connection;
    }
}
