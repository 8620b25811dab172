/*
 * Supplies the resource lookup for video playback. The parent receives a URL format string with
 * one %s slot, and this class builds the getter that fills and fetches it. Each getter call
 * assembles a network detector, a network resource and a JSON parser, and getType() reports the
 * same measurement class as CoreVideoMeasurement.
 */
package com.raltatia.datacollection.measurements;

import android.content.Context;
import android.net.ConnectivityManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.sdk.current.common.measurements.videotest.ResourceGetter;
import com.raltatia.sdk.current.common.measurements.videotest.youtube.YouTubeResourceGetter;
import com.raltatia.sdk.current.common.measurements.videotest.youtube.YoutubeJsonParser;
import com.raltatia.sdk.current.common.network.NetworkResource;
import com.raltatia.sdk.current.common.utils.NetworkDetector;

public class CoreYoutubeExoPlayerVideoMeasurement extends CoreResourceVideoMeasurement {

    @Override
    public ResourceGetter createResourceGetter(String urlFormat) {
        // Needs RaltaTiaNdcSdk.context to be set before this runs, since the connectivity service
        // is read from it.
        NetworkDetector networkDetector = new NetworkDetector(
                PermissionsManager.SingletonHolder.instance,
                (ConnectivityManager) RaltaTiaNdcSdk.context.getSystemService(Context.CONNECTIVITY_SERVICE));

        NetworkResource networkResource = new NetworkResource();
        YoutubeJsonParser youtubeJsonParser = new YoutubeJsonParser();
        // Fresh helper objects are created on every call; nothing is cached between getters.
        return new YouTubeResourceGetter(networkDetector, networkResource, urlFormat, youtubeJsonParser);
    }

    public CoreYoutubeExoPlayerVideoMeasurement() {
        super("https://www.youtube.com/get_video_info?video_id=%s");
    }

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.CORE_X_YOUTUBE_EXOPLAYER_VIDEOTEST;
    }

    @Override
    public String getProviderName() {
        // The provider label is a fixed constant independent of urlFormat.
        return "YOUTUBE";
    }

}
