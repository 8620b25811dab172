package com.raltatia.datacollection.configurations;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.datacollection.utils.Utils;
import com.raltatia.sdk.current.common.configurations.Config;
import com.raltatia.sdk.current.common.configurations.SpeedTestConfig;
import com.raltatia.sdk.current.common.configurations.VideoTestConfig;
import com.raltatia.sdk.current.common.measurements.udptest.EmptyUdpTestConfig;
import com.raltatia.sdk.current.common.measurements.udptest.UdpConfig;
import com.raltatia.sdk.current.common.utils.FileUtils;
import com.raltatia.sdk.current.common.utils.StringUtils;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds the in-memory root config, filled from default_config.json, and picks among the UDP and
 * video test setups it lists.
 */
public class ConfigManager {
    /**
     * Maps each ExoPlayer video test class to the player name label used for it.
     */
    public static Map<MeasurementManager.MeasurementClass, String> exoPlayerNames = new HashMap();
    public final ConfigImpl rootConfig = new ConfigImpl();

    static {
        exoPlayerNames.put(MeasurementManager.MeasurementClass.CORE_X_YOUTUBE_EXOPLAYER_VIDEOTEST, "ExoPlayer-youtube");
        exoPlayerNames.put(MeasurementManager.MeasurementClass.CORE_X_RALTATIA_EXOPLAYER_VIDEOTEST, "ExoPlayer-raltatia");
        exoPlayerNames.put(MeasurementManager.MeasurementClass.CORE_X_FACEBOOK_EXOPLAYER_VIDEOTEST, "ExoPlayer-facebook");
        exoPlayerNames.put(MeasurementManager.MeasurementClass.CORE_X_NETFLIX_EXOPLAYER_VIDEOTEST, "ExoPlayer-netflix");
    }

    /**
     * Holder idiom: the JVM initialises this class on first getInstance call, so the single
     * instance is created lazily and once.
     */
    public static final class InstanceHolder {
        public static final ConfigManager instance = new ConfigManager();
    }

    /**
     * Loads the saved file right away, so the first access already sees the last downloaded
     * config.
     */
    public ConfigManager() {
        loadDefaultConfig();
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    public Config getConfig() {
        return rootConfig;
    }

    /**
     * One UdpConfig per entry of "tests", chosen uniformly; with 3 entries each has a 1/3 chance.
     */
    public UdpConfig getRandomUdpConfig() {
        List<UdpConfig> udpTestsConfig = new ArrayList();
        int i = 0;
        try {
            JSONArray tempUdpArray = rootConfig.udpConfig.getArray("tests");
            while (i < tempUdpArray.length()) {
                org.json.JSONObject udpTestObject = tempUdpArray.getJSONObject(i);
                // Both settings come from the top level of the UDP config, so every test gets the
                // same values.
                boolean packetSendingOffsetEnabled =
                        rootConfig.udpConfig.getBooleanOrDefault("packet_sending_offset_enabled", true);
                int testCompletionMethod = 0;
                try {
                    // A missing or non-integer value leaves the method at 0.
                    testCompletionMethod = rootConfig.udpConfig.jsonObject.getInt("test_completion_method");
                } catch (Exception ignored) {
                }
                udpTestsConfig.add(new UdpConfig(
                        udpTestObject,
                        packetSendingOffsetEnabled,
                        testCompletionMethod
                ));
                i++;
            }
        } catch (JSONException ignored) {
        }
        // A JSON error midway keeps the tests parsed so far; with none at all an
        // EmptyUdpTestConfig is returned, never null.
        if (udpTestsConfig.isEmpty()) {
            return new EmptyUdpTestConfig();
        }
        return udpTestsConfig.get(new Random().nextInt(udpTestsConfig.size()));
    }

    /**
     * Tests with weight 0 or below are dropped, which disables that provider; a JSON error keeps
     * earlier entries.
     */
    public List<VideoTestConfig> getVideoTestConfigs() {
        List<VideoTestConfig> videoTestConfigs = new ArrayList();
        try {
            JSONArray videoTestArray = rootConfig.videoConfig.getArray("tests");
            for (int i = 0; i < videoTestArray.length(); i++) {
                VideoTestConfig videoTestConfig = new VideoTestConfig(videoTestArray.getJSONObject(i));
                if (videoTestConfig.providerProbabilityWeight > 0) {
                    videoTestConfigs.add(videoTestConfig);
                }
            }
        } catch (JSONException ignored) {
        }
        return videoTestConfigs;
    }

    /**
     * Treats udp_probability_post_speed as a percentage: 25 runs UDP on rolls 0 to 24 of 0 to 99.
     * Missing gives 0, never; 100 or more, always.
     */
    public boolean shouldRunUdpAfterSpeedTest() {
        int randomValue = new Random().nextInt(100);
        int udpProbability = 0;
        try {
            udpProbability = rootConfig.backgroundConfig.jsonObject.getInt("udp_probability_post_speed");
        } catch (Exception ignored) {
        }
        return randomValue < udpProbability;
    }

    /**
     * The file is read only once a context exists and a download time above 0 is stored; otherwise
     * rootConfig keeps its existing state.
     */
    public void loadDefaultConfig() {
        FileInputStream fileInputStream = null;
        String defaultJSON = null;
        if (RaltaTiaNdcSdk.context != null && PreferenceManager.InstanceHolder.instance.getConfigDownloadTime() > 0) {
            try {
                fileInputStream = RaltaTiaNdcSdk.context.openFileInput("default_config.json");
                defaultJSON = StringUtils.readInputStream(fileInputStream);
                // Ten characters or fewer count as no config, e.g. an empty file or "{}".
                if (defaultJSON.length() <= 10) {
                    defaultJSON = null;
                }
            } catch (Exception ignored) {
            } finally {
                FileUtils.closeQuietly(fileInputStream);
            }
        }
        if (defaultJSON != null && !defaultJSON.isEmpty()) {
            try {
                // A parse failure is ignored, and SpeedTestConfig still updates from whatever
                // rootConfig holds.
                rootConfig.loadConfig(defaultJSON);
            } catch (JSONException ignored) {
            }
            SpeedTestConfig.update(rootConfig);
        }
    }

    /**
     * Weighted pick over providerProbabilityWeight; an empty list or an out-of-range index yields
     * EmptyVideoTestConfig.
     */
    public VideoTestConfig selectVideoTestConfig(List<VideoTestConfig> videoTestConfigs) {
        if (videoTestConfigs.isEmpty()) {
            return new EmptyVideoTestConfig();
        }
        int[] probabilities = new int[videoTestConfigs.size()];
        for (int i = 0; i < videoTestConfigs.size(); i++) {
            probabilities[i] = ((VideoTestConfig) videoTestConfigs.get(i)).providerProbabilityWeight;
        }
        int provIndex = Utils.getWeightedRandomIndex(probabilities);
        try {
            return (VideoTestConfig) videoTestConfigs.get(provIndex);
        } catch (IndexOutOfBoundsException ignored) {
            return new EmptyVideoTestConfig();
        }
    }
}
