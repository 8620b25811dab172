/*
 * Keeps one process-wide Volley request queue whose HTTP stack uses a TLS socket factory built
 * with the platform's default key and trust managers. getInstance creates the holder on the first
 * call. The constructor builds the queue at once through getRequestQueue, so every caller shares
 * that one queue.
 */
package com.calldorado.ui.aftercall.weather;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class VolleyQueue {
    private static VolleyQueue instance;
    private RequestQueue requestQueue;
    private Context context;

    private VolleyQueue(Context context) {
        this.context = context;
        this.requestQueue = getRequestQueue();
    }

    /**
     * Synchronized so that concurrent first calls build only one holder. The context from the
     * first call is kept, and the context passed on later calls is ignored.
     */
    public static synchronized VolleyQueue getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyQueue(context);
        }
        return instance;
    }

    public final RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context,new HurlStack(null, createSslSocketFactory()));
        }
        return requestQueue;
    }

    /**
     * Returns null if TLS is unavailable or initialization fails, and HurlStack receives that
     * null.
     */
    private static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory result = null;

        try {
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // Default trust managers: server certificates are checked against the system trust store
            sslContext.init(null, null, new SecureRandom());
            result = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException ignored) {
        }
        return result;
    }
}
