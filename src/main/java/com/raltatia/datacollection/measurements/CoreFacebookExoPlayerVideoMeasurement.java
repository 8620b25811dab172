/*
 * Configures the resource-based video measurement for one provider. It passes the parent a URL
 * format string with one %s slot and builds a fresh FacebookResourceGetter for a video id, wired
 * to a NetworkDetector made from the shared PermissionsManager and the system ConnectivityManager.
 * It also reports its own measurement class and provider name.
 */
package com.raltatia.datacollection.measurements;

import android.content.Context;
import android.net.ConnectivityManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.sdk.current.common.measurements.videotest.ResourceGetter;
import com.raltatia.sdk.current.common.measurements.videotest.facebook.FacebookResourceGetter;
import com.raltatia.sdk.current.common.network.NetworkResource;
import com.raltatia.sdk.current.common.utils.NetworkDetector;

public class CoreFacebookExoPlayerVideoMeasurement extends CoreResourceVideoMeasurement {

    public CoreFacebookExoPlayerVideoMeasurement() {
        // The string holds a single %s format slot.
        super("https://www.facebook.com/facebook/videos/%s");
    }

    @Override
    public ResourceGetter createResourceGetter(String videoId) {
        // Builds a new getter, NetworkDetector and NetworkResource on every call.
        // RaltaTiaNdcSdk.appContext must already be set, or getSystemService cannot be reached.
        return new FacebookResourceGetter(
                new NetworkDetector(
                PermissionsManager.SingletonHolder.INSTANCE,
                (ConnectivityManager) RaltaTiaNdcSdk.appContext.getSystemService(
                        Context.CONNECTIVITY_SERVICE)
                ),
                new NetworkResource(),
                videoId
        );
    }

    @Override
    public MeasurementManager.MeasurementClass getType() {
        // This class is distinct from CORE, the class that CoreMeasurement reports.
        return MeasurementManager.MeasurementClass.CORE_X_FACEBOOK_EXOPLAYER_VIDEOTEST;
    }

    @Override
    public String getProviderName() {
        return "FACEBOOK";
    }
}
