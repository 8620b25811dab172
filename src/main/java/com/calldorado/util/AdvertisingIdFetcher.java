/*
 * Looks up the device's Google Play services advertising ID on a background thread and delivers it
 * to the listener on the main thread. The listener always receives a non-null string: the ID
 * itself, or "N/A" when the lookup fails or yields nothing.
 */
package com.calldorado.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdFetcher extends AsyncTask {
    private static final String TAG = "tkQ";
    private Context context;
    private OnAdIdListener listener;

    public interface OnAdIdListener {
        void onResult(String str);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // getAdvertisingIdInfo is a blocking call, which is why it runs here on the worker thread
        // and not in onPostExecute.
        return fetchAdvertisingId();
    }

    @Override
    protected void onPostExecute(Object result) {
        String advertisingId = (String) result;
        super.onPostExecute(advertisingId);
        // A null result covers both a failed lookup and a null ID, and both become "N/A". The
        // listener must be non-null, because it is called on every path.
        if (advertisingId != null) {
            this.listener.onResult(advertisingId);
            return;
        }
        this.listener.onResult("N/A");
    }

    public AdvertisingIdFetcher(Context context, OnAdIdListener onAdIdListener) {
        this.context = context;
        this.listener = onAdIdListener;
    }

    private String fetchAdvertisingId() {
        AdvertisingIdClient.Info info = null;
        try {
            info = AdvertisingIdClient.getAdvertisingIdInfo(this.context);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
        // Each of the three checked exceptions is only printed and leaves info null, so every
        // failure reaches the caller as a null ID.
        if (info == null) {
            return null;
        }
        return info.getId();
    }
}
