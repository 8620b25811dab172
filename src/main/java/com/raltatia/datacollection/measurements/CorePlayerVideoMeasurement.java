/*
 * Runs a video playback measurement on an ExoPlayer-based VideoTest that the constructor builds
 * once through createVideoTest. createVideoTest uses the application context, the telephony
 * manager and the configuration to build a service state detector and a network detector. A config
 * flag then picks the threaded or the plain test. perform calls the parent's perform first, then
 * starts a test only if it can flip the shared running flag from false to true, so while that flag
 * stays set, other calls skip starting. Subclasses supply the provider name and may override
 * startVideoTest to change how the resource reaches the player.
 */
package com.raltatia.datacollection.measurements;

import android.content.Context;
import android.net.ConnectivityManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.utils.TelephonyUtilsFactoryImpl;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.measurements.base.NrStateRegexMatcher;
import com.raltatia.sdk.current.common.measurements.videotest.ExoPlayerVideoTest;
import com.raltatia.sdk.current.common.measurements.videotest.ExoPlayerVideoTestThreading;
import com.raltatia.sdk.current.common.measurements.videotest.VideoResource;
import com.raltatia.sdk.current.common.measurements.videotest.VideoTest;
import com.raltatia.sdk.current.common.utils.NetworkDetector;
import com.raltatia.sdk.current.common.utils.ServiceStateDetector;
import com.raltatia.sdk.current.common.utils.ServiceStateDetectorFactory;

public abstract class CorePlayerVideoMeasurement extends CoreVideoTestMeasurement {

    public CorePlayerVideoMeasurement() {
        super();
        // createVideoTest runs during construction, before any subclass field initialisers, so an
        // override must not rely on subclass state.
        videoTest = createVideoTest();
    }

    @Override
    public void perform(final MeasurementInstruction instruction) {
        super.perform(instruction);
        // Atomic check-and-set on the static flag shared with other video measurements; when the
        // flag is already true, this call does nothing beyond the parent's perform.
        if (CoreVideoMeasurement.running.compareAndSet(false, true)) {
            videoTest.providerName = getProviderName();
            videoTest.playerName = "EXO-PLAYER-API";

            // With no video test config, the url and provider fall back to empty strings instead
            // of failing.
            String url = videoTest.videoTestConfig == null ? "" : videoTest.videoTestConfig.videoUrl;
            String providerName = videoTest.videoTestConfig == null ? "" : videoTest.videoTestConfig.videoProvider;

            startVideoTest(new VideoResource(url), providerName);
        }
    }

    public abstract String getProviderName();

    public void startVideoTest(VideoResource video, String providerName) {
        videoTest.startVideoTest(video, providerName);
    }

    public VideoTest createVideoTest() {
        Context applicationContext = RaltaTiaNdcSdk.appContext;
        VideoTest videoTest;
        ServiceStateDetectorFactory serviceStateDetectorFactory = new ServiceStateDetectorFactory(new NrStateRegexMatcher(DeviceApi.getInstance()));
        ServiceStateDetector serviceStateDetector = serviceStateDetectorFactory.create(TelephonyUtilsFactoryImpl.InstanceHolder.instance.getTelephonyManager(RaltaTiaNdcSdk.appContext), ConfigManager.getInstance().config.getServiceStateDetectionType(), ConfigManager.getInstance().config.getServiceStateDetectionOptions());
        NetworkDetector networkDetector = new NetworkDetector(PermissionsManager.SingletonHolder.instance, (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE));

        // Both variants get the same detectors and a null last argument; only the class differs.
        if (ConfigManager.getInstance().config.useThreadedVideoTest()) {
            videoTest = new ExoPlayerVideoTestThreading(applicationContext, serviceStateDetector, networkDetector, null);
        } else {
            videoTest = new ExoPlayerVideoTest(applicationContext, serviceStateDetector, networkDetector, null);
        }

        return videoTest;
    }
}
