/*
 * Loads SDK test, export and storage settings from the persisted stores into instance fields. It
 * also turns downloaded configuration into stored settings plus a map of deployment variants.
 * Downloaded data comes through one cached ConfigStore from getConfigStore. fetchAndApply reads
 * its "meta" and "nat" entries; parseDefaultConfig pulls the "default" JSON out of the "nat" map
 * and passes the values to applyServerConfiguration. That method persists each value, or its
 * fallback, then builds a default DeploymentConfig that buildDeploymentMap groups with
 * per-deployment entries and stores in AppContext. applyMetaData separately sets the static update
 * interval and may reschedule the store, and the static fields and idCounters are shared by every
 * caller.
 */
package com.pritavex.netstats.sdk.framework;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ConfigurationContainer loads, stores and provides access to SDK configuration settings.
 */
class ConfigurationContainer {
    private static final String TAG = "TNAT_SDK_ConfigurationContainer";

    /**
     * Set to true at the very start of applyServerConfiguration, before any value is parsed, so it
     * stays true even when that call later fails and returns false.
     */
    static boolean inputApplied;

    /**
     * Holds the number parsed from the meta entry "updateFrequency" by applyMetaData. It becomes 0
     * when that entry is "0" and keeps its previous value when the entry is missing or empty.
     */
    static long updateIntervalMillis = DefaultSettings.DEFAULT_UPDATE_INTERVAL;

    /**
     * Cleared by applyMetaData whenever the update frequency is missing, empty, zero or
     * unparseable. Set to true only when a nonzero number parses.
     */
    static boolean updateEnabled = DefaultSettings.DEFAULT_UPDATE_ENABLED;
    static ConnectionType networkType = DefaultSettings.getDefaultNetworkType();
    /**
     * Per-hash collision counters used by uniqueKey. They are cleared at the start of each
     * buildDeploymentMap pass that has entries to parse, so keys are unique only within one map
     * build.
     */
    private static Map<String, Integer> idCounters = new HashMap<String, Integer>();

    /**
     * The constructor assigns every instance field declared here from the persisted stores, so
     * none of these initial values survives construction. The fallbacks that matter at runtime are
     * the ones applyServerConfiguration writes when a value is missing.
     */
    boolean enableQoSTests = DefaultSettings.DEFAULT_ENABLE_QOS_TESTS;
    boolean enablePassiveTests = true;
    boolean enableExportOnCellular = false;
    boolean enableExportOnWifi = false;
    /**
     * 60 and 300 match the fallbacks applyServerConfiguration stores when no server response or
     * throughput test frequency is given.
     */
    int serverResponseTestFrequency = 60;
    boolean enablePeriodicServerResponseTest = true;
    int periodicThroughputTestFrequency = 300;
    protected boolean enableThroughputTests = true;
    protected boolean enableQoSTestOnLocationChange = DefaultSettings.DEFAULT_QOS_ON_LOCATION_CHANGE;
    boolean enableQoSTestOnConnectivityChange = true;
    boolean enableThroughputTestOverCellular = false;
    boolean enableServerResponseTestOverCellular = true;
    /**
     * 1440 is the same fallback applyServerConfiguration stores when no export frequency arrives.
     */
    int exportFrequencyMinutes = 1440;
    /**
     * Jittered copy of exportFrequencyMinutes produced by randomizeFrequency. It stays 0 when the
     * export frequency is 0.
     */
    int randomizedExportFrequency = 0;

    boolean enableThroughputTestOverWifi = DefaultSettings.DEFAULT_THROUGHPUT_OVER_WIFI;
    boolean enableServerResponseTestOverWifi = DefaultSettings.DEFAULT_SERVER_RESPONSE_OVER_WIFI;

    /**
     * These literals are also the fallbacks applyServerConfiguration passes to StorageLimits when
     * no soft or hard limit is given.
     */
    long fileSizeSoftLimit = 5242880L;
    long fileSizeHardLimit = 8388608L;

    /**
     * 30, 20, 10 and 900 repeat the fallbacks applyServerConfiguration writes to TestLimits for
     * packet count, packet size, packet delay and timeout.
     */
    int numberOfServerResponseTestPackets = 30;
    protected int serverResponseTestPacketSize = 20;
    protected int serverResponseTestPacketDelay = 10;
    protected int serverResponseTestTimeout = 900;

    ScheduleMode scheduleMode = DefaultSettings.DEFAULT_SCHEDULE_MODE;
    int locationRequestType = 1;
    int qosMode = 1;
    boolean enableCollectionWhileRoaming = DefaultSettings.DEFAULT_COLLECTION_WHILE_ROAMING;
    boolean enableMobileDataRestriction = false;
    boolean enableLocationTests = DefaultSettings.DEFAULT_LOCATION_TESTS;
    ArrayList<Double[]> locationFilters = DefaultSettings.DEFAULT_LOCATION_FILTERS;

    long throughputTestSize = DefaultSettings.DEFAULT_THROUGHPUT_TEST_SIZE;
    long throughputTestDownloadTimeout = DefaultSettings.DEFAULT_THROUGHPUT_DOWNLOAD_TIMEOUT;
    long throughputTestUploadTimeout = DefaultSettings.DEFAULT_THROUGHPUT_UPLOAD_TIMEOUT;
    SettingsStore.TriState activationState = DefaultSettings.DEFAULT_ACTIVATION_STATE;

    /**
     * Builds a snapshot of whatever was last persisted in SettingsStore, TestLimits and
     * StorageLimits. A later applyServerConfiguration call changes those stores but never this
     * instance, because that method is static and touches no instance fields.
     */
    protected ConfigurationContainer() {
        SettingsStore.TriState activationStatus = SettingsStore.getCollectionAllowed();
        // Assign field values for collection status and configurations.
        activationState = activationStatus;
        enableMobileDataRestriction = SettingsStore.getMobileDataRestriction();
        enableCollectionWhileRoaming = SettingsStore.getRoamingCollection();

        enableServerResponseTestOverCellular = SettingsStore.getServerResponseTestOverCellular();
        exportFrequencyMinutes = SettingsStore.getExportFrequencyMinutes();
        // Must come after exportFrequencyMinutes is read, since the jitter is derived from it.
        // Each new instance draws a fresh random value.
        randomizedExportFrequency = randomizeFrequency(exportFrequencyMinutes);

        enableThroughputTestOverWifi = SettingsStore.getThroughputTestOverWifi();
        enableServerResponseTestOverWifi = SettingsStore.getServerResponseTestOverWifi();

        enablePeriodicServerResponseTest = SettingsStore.getPeriodicServerResponseTest();
        periodicThroughputTestFrequency = SettingsStore.getPeriodicThroughputTestFrequency();

        enablePassiveTests = SettingsStore.getPassiveTests();

        serverResponseTestFrequency = SettingsStore.getServerResponseTestFrequency();
        enableQoSTestOnConnectivityChange = SettingsStore.getQoSOnConnectivity();
        enableThroughputTestOverCellular = SettingsStore.getThroughputTestOverCellular();
        enableExportOnCellular = SettingsStore.getExportOnCellular();
        enableExportOnWifi = SettingsStore.getExportOnWifi();

        enableLocationTests = SettingsStore.getLocationTests();
        locationFilters = SettingsStore.getLocationFilters();

        enableThroughputTests = SettingsStore.getThroughputTests();

        enableQoSTestOnLocationChange = SettingsStore.getQoSOnLocation();

        enableQoSTests = SettingsStore.getQoSTests();

        throughputTestSize = SettingsStore.getThroughputTestSize();
        throughputTestDownloadTimeout = SettingsStore.getThroughputTestDownloadTimeout();
        throughputTestUploadTimeout = SettingsStore.getThroughputTestUploadTimeout();

        numberOfServerResponseTestPackets = TestLimits.getNumberOfServerResponseTestPackets();
        serverResponseTestPacketSize = TestLimits.getServerResponseTestPacketSize();
        serverResponseTestPacketDelay = TestLimits.getServerResponseTestPacketDelay();
        serverResponseTestTimeout = TestLimits.getServerResponseTestTimeout();

        scheduleMode = TestLimits.getScheduleMode();

        locationRequestType = TestLimits.getLocationRequestType();

        qosMode = TestLimits.getQoSMode();

        fileSizeSoftLimit = StorageLimits.getSoftLimit();
        fileSizeHardLimit = StorageLimits.getHardLimit();

        // Failures while pushing the limits into FileSizeLimiter are only printed, so construction
        // still completes with the limits kept in the fields.
        try {
            FileSizeLimiter.setSoftLimit(fileSizeSoftLimit);
            FileSizeLimiter.setHardLimit(fileSizeHardLimit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells whether collection is allowed. Without a stored YES or NO the result depends on the network status check.
     */
    protected boolean isCollectionAllowed() {
        // Defaults to connected when no context exists, which makes the UNKNOWN branch below
        // return false.
        boolean isConnected = true;
        if (AppContext.getContext() != null) {
            isConnected = NetworkStatus.forContext(AppContext.getContext()).isConnected();
        }
        // With no stored decision, collection is allowed only while the network reports not
        // connected. A stored YES or NO decides regardless of connectivity.
        if (activationState == SettingsStore.TriState.UNKNOWN) {
            return !isConnected;
        } else {
            return activationState == SettingsStore.TriState.YES;
        }
    }

    /**
     * Resets the cached configuration store
     */
    static void reloadConfiguration() {
        // Uses the cached store without a refresh, creating and caching it first if none exists
        // yet.
        getConfigStore(AppContext.getContext(), false, false).reset();
    }

    /**
     * Stores the given configuration settings, using defaults for missing values, and rebuilds the deployment map
     */
    @SuppressWarnings({"unused", "SameParameterValue"})
    static boolean applyServerConfiguration(String enablePeriodicServerResponseTest, String enablePeriodicThroughputTest,
                                            String enableQoSTestOnConnectivityChange, String enableThroughputTestOverCellular,
                                            String enableServerResponseTestOverCellular, String enableCollectingWifiScans,
                                            String exportFrequencyMinutes, String enableThroughputTestOverWifi,
                                            String enableServerResponseTestOverWifi, String numberOfServerResponseTestPackets,
                                            String serverResponseTestPacketSize, String serverResponseTestPacketDelay,
                                            String serverResponseTestTimeout, String scheduleMode,
                                            String locationRequestType, String qosMode, String serverResponseTestFrequency,
                                            String periodicThroughputTestFrequency, String fileSizeSoftLimit,
                                            String fileSizeHardLimit, String locationServerResponseTestDelta,
                                            String locationThroughputTestDelta, String minPassiveTestDelta,
                                            String minThroughputTestDelta, String connectionType,
                                            String backgroundUpdateDelta, String serverResponseUrl, String downloadUrl,
                                            String uploadUrl, JSONArray qtServers, String enableQoSTests,
                                            String enableQosTestOnLocationChange, String enableLocationTests, JSONArray ssidTestFilter, JSONArray mccmncTestFilter, JSONArray mccTestFilter, JSONArray locationFilter,
                                            String throughputTestSize, String throughputTestDownloadTimeout, String throughputTestUploadTimeout,
                                            String enableExportOnCellular, String enableExportOnWifi, String minResponseTestDelta,
                                            String deploymentName) {
        // A null argument means absent and selects the fallback in its else branch. Values are
        // written to the stores one after another, so a parse failure part way through leaves the
        // earlier settings persisted, skips the rest and returns false.
        try {
            inputApplied = true;
            // Boolean.parseBoolean yields true only for a case-insensitive "true". Any other
            // non-null text disables the switch instead of selecting the default.
            if (enableQoSTests != null) {
                SettingsStore.setQoSTests(Boolean.parseBoolean(enableQoSTests));
            } else {
                SettingsStore.setQoSTests(DefaultSettings.DEFAULT_ENABLE_QOS_TESTS);
            }
            if (enableQosTestOnLocationChange != null) {
                SettingsStore.setQoSTestOnLocationChange(Boolean.parseBoolean(enableQosTestOnLocationChange));
            } else {
                SettingsStore.setQoSTestOnLocationChange(DefaultSettings.DEFAULT_QOS_ON_LOCATION_CHANGE);
            }
            if (enablePeriodicServerResponseTest != null) {
                SettingsStore.setPeriodicServerResponseTest(Boolean.parseBoolean(enablePeriodicServerResponseTest));
            } else {
                SettingsStore.setPeriodicServerResponseTest(true);
            }
            if (enablePeriodicThroughputTest != null) {
                SettingsStore.setPeriodicThroughputTest(Boolean.parseBoolean(enablePeriodicThroughputTest));
            } else {
                SettingsStore.setPeriodicThroughputTest(true);
            }
            if (enableQoSTestOnConnectivityChange != null) {
                SettingsStore.setQoSTestOnConnectivityChange(Boolean.parseBoolean(enableQoSTestOnConnectivityChange));
            } else {
                SettingsStore.setQoSTestOnConnectivityChange(true);
            }
            if (enableThroughputTestOverCellular != null) {
                SettingsStore.setThroughputTestOverCellular(Boolean.parseBoolean(enableThroughputTestOverCellular));
            } else {
                SettingsStore.setThroughputTestOverCellular(false);
            }
            if (enableServerResponseTestOverCellular != null) {
                SettingsStore.setServerResponseTestOverCellular(Boolean.parseBoolean(enableServerResponseTestOverCellular));
            } else {
                SettingsStore.setServerResponseTestOverCellular(true);
            }
            if (enableExportOnCellular != null) {
                SettingsStore.setExportOnCellular(Boolean.parseBoolean(enableExportOnCellular));
            } else {
                SettingsStore.setExportOnCellular(false);
            }
            if (enableExportOnWifi != null) {
                SettingsStore.setExportOnWifi(Boolean.parseBoolean(enableExportOnWifi));
            } else {
                SettingsStore.setExportOnWifi(false);
            }
            if (enableLocationTests != null) {
                SettingsStore.setLocationTests(Boolean.parseBoolean(enableLocationTests));
            } else {
                SettingsStore.setLocationTests(DefaultSettings.DEFAULT_LOCATION_TESTS);
            }
            if (enableCollectingWifiScans != null) {
                SettingsStore.setCollectingWifiScans(Boolean.parseBoolean(enableCollectingWifiScans));
            } else {
                SettingsStore.setCollectingWifiScans(false);
            }
            // Only the exact string "0" turns scheduled export off, while "00" still enables it.
            // The minutes are stored in both cases, so "0" stores 0 with export disabled.
            // Non-numeric text throws NumberFormatException, which the catch below turns into
            // false.
            if (exportFrequencyMinutes != null) {
                if (exportFrequencyMinutes.equals("0")) {
                    SettingsStore.setExportFrequencyEnabled(false);
                } else {
                    SettingsStore.setExportFrequencyEnabled(true);
                }
                SettingsStore.setExportFrequencyMinutes(Integer.parseInt(exportFrequencyMinutes));
            } else {
                // A missing value stores 1440 minutes but leaves the export-enabled flag as it
                // was.
                SettingsStore.setExportFrequencyMinutes(1440);
            }
            if (enableThroughputTestOverWifi != null) {
                SettingsStore.setThroughputTestOverWifi(Boolean.parseBoolean(enableThroughputTestOverWifi));
            } else {
                SettingsStore.setThroughputTestOverWifi(DefaultSettings.DEFAULT_THROUGHPUT_OVER_WIFI);
            }
            if (enableServerResponseTestOverWifi != null) {
                SettingsStore.setServerResponseTestOverWifi(Boolean.parseBoolean(enableServerResponseTestOverWifi));
            } else {
                SettingsStore.setServerResponseTestOverWifi(DefaultSettings.DEFAULT_SERVER_RESPONSE_OVER_WIFI);
            }
            ArrayList<String> ssidTestFilterList;
            if (ssidTestFilter != null) {
                // isNull(0) is true both for an empty array and for a JSON null first element, so
                // both fall back to the default list.
                if (!ssidTestFilter.isNull(0) && ssidTestFilter.length() != 0) {
                    ssidTestFilterList = jsonArrayToList(ssidTestFilter);
                } else {
                    ssidTestFilterList = DefaultSettings.DEFAULT_SSID_TEST_FILTER;
                }
            } else {
                ssidTestFilterList = DefaultSettings.DEFAULT_SSID_TEST_FILTER;
            }
            // The chosen list is kept in a local because the same list later feeds the default
            // DeploymentConfig.
            SettingsStore.setSsidTestFilter(ssidTestFilterList);
            ArrayList<String> mccmncTestFilterList;
            if (mccmncTestFilter != null) {
                if (!mccmncTestFilter.isNull(0) && mccmncTestFilter.length() != 0) {
                    mccmncTestFilterList = jsonArrayToList(mccmncTestFilter);
                } else {
                    mccmncTestFilterList = DefaultSettings.DEFAULT_MCCMNC_TEST_FILTER;
                }
            } else {
                mccmncTestFilterList = DefaultSettings.DEFAULT_MCCMNC_TEST_FILTER;
            }
            SettingsStore.setMccMncTestFilter(mccmncTestFilterList);
            ArrayList<String> mccTestFilterList;
            if (mccTestFilter != null) {
                if (!mccTestFilter.isNull(0) && mccTestFilter.length() != 0) {
                    mccTestFilterList = jsonArrayToList(mccTestFilter);
                } else {
                    mccTestFilterList = DefaultSettings.DEFAULT_MCC_TEST_FILTER;
                }
            } else {
                mccTestFilterList = DefaultSettings.DEFAULT_MCC_TEST_FILTER;
            }
            SettingsStore.setMccTestFilter(mccTestFilterList);
            ArrayList locationFilterList;
            if (locationFilter != null) {
                if (!locationFilter.isNull(0) && locationFilter.length() != 0) {
                    // Location filters go through ListParser.parse rather than jsonArrayToList, so
                    // their elements are whatever that parser produces.
                    locationFilterList = ListParser.parse(locationFilter);
                } else {
                    locationFilterList = DefaultSettings.DEFAULT_LOCATION_FILTERS;
                }
            } else {
                locationFilterList = DefaultSettings.DEFAULT_LOCATION_FILTERS;
            }
            SettingsStore.setLocationFilters(locationFilterList);
            // Long.parseLong is used here, so sizes and download timeouts beyond the int range are
            // accepted.
            if (throughputTestSize != null) {
                SettingsStore.setThroughputTestSize(Long.parseLong(throughputTestSize));
            } else {
                SettingsStore.setThroughputTestSize(DefaultSettings.DEFAULT_THROUGHPUT_TEST_SIZE);
            }
            if (throughputTestDownloadTimeout != null) {
                SettingsStore.setThroughputTestDownloadTimeout(Long.parseLong(throughputTestDownloadTimeout));
            } else {
                SettingsStore.setThroughputTestDownloadTimeout(DefaultSettings.DEFAULT_THROUGHPUT_DOWNLOAD_TIMEOUT);
            }
            // Kept in a local because the upload timeout is also passed into the default
            // DeploymentConfig.
            long tempUploadTimeout;
            if (throughputTestUploadTimeout != null) {
                tempUploadTimeout = Long.parseLong(throughputTestUploadTimeout);
            } else {
                tempUploadTimeout = DefaultSettings.DEFAULT_THROUGHPUT_UPLOAD_TIMEOUT;
            }
            SettingsStore.setThroughputTestUploadTimeout(tempUploadTimeout);
            if (periodicThroughputTestFrequency != null) {
                SettingsStore.setPeriodicThroughputTestFrequency(Integer.parseInt(periodicThroughputTestFrequency));
            } else {
                SettingsStore.setPeriodicThroughputTestFrequency(300);
            }
            if (serverResponseTestFrequency != null) {
                SettingsStore.setServerResponseTestFrequency(Integer.parseInt(serverResponseTestFrequency));
            } else {
                SettingsStore.setServerResponseTestFrequency(60);
            }
            // These server response test limits go to TestLimits, which the constructor reads back
            // on the next instance.
            if (numberOfServerResponseTestPackets != null) {
                TestLimits.setNumberOfServerResponseTestPackets(Integer.parseInt(numberOfServerResponseTestPackets));
            } else {
                TestLimits.setNumberOfServerResponseTestPackets(30);
            }
            if (serverResponseTestPacketSize != null) {
                TestLimits.setServerResponseTestPacketSize(Integer.parseInt(serverResponseTestPacketSize));
            } else {
                TestLimits.setServerResponseTestPacketSize(20);
            }
            if (serverResponseTestPacketDelay != null) {
                TestLimits.setServerResponseTestPacketDelay(Integer.parseInt(serverResponseTestPacketDelay));
            } else {
                TestLimits.setServerResponseTestPacketDelay(10);
            }
            if (serverResponseTestTimeout != null) {
                TestLimits.setServerResponseTestTimeout(Integer.parseInt(serverResponseTestTimeout));
            } else {
                TestLimits.setServerResponseTestTimeout(900);
            }
            if (scheduleMode != null) {
                TestLimits.setScheduleMode(Integer.parseInt(scheduleMode));
            } else {
                // The fallback is the id of the default ScheduleMode, since TestLimits takes the
                // numeric id.
                TestLimits.setScheduleMode(DefaultSettings.DEFAULT_SCHEDULE_MODE.getId());
            }
            if (locationRequestType != null) {
                TestLimits.setLocationRequestType(Integer.parseInt(locationRequestType));
            } else {
                TestLimits.setLocationRequestType(1);
            }
            if (qosMode != null) {
                TestLimits.setQoSMode(Integer.parseInt(qosMode));
            } else {
                TestLimits.setQoSMode(1);
            }
            // Parsed with Integer.parseInt, so a limit above Integer.MAX_VALUE throws and aborts
            // the remaining steps, while the fallbacks are long literals.
            if (fileSizeSoftLimit != null) {
                StorageLimits.setSoftLimit(Integer.parseInt(fileSizeSoftLimit));
            } else {
                StorageLimits.setSoftLimit(5242880L);
            }
            if (fileSizeHardLimit != null) {
                StorageLimits.setHardLimit(Integer.parseInt(fileSizeHardLimit));
            } else {
                StorageLimits.setHardLimit(8388608L);
            }
            // Each delta is parsed into a local before it is stored, because the same number is
            // reused as text in the default DeploymentConfig.
            int intLocationServerResponseTestDelta;
            if (locationServerResponseTestDelta != null) {
                intLocationServerResponseTestDelta = Integer.parseInt(locationServerResponseTestDelta);
            } else {
                intLocationServerResponseTestDelta = DefaultSettings.DEFAULT_LOCATION_SERVER_RESPONSE_DELTA;
            }
            TestSettings.setLocationServerResponseTestDelta(intLocationServerResponseTestDelta);
            int intLocationThroughputTestDelta;
            if (locationThroughputTestDelta != null) {
                intLocationThroughputTestDelta = Integer.parseInt(locationThroughputTestDelta);
            } else {
                intLocationThroughputTestDelta = DefaultSettings.DEFAULT_LOCATION_THROUGHPUT_DELTA;
            }
            TestSettings.setLocationThroughputTestDelta(intLocationThroughputTestDelta);
            int intMinPassiveTestDelta;
            if (minPassiveTestDelta != null) {
                intMinPassiveTestDelta = Integer.parseInt(minPassiveTestDelta);
            } else {
                intMinPassiveTestDelta = DefaultSettings.DEFAULT_MIN_PASSIVE_DELTA;
            }
            TestSettings.setMinPassiveTestDelta(intMinPassiveTestDelta);
            int intMinResponseTestDelta;
            if (minResponseTestDelta != null) {
                intMinResponseTestDelta = Integer.parseInt(minResponseTestDelta);
            } else {
                intMinResponseTestDelta = DefaultSettings.DEFAULT_MIN_RESPONSE_DELTA;
            }
            TestSettings.setMinResponseTestDelta(intMinResponseTestDelta);
            int intMinThroughputTestDelta;
            if (minThroughputTestDelta != null) {
                intMinThroughputTestDelta = Integer.parseInt(minThroughputTestDelta);
            } else {
                intMinThroughputTestDelta = DefaultSettings.DEFAULT_MIN_THROUGHPUT_DELTA;
            }
            TestSettings.setMinThroughputTestDelta(intMinThroughputTestDelta);
            int intBackgroundUpdateDelta;
            if (backgroundUpdateDelta != null) {
                intBackgroundUpdateDelta = Integer.parseInt(backgroundUpdateDelta);
            } else {
                intBackgroundUpdateDelta = DefaultSettings.DEFAULT_BACKGROUND_UPDATE_DELTA;
            }
            TestSettings.setBackgroundUpdateDelta(intBackgroundUpdateDelta);
            ConnectionType intConnectionType;
            if (connectionType != null) {
                // The parsed integer is mapped through ConnectionType.fromId. Its id is read back
                // with getId when the deployment config is built.
                intConnectionType = ConnectionType.fromId(Integer.parseInt(connectionType));
            } else {
                intConnectionType = DefaultSettings.DEFAULT_CONNECTION_TYPE;
            }
            TestSettings.setConnectionType(intConnectionType);
            String tempDownloadUrl;
            if (downloadUrl != null) {
                tempDownloadUrl = downloadUrl;
            } else {
                tempDownloadUrl = DefaultSettings.getDefaultDownloadUrl();
            }
            // URLs are stored under fixed preference keys that createDefaultDeployment reads back,
            // so the key strings in both places must stay identical.
            PreferenceStore.putString(AppContext.getContext(), "DownloadURL", tempDownloadUrl);
            String tempUploadUrl;
            if (uploadUrl != null) {
                tempUploadUrl = uploadUrl;
            } else {
                tempUploadUrl = DefaultSettings.getDefaultUploadUrl();
            }
            PreferenceStore.putString(AppContext.getContext(), "UploadURL", tempUploadUrl);
            String tempServerResponseUrl;
            if (serverResponseUrl != null) {
                tempServerResponseUrl = serverResponseUrl;
            } else {
                tempServerResponseUrl = DefaultSettings.getDefaultServerResponseUrl();
            }
            PreferenceStore.putString(AppContext.getContext(), "ServerResponseURL", tempServerResponseUrl);
            // With no servers the stored text is "{}", which createDefaultDeployment parses back
            // into an empty object.
            JSONObject tempQTServers = new JSONObject();
            if (qtServers != null) {
                tempQTServers = new JSONObject().put("qtServers", qtServers);
            }
            PreferenceStore.putString(AppContext.getContext(), "QTServers", tempQTServers.toString());
            // Builds the default DeploymentConfig from the applied values; the deployment map is then built from it
            DeploymentConfig tempDeployment = new DeploymentConfig(new JSONArray(mccmncTestFilterList), new JSONArray(mccTestFilterList), new JSONArray(ssidTestFilterList), new JSONArray(locationFilterList),
                    String.valueOf(intConnectionType.getId()), String.valueOf(intMinThroughputTestDelta), String.valueOf(intBackgroundUpdateDelta),
                    String.valueOf(tempUploadTimeout), "0", "default",
                    tempQTServers, tempDownloadUrl, tempUploadUrl, tempServerResponseUrl,
                    String.valueOf(intLocationThroughputTestDelta), String.valueOf(intLocationServerResponseTestDelta),
                    String.valueOf(intMinPassiveTestDelta), String.valueOf(intMinResponseTestDelta));
            // The final argument is deployment JSON text. It is saved in DeploymentPrefs and
            // parsed as an array by buildDeploymentMap. A value different from the saved one
            // clears the saved deployment first. A null or empty value clears it and leaves a map
            // holding only the default entry.
            if (deploymentName != null && deploymentName.length() != 0) {
                if (!DeploymentPrefs.getDeployment(AppContext.getContext(), "").equals(deploymentName)) {
                    DeploymentPrefs.clearDeployment(AppContext.getContext());
                }
                DeploymentPrefs.putDeployment(AppContext.getContext(), deploymentName);
                AppContext.setDeploymentMap(buildDeploymentMap(deploymentName, tempDeployment));
            } else {
                DeploymentPrefs.clearDeployment(AppContext.getContext());
                AppContext.setDeploymentMap(buildDeploymentMap("", tempDeployment));
            }
            return true;
        } catch (Exception e) {
            // Every failure is logged and reported as false, and nothing already written to the
            // stores is rolled back.
            Log2.log(TAG, "Input configuration  error   ", e);
            return false;
        }
    }


    /**
     * Gets the settings that were configured for a particular name/key into a collection
     *
     * @param key The name/key to fetch
     * @return A map object containing the settings already parsed
     */
    static Map<String, String> readDeploymentMeta(ConfigStore config, String key) {
        // Returns null when the store gives null, an empty string or text that is not a JSON
        // object, so every caller null-checks the result. Failures are logged, not thrown.
        try {
            String configuration = config.getDeploymentConfig(key);
            if (configuration != null && !configuration.equals("")) {
                JSONObject metaJson = new JSONObject(configuration);
                return jsonToMap(metaJson);
            }
            return null;
        } catch (Exception e) {
            Log2.log(TAG, "get configuration for deployment  error1   ", e);
            return null;
        }
    }

    /**
     * Creates the store through ConfigStoreFactory on first use and caches it in AppContext, so
     * all callers share one instance. With refresh set, it refreshes only once the current time is
     * past the store's expiry date. forceDownload is used only in that refresh.
     */
    static ConfigStore getConfigStore(Context context, boolean refresh, boolean forceDownload) {
        ConfigStore cachedConfig = AppContext.getCachedConfig();
        if (cachedConfig == null) {
            cachedConfig = ConfigStoreFactory.create(context);
            AppContext.setCachedConfig(cachedConfig);
        }
        if (refresh && new Date().after(cachedConfig.getExpiryDate())) {
            cachedConfig.refresh(forceDownload);
        }
        return cachedConfig;
    }

    /**
     * Copies every top-level key with getString, so nested objects and arrays come back as their
     * JSON text. This is why parseDefaultConfig and parseDeploymentEntry parse some values a
     * second time.
     */
    static Map<String, String> jsonToMap(JSONObject jsonObject) throws JSONException {
        Map<String, String> retMap = new HashMap<String, String>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            String value = jsonObject.getString(key);
            retMap.put(key, value);
        }
        return retMap;
    }

    /**
     * Reads the hash without refreshing. fetchAndApply calls this on both sides of a refresh to
     * detect a change.
     */
    static String currentConfigHash() {
        ConfigStore store = getConfigStore(AppContext.getContext(), false, false);
        return store.getHash();
    }

    /**
     * Returns the configuration store, applying its meta data first if it is not loaded yet
     */
    static ConfigStore loadConfiguration(Context context) {
        // A store that is already loaded is returned untouched. Otherwise only its "meta" entry is
        // applied, with rescheduling allowed; the "nat" settings are not parsed on this path.
        ConfigStore configStore = getConfigStore(context, false, false);
        if (configStore.isLoaded()) {
            return configStore;
        }

        Map<String, String> meta = readDeploymentMeta(configStore, "meta");
        if (meta != null) {
            try {
                applyMetaData(meta, configStore, true);
            } catch (Exception e) {
                Log2.log(LogLevel.ERROR.value, TAG, "Error in setUpNATConfiguration()", e);
            }
        }
        return configStore;
    }

    /**
     * Settings are applied before the meta data. If parseDefaultConfig rethrows an unchecked
     * exception, the catch skips applyMetaData and update scheduling stays as it was.
     */
    private static void applyConfig(ConfigStore configStore, Map<String, String> metaData, Map<String, String> configData, boolean startService) {
        try {
            if (configData != null) {
                ConfigurationContainer.parseDefaultConfig(configData);
            }
            if (metaData != null) {
                applyMetaData(metaData, configStore, startService);
            }
        } catch (Exception e) {
            Log2.log(LogLevel.ERROR.value, TAG, "Error in setUpNATConfiguration()", e);
        }
    }

    /**
     * Runs synchronously when returnResult is set or ignoreExpended is false, passing
     * ignoreExpended on as the hash-check flag. Only ignoreExpended true with returnResult false
     * queues a DownloadConfigTask, and then true is returned before anything is downloaded.
     */
    static boolean refreshConfiguration(Context context, boolean ignoreExpended, boolean forceDownload, boolean returnResult) {
        if (!ignoreExpended || returnResult) {
            return fetchAndApply(context, ignoreExpended, forceDownload, false);
        }
        TaskQueue.enqueue(new DownloadConfigTask(context, true, forceDownload), "DOWNLOAD_NEW_DSC");
        return true;
    }

    /**
     * Updates configuration settings if necessary
     */
    private static boolean fetchAndApply(Context context, boolean checkConfigHash, boolean forceDownload, boolean ignoreService) {
        ConfigStore configStore;
        Map<String, String> metaData;
        Map<String, String> dscSettings;
        if (checkConfigHash) {
            // Compares the store hash before and after a refresh. "a" then "a", or any hash then
            // null, broadcasts false and stops. null then "b", or "a" then "b", goes on to apply.
            // null then null also stops.
            String hashBefore = currentConfigHash();
            configStore = getConfigStore(context, true, forceDownload);
            String hashAfter = currentConfigHash();
            if (hashBefore != null) {
                if (hashAfter == null || hashBefore.equals(hashAfter)) {
                    sendUpdateBroadcast(false);
                    return false;
                }
            } else if (hashAfter == null) {
                sendUpdateBroadcast(false);
                return false;
            }
        } else {
            // Without the hash check the cached store is used as it is, and forceDownload has no
            // effect because refresh is false.
            configStore = getConfigStore(context, false, forceDownload);
        }
        // The "meta" entry drives update scheduling, and the "nat" entry holds the map whose
        // "default" key parseDefaultConfig reads. Either may be null and is then skipped by
        // applyConfig.
        metaData = readDeploymentMeta(configStore, "meta");
        dscSettings = readDeploymentMeta(configStore, "nat");
        // ignoreService is inverted into applyMetaData's restartScheduler flag.
        applyConfig(configStore, metaData, dscSettings, !ignoreService);
        // True is broadcast and returned once applyConfig returns, because applyConfig catches its
        // own errors.
        sendUpdateBroadcast(true);
        return true;
    }

    /**
     * Applies the cached configuration without a hash check. It then calls startServices unless
     * ignoreService is set and TestScheduler.restartRequired is false.
     */
    static void initConfiguration(Context context, boolean ignoreService) {
        fetchAndApply(context, false, false, ignoreService);
        if (!ignoreService || TestScheduler.restartRequired) {
            startServices();
        }
    }

    /**
     * Only clears TestScheduler's scheduled and started flags. An exception is logged and not
     * rethrown.
     */
    static void startServices() {
        try {
            TestScheduler.setScheduled(false);
            TestScheduler.setStarted(false);

        } catch (Exception e) {
            Log2.log(TAG, "Error: " + e.getMessage(), e);
        }
    }

    /**
     * Returns false when the map has no "default" text. Otherwise it flattens that JSON with
     * jsonToMap, reads the filter arrays straight from the JSON, re-parses the nested "qos" text,
     * and forwards everything with the "dynamic" deployment text to applyServerConfiguration.
     */
    @SuppressWarnings("StringConcatenationArgumentToLogCall")
    static boolean parseDefaultConfig(Map<String, String> configs) {
        String defaultNetworkTest = "";
        boolean result = false;
        try {
            defaultNetworkTest = configs.get("default");
            if (defaultNetworkTest == null) {
                return false;
            }
            // General settings
            JSONObject configurationJson = new JSONObject(defaultNetworkTest);
            Map<String, String> generalSettings = jsonToMap(configurationJson);
            String enablePeriodicServerResponseTest = generalSettings.get("enablePeriodicServerResponseTest");
            String enablePeriodicThroughputTest = generalSettings.get("enablePeriodicThroughputTest");
            String enableQoSTestOnConnectivityChange = generalSettings.get("enableQoSTestOnConnectivityChange");
            String enableQoSTestOnLocationChange = generalSettings.get("enableQoSTestOnLocationChange");
            String enableThroughputTestOverCellular = generalSettings.get("enableThroughputTestOverCellular");
            String enableServerResponseTestOverCellular = generalSettings.get("enableServerResponseTestOverCellular");
            String enableThroughputTestOverWifi = generalSettings.get("enableThroughputTestOverWifi");
            String enableServerResponseTestOverWifi = generalSettings.get("enableServerResponseTestOverWifi");
            String enablePassiveTest = generalSettings.get("enablePassiveTest");
            String enableCollectingWifiScans = generalSettings.get("enableCollectingWifiScans");

            // Export settings
            String exportOnCellular = generalSettings.get("exportOnCellular");
            String exportOnWiFi = generalSettings.get("exportOnWiFi");
            String exportFrequency = generalSettings.get("exportFrequency");
            String exportErrorLogs = generalSettings.get("exportErrorLogsWithData");

            // Filter and location settings
            JSONArray ssidTestFilter = new JSONArray();
            // Each filter defaults to an empty array, which applyServerConfiguration replaces with
            // its default list. A key holding a non-array makes getJSONArray throw JSONException,
            // and the method then returns false.
            if (configurationJson.has("ssidTestFilter")) {
                ssidTestFilter = configurationJson.getJSONArray("ssidTestFilter");
            }
            JSONArray mccmncTestFilter = new JSONArray();
            if (configurationJson.has("mccmncTestFilter")) {
                mccmncTestFilter = configurationJson.getJSONArray("mccmncTestFilter");
            }
            JSONArray mccTestFilter = new JSONArray();
            if (configurationJson.has("mccTestFilter")) {
                mccTestFilter = configurationJson.getJSONArray("mccTestFilter");
            }
            JSONArray locationFilter = new JSONArray();
            if (configurationJson.has("locationFilter")) {
                locationFilter = configurationJson.getJSONArray("locationFilter");
            }
            String locationUpdateDistance = generalSettings.get("locationUpdateDistance");
            String locationUpdateTime = generalSettings.get("locationUpdateTime");
            String locationPassiveUpdateTime = generalSettings.get("locationPassiveUpdateTime");
            String locationBackgroundUpdateTime = generalSettings.get("locationBackgroundUpdateTime");
            String locationRequestType = generalSettings.get("locationRequestType");
            String locationServerResponseTestDelta = generalSettings.get("locationServerResponseTestDelta");
            String locationThroughputTestDelta = generalSettings.get("locationThroughputTestDelta");
            String minPassiveTestDelta = generalSettings.get("minPassiveTestDelta");
            String minResponseTestDelta = generalSettings.get("minResponseTestDelta");
            String minThroughputTestDelta = generalSettings.get("minThroughputTestDelta");
            String periodicServerResponseTestFrequency = generalSettings.get("periodicServerResponseTestFrequency");
            String periodicThroughputTestFrequency = generalSettings.get("periodicThroughputTestFrequency");
            String softFileSizeLimitation = generalSettings.get("softFileSizeLimitation");
            String hardFileSizeLimitation = generalSettings.get("hardFileSizeLimitation");

            String enableApplicationDataUsage = generalSettings.get("enableApplicationDataUsage");
            String numberOfApplicationsToTrack = generalSettings.get("numberOfApplicationsToTrack");
            String includeSystemApps = generalSettings.get("includeSystemApps");
            JSONArray appsToInclude = new JSONArray();
            if (configurationJson.has("systemAppsToInclude")) {
                appsToInclude = configurationJson.getJSONArray("systemAppsToInclude");
            }

            // QoS settings
            String qos = generalSettings.get("qos");
            // These stay null when there is no "qos" object, so applyServerConfiguration stores
            // its fallbacks for them.
            String numberOfServerResponseTestPackets = null;
            String serverResponseTestPacketSize = null;
            String serverResponseTestTimeout = null;
            String downloadThroughputTestTimeout = null;
            String throughputTestSize2 = null;
            String uploadThroughputTestTimeout = null;
            String qosServerResponseTestUrl = null;
            String downloadThroughputTestUrl = null;
            String uploadThroughputTestUrl = null;
            JSONArray qtServers = null;
            String serverResponseTestPacketDelay = null;
            if (qos != null) {
                // The "qos" value arrives as JSON text from jsonToMap and is parsed again here.
                // Its servers are read as an array from the parsed object, not from the flattened
                // map.
                JSONObject qosJson = new JSONObject(qos);
                Map<String, String> qosSettings = jsonToMap(qosJson);
                numberOfServerResponseTestPackets = qosSettings.get("numberOfServerResponseTestPackets");
                serverResponseTestPacketSize = qosSettings.get("serverResponseTestPacketSize");
                serverResponseTestTimeout = qosSettings.get("serverResponseTestTimeout");
                downloadThroughputTestTimeout = qosSettings.get("throughputTestDownloadTimeout");
                throughputTestSize2 = qosSettings.get("throughputTestSize");
                uploadThroughputTestTimeout = qosSettings.get("throughputTestUploadTimeout");
                qosServerResponseTestUrl = qosSettings.get("qosServerResponseTestUrl");
                downloadThroughputTestUrl = qosSettings.get("downloadThroughputTestUrl");
                uploadThroughputTestUrl = qosSettings.get("uploadThroughputTestUrl");
                serverResponseTestPacketDelay = qosSettings.get("serverResponseTestPacketDelay");
                if (qosJson.has("qtServers")) {
                    qtServers = qosJson.getJSONArray("qtServers");
                }
            }
            // Null when the map has no "dynamic" entry, which leads applyServerConfiguration to
            // clear the saved deployment.
            String dynamicProperties = configs.get("dynamic");
            // applyServerConfiguration takes many positional parameters. Which stored setting each
            // value reaches depends only on its place in this list, not on the local variable's
            // name.
            result = applyServerConfiguration(enablePeriodicServerResponseTest, enablePeriodicThroughputTest,
                    enableQoSTestOnConnectivityChange, enableThroughputTestOverCellular,
                    enableServerResponseTestOverCellular, enableCollectingWifiScans,
                    exportFrequency, exportOnCellular, exportOnWiFi,
                    locationUpdateDistance, locationUpdateTime,
                    locationPassiveUpdateTime, locationBackgroundUpdateTime,
                    locationRequestType, locationServerResponseTestDelta, locationThroughputTestDelta,
                    periodicServerResponseTestFrequency, periodicThroughputTestFrequency,
                    softFileSizeLimitation, hardFileSizeLimitation, numberOfServerResponseTestPackets,
                    serverResponseTestPacketSize, serverResponseTestTimeout, downloadThroughputTestTimeout,
                    throughputTestSize2, uploadThroughputTestTimeout, qosServerResponseTestUrl,
                    downloadThroughputTestUrl, uploadThroughputTestUrl, qtServers, enablePassiveTest,
                    enableQoSTestOnLocationChange, exportErrorLogs, ssidTestFilter, mccmncTestFilter, mccTestFilter, locationFilter, minPassiveTestDelta,
                    minResponseTestDelta, minThroughputTestDelta,
                    enableThroughputTestOverWifi, enableServerResponseTestOverWifi,
                    serverResponseTestPacketDelay, dynamicProperties);

            return result;

        } catch (RuntimeException e) {
            // Unchecked exceptions are logged with the raw JSON text and rethrown to applyConfig.
            // Checked ones, such as JSONException, are logged and give false.
            Log2.log(TAG, "Error in parsing configuration in parse:" + defaultNetworkTest, e);
            throw e;
        } catch (Exception e) {
            Log2.log(TAG, "Error in parsing configuration" + defaultNetworkTest, e);
            return result;
        }
    }

    /**
     * Rebuilds the default DeploymentConfig from what applyServerConfiguration persisted. Filters
     * and deltas come back from SettingsStore and TestSettings, and URLs and servers from
     * PreferenceStore. Unreadable server text becomes an empty object, and a missing URL falls
     * back to DefaultSettings, matching the fallbacks used when the values were written.
     */
    static DeploymentConfig createDefaultDeployment() {
        JSONObject tempQTServers = new JSONObject();
        String qosServers = PreferenceStore.getString(AppContext.getContext(), "QTServers");
        if (qosServers != null && !qosServers.equals("")) {
            try {
                tempQTServers = new JSONObject(qosServers);
            } catch (Exception e) {
                tempQTServers = new JSONObject();
            }
        }
        String tempDownloadUrl = PreferenceStore.getString(AppContext.getContext(), "DownloadURL");
        if (tempDownloadUrl == null) {
            tempDownloadUrl = DefaultSettings.getDefaultDownloadUrl();
        }
        String tempUploadUrl = PreferenceStore.getString(AppContext.getContext(), "UploadURL");
        if (tempUploadUrl == null) {
            tempUploadUrl = DefaultSettings.getDefaultUploadUrl();
        }
        String tempServerResponseUrl = PreferenceStore.getString(AppContext.getContext(), "ServerResponseURL");
        if (tempServerResponseUrl == null) {
            tempServerResponseUrl = DefaultSettings.getDefaultServerResponseUrl();
        }
        // Arguments follow the same order as the default config built in applyServerConfiguration,
        // including the literals "0" and "default".
        DeploymentConfig tempDeployment = new DeploymentConfig(new JSONArray(SettingsStore.getMccMncTestFilter()), new JSONArray(SettingsStore.getMccTestFilter()), new JSONArray(SettingsStore.getSsidTestFilter()),
                new JSONArray(SettingsStore.getLocationFilters()), String.valueOf(TestSettings.getConnectionType().getId()), String.valueOf(TestSettings.getMinThroughputTestDelta()), String.valueOf(TestSettings.getBackgroundUpdateDelta()),
                String.valueOf(SettingsStore.getThroughputTestUploadTimeout()), "0", "default", tempQTServers, tempDownloadUrl, tempUploadUrl, tempServerResponseUrl, String.valueOf(TestSettings.getLocationThroughputTestDelta()), String.valueOf(TestSettings.getLocationServerResponseTestDelta()),
                String.valueOf(TestSettings.getMinPassiveTestDelta()), String.valueOf(TestSettings.getMinResponseTestDelta()));
        return tempDeployment;
    }

    /**
     * Groups deployments by their throughput test size text, with the default always first in the
     * list for its size. For example, a default of size "A" plus entries of sizes "A" and "B"
     * gives {"A": [default, first], "B": [second]}.
     */
    static Map<String, List<DeploymentConfig>> buildDeploymentMap(String deploymentConfig, DeploymentConfig defaultDeployment) {
        // Adds the default deployment to the map under its throughput test size
        Map<String, List<DeploymentConfig>> deploymentMap = new HashMap<String, List<DeploymentConfig>>();
        List<DeploymentConfig> defaultList = new ArrayList<DeploymentConfig>();
        defaultList.add(defaultDeployment);
        deploymentMap.put(defaultDeployment.getThroughputTestSize(), defaultList);
        // If there is no dynamic settings to apply, return the new map with just the default file size
        if (deploymentConfig == null || deploymentConfig.equals("") || deploymentConfig.equals(DefaultSettings.getEmptyDeploymentMarker())) {
            return deploymentMap;
        }
        try {
            // Creates a JSONArray object from the deploymentConfig parameter, and returns the default deployment map if
            // the array is empty
            JSONArray deploymentArray = new JSONArray(deploymentConfig);
            if (deploymentArray.length() == 0) {
                return deploymentMap;
            }
            // Counters restart here, so the same entry text parsed in separate builds receives the
            // same key each time.
            idCounters.clear();
            for (int i = 0; i < deploymentArray.length(); i++) {
                // Gets the deployment object from the array, and parses the JSONObject into a DeploymentConfig object
                JSONObject deploymentObject = deploymentArray.getJSONObject(i);
                // The key is derived from the hash of the entry's JSON text, so identical entries
                // in one array get "h", "h_1", "h_2". A null from parseDeploymentEntry makes the
                // size lookup throw, and the catch then returns the entries gathered so far.
                DeploymentConfig currentDeployment = parseDeploymentEntry(deploymentObject, uniqueKey(deploymentObject.toString().hashCode()), defaultDeployment);
                // If the map already contains the throughput test size from the current deployment object, a new list is
                // built from the existing list of deployment objects with that file size, then adds the current deployment
                // onto that list. If no deployment configs exist with that file size, a new list is built which
                // contains only this deployment object
                if (deploymentMap.keySet().contains(currentDeployment.getThroughputTestSize())) {
                    List<DeploymentConfig> fileSizeDeployments = new ArrayList<DeploymentConfig>(deploymentMap.get(currentDeployment.getThroughputTestSize()));
                    fileSizeDeployments.add(currentDeployment);
                    deploymentMap.put(currentDeployment.getThroughputTestSize(), fileSizeDeployments);
                } else {
                    List<DeploymentConfig> newFileSizeDeployments = new ArrayList<DeploymentConfig>();
                    newFileSizeDeployments.add(currentDeployment);
                    deploymentMap.put(currentDeployment.getThroughputTestSize(), newFileSizeDeployments);
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a failing entry is logged, and the partly built map is returned.
            // It always contains the default entry.
            Log2.log(TAG, "Error in parsing configuration in package" + deploymentConfig, e);
            return deploymentMap;
        }
        return deploymentMap;
    }

    /**
     * Uses collision detection to generate unique keys based on the hashcode of the object
     */
    protected static String uniqueKey(int itemHash) {
        String base = String.valueOf(itemHash);
        // The first sighting stores counter 0 and returns the bare hash. Each repeat bumps the
        // counter and appends it, for example 42, then 42_1, then 42_2.
        if (idCounters.keySet().contains(base)) {
            int currentVal = idCounters.get(base);
            int newVal = currentVal + 1;
            idCounters.put(base, newVal);
            base = base + "_" + newVal;
        } else {
            idCounters.put(base, 0);
        }
        return base;
    }

    /**
     * Creates a DeploymentConfig object based on a deployment configuration JSONObject and a DeploymentConfig
     * object for default settings
     *
     * @param deploymentJson A JSONObject containing the specific deployment
     * @param key            A string containing the unique key for the deployment
     * @param defaultConfig  A DeploymentConfig object with default test settings
     * @return Returns a DeploymentConfig object with the settings from deploymentJson or the default settings, or null
     * if the deployment cannot be parsed
     */
    private static DeploymentConfig parseDeploymentEntry(JSONObject deploymentJson, String key, DeploymentConfig defaultConfig) {
        // Every value starts from defaultConfig, and only keys present under "conditions" or
        // "config" replace those starting values.
        try {
            // Default values for filters
            JSONArray parsedMccmncTestFilter = defaultConfig.getMccMncFilter();
            JSONArray parsedMccTestFilter = defaultConfig.getMccFilter();
            JSONArray parsedSsidTestFilter = defaultConfig.getSsidFilter();
            JSONArray parsedLocationFilter = defaultConfig.getLocationFilter();
            String parsedMinThroughputTestDelta = defaultConfig.getMinThroughputTestDelta();
            String parsedTutMonthlyQuota = String.valueOf(defaultConfig.getMonthlyQuota());

            // Default values for test settings
            String parsedThroughputTestSize = defaultConfig.getThroughputTestSize();
            String parsedThroughputDownloadTimeout = defaultConfig.getThroughputTestDownloadTimeout();
            String parsedThroughputUploadTimeout = defaultConfig.getThroughputTestUploadTimeout();

            // Default QT servers JSON and URLs for tests
            JSONObject parsedQtServers = defaultConfig.getQtServers();
            String parsedDownloadThroughputTestUrl = defaultConfig.getDownloadThroughputTestUrl();
            String parsedUploadThroughputTestUrl = defaultConfig.getUploadThroughputTestUrl();
            String parsedQosServerResponseTestUrl = defaultConfig.getQosServerResponseTestUrl();
            String parsedServerResponseTestPacketSize = defaultConfig.getServerResponseTestPacketSize();
            String parsedNumberOfServerResponseTestPackets = defaultConfig.getNumberOfServerResponseTestPackets();
            String parsedServerResponseTestTimeout = defaultConfig.getServerResponseTestTimeout();
            String parsedServerResponseTestPacketDelay = defaultConfig.getServerResponseTestPacketDelay();

            // Converts the deployment object into a map of its sections
            Map<String, String> config = jsonToMap(deploymentJson);

            // If the deployment object contains a condition section, attempt to parse values from it
            if (config.get("conditions") != null) {
                JSONObject conditionParameters = new JSONObject(config.get("conditions"));
                // If the parameter has specific mccmnc values to match against, get them from the JSONObject
                if (conditionParameters.has("mccmncTestFilter")) {
                    parsedMccmncTestFilter = conditionParameters.getJSONArray("mccmncTestFilter");
                }
                // If the parameter has specific mcc values to match against, get them from the JSONObject
                if (conditionParameters.has("mccTestFilter")) {
                    parsedMccTestFilter = conditionParameters.getJSONArray("mccTestFilter");
                }
                // If the parameter has specific ssid values to match against, get them from the JSONObject
                if (conditionParameters.has("ssidTestFilter")) {
                    parsedSsidTestFilter = conditionParameters.getJSONArray("ssidTestFilter");
                }
                // If the parameter has specific location values to match against, get them from the JSONObject
                if (conditionParameters.has("locationFilter")) {
                    parsedLocationFilter = conditionParameters.getJSONArray("locationFilter");
                }
                // If the parameter has a throughput delta condition, get it from the JSONObject
                if (conditionParameters.has("minThroughputTestDelta")) {
                    parsedMinThroughputTestDelta = conditionParameters.getString("minThroughputTestDelta");
                }
                // If the parameter has a TUT monthly quota condition, get it from the JSONObject
                if (conditionParameters.has("tutMonthlyQuota")) {
                    parsedTutMonthlyQuota = conditionParameters.getString("tutMonthlyQuota");
                }
            }

            // Extracts the configuration section to be applied to the device after parsing
            String configParameters = config.get("config");
            // Creates a JSONObject for the QT servers, and adds the QT servers JSONArray
            // if the configuration parameter contains new QT servers
            JSONObject tempQTServers = new JSONObject();
            // Set only when the config section lists qtServers. The array is then wrapped in a
            // fresh object under the "qtServers" key, the same shape applyServerConfiguration
            // stores.
            JSONArray tempFileSizeQTServers = null;

            // If no configuration parameters are provided, the default QT servers are used
            if (configParameters == null) {
                parsedQtServers = defaultConfig.getQtServers();
            } else {
                // If a configuration section exists, parse out the values for each subsection
                JSONObject configJson = new JSONObject(config.get("config"));
                // If the configuration section contains a download throughput test size property, get the file size
                // from the configuration JSON object
                if (configJson.has("throughputTestSize")) {
                    // getString also accepts a numeric value and returns its text. The resulting
                    // size becomes this entry's key in buildDeploymentMap.
                    parsedThroughputTestSize = configJson.getString("throughputTestSize");
                }
                if (configJson.has("throughputTestDownloadTimeout")) {
                    parsedThroughputDownloadTimeout = configJson.getString("throughputTestDownloadTimeout");
                }
                if (configJson.has("throughputTestUploadTimeout")) {
                    parsedThroughputUploadTimeout = configJson.getString("throughputTestUploadTimeout");
                }
                if (configJson.has("qtServers")) {
                    tempFileSizeQTServers = configJson.getJSONArray("qtServers");
                }
                if (tempFileSizeQTServers != null) {
                    parsedQtServers = tempQTServers.put("qtServers", tempFileSizeQTServers);
                }
                if (configJson.has("downloadThroughputTestUrl")) {
                    parsedDownloadThroughputTestUrl = configJson.getString("downloadThroughputTestUrl");
                }
                if (configJson.has("uploadThroughputTestUrl")) {
                    parsedUploadThroughputTestUrl = configJson.getString("uploadThroughputTestUrl");
                }
                if (configJson.has("qosServerResponseTestUrl")) {
                    parsedQosServerResponseTestUrl = configJson.getString("qosServerResponseTestUrl");
                }
                if (configJson.has("serverResponseTestPacketSize")) {
                    parsedServerResponseTestPacketSize = configJson.getString("serverResponseTestPacketSize");
                }
                if (configJson.has("numberOfServerResponseTestPackets")) {
                    parsedNumberOfServerResponseTestPackets = configJson.getString("numberOfServerResponseTestPackets");
                }
                if (configJson.has("serverResponseTestTimeout")) {
                    parsedServerResponseTestTimeout = configJson.getString("serverResponseTestTimeout");
                }
                if (configJson.has("serverResponseTestPacketDelay")) {
                    parsedServerResponseTestPacketDelay = configJson.getString("serverResponseTestPacketDelay");
                }
            }
            // Returns a DeploymentConfig object built according to the values parsed from the JSONObject which
            // contains the deployment-specific configuration settings
            return new DeploymentConfig(parsedMccmncTestFilter, parsedMccTestFilter, parsedSsidTestFilter, parsedLocationFilter, parsedThroughputTestSize,
                    parsedThroughputDownloadTimeout, parsedThroughputUploadTimeout, parsedMinThroughputTestDelta, parsedTutMonthlyQuota, key, parsedQtServers, parsedDownloadThroughputTestUrl,
                    parsedUploadThroughputTestUrl, parsedQosServerResponseTestUrl, parsedServerResponseTestPacketSize, parsedNumberOfServerResponseTestPackets,
                    parsedServerResponseTestTimeout, parsedServerResponseTestPacketDelay);
        } catch (Exception e) {
            // Any failure yields null rather than a partial config, and buildDeploymentMap's catch
            // handles the null.
            return null;
        }
    }


    /**
     * The meta entry "updateFrequency" picks one of three outcomes. Missing or empty resets the
     * store, disables updates and keeps the old interval. "0" does the same but also sets the
     * interval to 0. Any other number enables updates and stores it, and non-numeric text falls
     * into the catch with the same reset and disable.
     */
    private static void applyMetaData(Map<String, String> metaData, ConfigStore configStore, boolean restartScheduler) {
        try {
            String parsedUpdateInterval = metaData.get("updateFrequency");
            if (parsedUpdateInterval == null || parsedUpdateInterval.equals("")) {
                configStore.reset();
                updateEnabled = false;
                return;
            }
            long intervalSeconds = Long.parseLong(parsedUpdateInterval);
            if (intervalSeconds == 0) {
                configStore.reset();
                updateEnabled = false;
                updateIntervalMillis = 0;
            } else {
                updateEnabled = true;
                updateIntervalMillis = intervalSeconds;
                setUpdateInterval(intervalSeconds);
                // The store is rescheduled and saved only after setup is complete and when the
                // caller allows a restart. Otherwise just the static fields change.
                if (AppContext.isSetupComplete() && restartScheduler) {
                    configStore.reset();
                    configStore.setScheduleStart(TestScheduler.getScheduleStart(AppContext.getContext()));
                    configStore.setUpdateInterval(intervalSeconds);
                    configStore.save();
                }
            }
        } catch (Exception e) {
            Log2.log(TAG, "Parse out meta data  error", e);
            configStore.reset();
            updateEnabled = false;
        }
    }

    static long getUpdateInterval() {
        return updateIntervalMillis;
    }

    private static void setUpdateInterval(long updateIntervalMillis) {
        ConfigurationContainer.updateIntervalMillis = updateIntervalMillis;
    }

    /**
     * Sent through LocalBroadcast with the update action and a boolean extra. fetchAndApply sends
     * false when the hash showed no change and true after applying.
     */
    static void sendUpdateBroadcast(boolean result) {
        Intent intent = new Intent();
        intent.setAction(DefaultSettings.getUpdateAction());
        intent.putExtra(DefaultSettings.getUpdateExtra(), result);
        LocalBroadcast.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }

    /**
     * A null array gives an empty list. Elements are converted with optString, so non-string
     * values come back as text, and the list keeps the array's order and length.
     */
    static ArrayList<String> jsonArrayToList(JSONArray array) {
        ArrayList<String> list = new ArrayList<String>();
        if (array != null) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.optString(i));
                }
            } catch (Exception e) {
                Log2.log(TAG, " Exception getting Network Test Filter: ", e);
            }
        }
        return list;
    }

    /**
     * Zero is returned unchanged. Any other input gives a value drawn from roughly half below to
     * half above the input, and the input itself is never returned.
     */
    static int randomizeFrequency(int frequency) {
        if (frequency == 0) {
            return frequency;
        }
        // For 1440, min is 720 and max is 2160, so nextInt(1440)+720 draws from 720 to 2159.
        int minFrequency = (int) Math.round(frequency - 0.5d * frequency);
        int maxFrequency = (int) Math.round(frequency + 0.5d * frequency);
        if (maxFrequency == minFrequency) {
            maxFrequency += 1;
        }
        Random random = new Random();
        // For a negative frequency, max falls below min, and nextInt rejects the non-positive
        // bound with IllegalArgumentException.
        int randFrequency = random.nextInt(maxFrequency - minFrequency) + minFrequency;
        // A draw equal to the input is moved up by one, so the result can reach max itself. For
        // example 1440 becomes 1441, and an input of 1, whose only possible draw is 1, always
        // returns 2.
        if (randFrequency == frequency) {
            return randFrequency + 1;
        } else {
            return randFrequency;
        }
    }
}
