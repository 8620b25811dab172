/*
 * Holds the client's settings as in-memory fields, with a PrefsStore behind them for persistence.
 * Each setter updates its field and writes it at once under a fixed key. toBundle writes nearly
 * every field to the store in a single pass. It then reads back only the keys the caller asks for,
 * using the type of each of the caller's sample values. The retention-stat flags have no fields
 * and live only in the store. preferences must be set before the retention methods run, because
 * they call it directly.
 */
package com.calldorado.android;

import android.os.Bundle;

import app.consent.PrefsStore;

public class ClientConfig {

    // branch-selection counters shared with the rest of the class
    private static int branchCounter;
    private static int branchMirror;

    /**
     * Backing store. While it is null, toBundle saves nothing and returns an empty Bundle. The
     * retention getters dereference it without a check.
     */
    private PrefsStore preferences;
    /**
     * Persisted under the key cfgPostLoading, not under its own name.
     */
    private boolean active = true;
    /**
     * Persisted under showNoResultUserChoice.
     */
    boolean enabled = true;
    boolean showNoResult = false;
    private boolean noNetwork = false;
    private long clientTimeout = 0;
    private long lastRun = 0;
    private int cfgWindowLocation = 1;
    /**
     * Defaults to -1 and is persisted under cfgWindowLastWICLocation.
     */
    private int cfgWindowLastWicLocation = -1;
    /**
     * Never saved under a key of its own: toBundle passes it to setRetryTime, which decides what
     * is stored.
     */
    private int attempts = 0;
    private boolean cfgWindowLastLocationSetFromWic = false;
    private boolean cfgShowSettingsNoteDialog = true;
    private boolean cfgBackFromAppSettings = false;
    private boolean cfgNotAskWicPermissionAgain = false;
    private boolean cfgWicPermissionDeniedBefore = false;
    /**
     * toBundle passes this to setOptInAccepted rather than saving it directly.
     */
    private boolean cfgIsOptInAccepted = true;
    private boolean cfgUserOptOut = true;

    /**
     * Saved only when non-null, so a null here leaves any GUID already in the store untouched.
     */
    private String cfgGuid = "0";
    /**
     * Persisted under cfgCT.
     */
    private int cfgCt = 34000;
    private boolean cfgBannerTesting = true;
    private long deleteDataStatId = 0;
    private boolean firstTimeDeclinedForeignNumber = false;
    private boolean firstTimeHiddenNumber = false;
    private boolean firstTimeWic = true;
    private boolean cfgQwcb = false;
    /**
     * toBundle always stores false under cfgIIFB. The assignment inside that call also resets this
     * field to false.
     */
    private boolean cfgIifb = false;
    private String appName = "dialerkit";
    private int cfgSleepTime = 0;
    private int cfgSleepCount = 0;
    private int cfgRetryCount = 2;

    /**
     * Persisted under the key serverAdressesPointer. Keep that spelling, or values already in the
     * store will no longer be found.
     */
    private int serverAddressesPointer = 0;

    private boolean cfgSrvHandshakeEx = false;
    private int cfgRetryTime = 0;
    private int previousVersion = 0;
    private boolean wasLastCallRecorded = false;
    /**
     * Starts at Integer.MAX_VALUE and is persisted under calltime.
     */
    private int calltime = Integer.MAX_VALUE;
    private String configText = "";

    private boolean newXmlLoaded = false;
    private int wicDisplayTime = 30;
    private int sclId = 0;
    private int cstId = 0;
    private int sstId = 0;
    private boolean statsEnabled = true;
    /**
     * Persisted under statsUrl.
     */
    private String reportUrl = "https://stats.dialerkit.example/r/Report.ashx";

    private int tooltipCounter;
    private int currentTooltipCount;
    private int fbClickZone = 0;
    private int searchThrottle = 4;

    /**
     * Persisted under targetingPriotrity. Changing the key spelling would leave values already
     * stored unread.
     */
    private String targetingPriority = "";
    private String apid = null;
    private boolean contactImage = false;

    private String accountId = "";
    private int loadType;

    private boolean hasShare = false;

    private boolean sharedMoved = false;

    private boolean inline = false;
    private boolean blockIsMuteEnabled;
    private int serverBlockControl;
    private boolean badgeEnable;

    private boolean wsf = false;
    /**
     * Saved under logLevelString. The neighbouring adid, frequencyRange, blockTime, nativeAction
     * and reviewDialog are saved under their names with "String" appended, even where the value is
     * an int or boolean.
     */
    private String logLevelString = "";
    private int frequencyRange = 0;
    private int blockTime = 1000;
    private boolean nativeAction = true;
    private boolean reviewDialog = false;
    private boolean killSwitch;
    private String adid = null;
    private int maxUiDelay = 1000;
    private int communicationRetryCount = 5;
    private boolean refreshAfterCallView;
    private boolean adPrioManagerEnabled = false;
    private boolean manualSearch;

    private String customContactCircleBorderColor;
    private String customSettingsIconColor;

    private boolean wicBlockPressed = false;
    private boolean bypassActionRec = false;
    private int willWaitForSms = 0;

    private boolean p3Enabled = false;
    private boolean marsMediaEnabled = false;

    private boolean isBlockHomeEnabled = false;
    private boolean isBlockBackEnabled = false;
    private boolean googlePlayReferralSent = false;
    private String googlePlayReferral;
    private String acceptedConditions = "";
    private String marsMediaConditions = "";
    private String p3Conditions = "";

    private String wicType = "";
    private long debugAdTimeout = 0;
    private boolean wicMinimized = false;
    private boolean debugConfig;
    private boolean demoMode = false;

    private String externalAdUnitId;
    private String distributionPartnerId;

    private boolean killStaging = false;
    private long apiReferrerTimestamp = 0;
    private long apiReferrerDelay = 0;
    private long broadcastReferrerTimestamp = 0;
    private long broadcastReferrerDelay = 0;
    private boolean staging = false;
    private boolean isBlockingActivated = false;
    private boolean hasStartBeenCalled = false;
    private String hostAppBlockActivity = null;
    private String howToBlock;

    private String storeId;
    private String skuId;
    private String activeSubs;
    private String callerIdCreatedTime;
    private String ownedItems;

    private int ringerVolume = 0;
    private boolean willBlockHidden;
    private boolean willBlockInternationals;
    private int dummyReturnCode;
    private String useLanguage;
    private String customTopBarColor;
    private String customAppNameColor;
    private String customTopbarAppNameText;
    private int statBundleSize = 30;
    private String customStatusBarColor;
    /**
     * Persisted under isEEATermsAccepted.
     */
    private boolean eeaTermsAccepted;
    private boolean isNewUser = true;
    private boolean isOptinReady = false;

    private boolean swipingEnabled;
    private boolean showOptInDialog;

    private boolean exitAfterInterstitial;

    private String weatherUnit;
    private String weatherLocation;
    private String weatherCache;
    private String callInfoCache;
    private String factsCache;
    private long weatherCacheLast;
    private long weatherCacheTime;

    private long statTimerTest = 0;
    private String clientGuideStatus;

    private int startAnimationCounter;
    /**
     * Persisted under the key carouselItens.
     */
    private String carouselItems;

    /**
     * toBundle never writes this field, so it is not persisted through that path.
     */
    private com.calldorado.android.ui.CardList.CardItem2 cardList;

    private boolean showAds = true;
    /**
     * toBundle writes none of savedIndex, ratio or adLeftCount. Their -1, -1.0F and 1 defaults
     * exist only in memory.
     */
    private int savedIndex = -1;
    private float ratio = -1.0F;
    private int adLeftCount = 1;

    /**
     * Persisted under countryListforHistoryFact, with a lower-case f.
     */
    private String countryListForHistoryFact;
    private long newsTimestamp;
    private String newsSettings;

    private int cachedNewsLimit;
    private int newsPointer;
    private int useAb = 1;

    private static final String logTag;
    /**
     * Saved as an int under enableCache.
     */
    private int enableCache;


    /**
     * Returns the in-memory field. It does not re-read the store.
     */
    public final int getNewsPointer() {
        return newsPointer;
    }


    public final long getStatTimerTest() {
        return statTimerTest;
    }


    public final long getNewsTimestamp() {
        return newsTimestamp;
    }


    /**
     * No field mirrors this flag, so the store is the only source. An absent key reads as false.
     */
    public final boolean is7DaysRetentionFireStatSent() {
        return preferences.getBoolean("7DaysRetentionFireStatSent", false);
    }

    /**
     * Only ever writes true; nothing here clears the flag once it is set.
     */
    public final void set7DaysRetentionFireStatSent() {
        savePreference("7DaysRetentionFireStatSent", true);
    }

    /**
     * Read from the store with a default of false, like the 7-day flag.
     */
    public final boolean is14DaysRetentionFireStatSent() {
        return preferences.getBoolean("14DaysRetentionFireStatSent", false);
    }

    /**
     * Sets the 14-day flag permanently to true.
     */
    public final void set14DaysRetentionFireStatSent() {
        savePreference("14DaysRetentionFireStatSent", true);
    }

    /**
     * Read from the store with a default of false.
     */
    public final boolean is30DaysRetentionFireStatSent() {
        return preferences.getBoolean("30DaysRetentionFireStatSent", false);
    }

    /**
     * Sets the 30-day flag permanently to true.
     */
    public final void set30DaysRetentionFireStatSent() {
        savePreference("30DaysRetentionFireStatSent", true);
    }

    public final boolean isSwipingEnabled() {
        return swipingEnabled;
    }

    /**
     * Saves the current settings, then returns a new Bundle holding the stored value of every key
     * of {@code bundle} that the preferences contain, read with the type of the value in {@code bundle}.
     */
    public final Bundle toBundle(Bundle bundle) {

        // Returned on every path, so callers never get null. If preferences is null, or bundle is
        // null or empty, the copy stays empty and no save happens.
        Bundle copy = new Bundle();

        if (preferences != null && bundle != null && bundle.keySet().size() > 0) {

            // All saves run before the read loop. This way the values handed back come from the
            // current fields, as far as savePreference writes into the same store, rather than
            // from whatever was stored before.
            savePreference("useAb", useAb);
            savePreference("cfgPostLoading", active);
            savePreference("showNoResultUserChoice", enabled);
            savePreference("showNoResult", showNoResult);
            savePreference("noNetwork", noNetwork);
            savePreference("clientTimeout", clientTimeout);
            savePreference("deleteDataStatId", deleteDataStatId);
            savePreference("lastRun", lastRun);
            savePreference("cfgWindowLocation", cfgWindowLocation);
            // Always stores true, whatever the field holds.
            savePreference("cfgWindowLocationSetByUser", true);
            savePreference("previousVersion", previousVersion);
            savePreference("cfgWindowLastWICLocation", cfgWindowLastWicLocation);
            savePreference("cfgWindowLastLocationSetFromWIC", true);
            // attempts goes through setRetryTime instead of a direct save.
            setRetryTime(attempts);
            savePreference("cfgShowSettingsNoteDialog", cfgShowSettingsNoteDialog);
            savePreference("cfgBackFromAppSettings", cfgBackFromAppSettings);
            savePreference("cfgNotAskWicPermissionAgain", cfgNotAskWicPermissionAgain);
            savePreference("cfgWicPermissionDeniedBefore", cfgWicPermissionDeniedBefore);
            setOptInAccepted(cfgIsOptInAccepted);
            savePreference("cfgUserOptOut", cfgUserOptOut);

            // Skips the write for a null GUID, so the previous stored value is kept.
            if (cfgGuid != null) {
                savePreference("cfgGuid", cfgGuid);
            }
            savePreference("cfgCT", cfgCt);
            savePreference("killSwitch", killSwitch);
            savePreference("firstTimeDeclinedForeignNumber", firstTimeDeclinedForeignNumber);
            savePreference("firstTimeHiddenNmber", firstTimeHiddenNumber);
            savePreference("serverBlockControl", serverBlockControl);
            savePreference("blockIsMuteEnabled", blockIsMuteEnabled);
            savePreference("startAnimationCounter", startAnimationCounter);
            savePreference("showOptInDialog", showOptInDialog);
            savePreference("showAds", showAds);
            savePreference("apid", apid);
            savePreference("weatherUnit", weatherUnit);
            savePreference("weatherCache", weatherCache);
            savePreference("weatherLocation", weatherLocation);
            savePreference("weatherCacheLast", weatherCacheLast);
            savePreference("weatherCacheTime", weatherCacheTime);
            savePreference("callInfoCache", callInfoCache);
            savePreference("factsCache", factsCache);

            savePreference("cfgSrvHandshakeEX", cfgSrvHandshakeEx);
            // The assignment runs first, so cfgIifb is false after every toBundle call, and false
            // is what gets saved.
            savePreference("cfgIIFB", cfgIifb = false);
            savePreference("cfgQWCB", cfgQwcb);
            // The value is boxed from a primitive boolean, so it is never null and
            // cfgBannerTesting is always written.
            Boolean bannerTesting = cfgBannerTesting;
            if (bannerTesting != null) {
                savePreference("cfgBannerTesting", bannerTesting);
            }

            savePreference("appName", appName);
            savePreference("cfgRetryTime", cfgRetryTime);
            savePreference("calltime", calltime);
            savePreference("cfgSleepTime", cfgSleepTime);
            savePreference("cfgSleepCount", cfgSleepCount);
            savePreference("cfgRetryCount", cfgRetryCount);
            savePreference("serverAdressesPointer", serverAddressesPointer = serverAddressesPointer);
            savePreference("cfgWindowLastLocationSetFromWIC", cfgWindowLastLocationSetFromWic);
            savePreference("SCLID", sclId = sclId);
            savePreference("cstid", cstId = cstId);
            savePreference("sstid", sstId = sstId);
            savePreference("stats_enabled", statsEnabled);
            savePreference("statsUrl", reportUrl);

            savePreference("bypassActionRec", bypassActionRec);
            savePreference("tooltipCounter", tooltipCounter);
            savePreference("currentTooltipCount", currentTooltipCount);
            savePreference("fbClickZone", fbClickZone);
            savePreference("searchThrottle", searchThrottle);
            savePreference("targetingPriotrity", targetingPriority);
            savePreference("maxUiDelay", maxUiDelay);
            savePreference("communicationRetryCount", communicationRetryCount);
            savePreference("inline", inline);
            savePreference("refreshAfterCallView", refreshAfterCallView);
            savePreference("newXmlLoaded", newXmlLoaded);
            savePreference("hasshare", hasShare);
            savePreference("sharedMoved", sharedMoved);
            savePreference("contactimage", contactImage);
            savePreference("wicBlockPressed", wicBlockPressed);
            savePreference("wicDisplayTime", wicDisplayTime);
            savePreference("accountID", accountId);
            savePreference("adPrioManagerEnabled", adPrioManagerEnabled);
            savePreference("p3Enabled", p3Enabled);
            savePreference("marsMediaEnabled", marsMediaEnabled);

            savePreference("manualSearch", manualSearch);
            savePreference("debugAdTimeout", debugAdTimeout);
            savePreference("loadType", loadType);
            savePreference("callerIdCreatedTime", callerIdCreatedTime);
            savePreference("activeSubs", activeSubs);
            savePreference("ownedItems", ownedItems);
            savePreference("skuID", skuId);

            logLevelString = logLevelString;
            savePreference("logLevelString", logLevelString);

            adid = adid;
            savePreference("adidString", adid);
            frequencyRange = frequencyRange;
            // An int saved under a key whose name ends in String.
            savePreference("frequencyRangeString", frequencyRange);
            blockTime = blockTime;
            savePreference("blockTimeString", blockTime);
            nativeAction = nativeAction;
            savePreference("nativeActionString", nativeAction);
            reviewDialog = reviewDialog;
            savePreference("reviewDialogString", reviewDialog);

            savePreference("enableCache", enableCache);
            willWaitForSms = willWaitForSms;
            savePreference("willWaitForSms", willWaitForSms);

            savePreference("isBlockHomeEnabled", isBlockHomeEnabled);
            savePreference("isBlockBackEnabled", isBlockBackEnabled);
            savePreference("exitAfterInterstitial", exitAfterInterstitial);

            savePreference("googlePlayReferral", googlePlayReferral);
            savePreference("googlePlayReferralSent", googlePlayReferralSent);
            savePreference("wicType", wicType);
            savePreference("staging", staging);
            savePreference("killStaging", killStaging);
            // Called with a fixed true, not with the enabled field.
            setEnabled(true);
            savePreference("wasLastCallRecorded", wasLastCallRecorded);
            savePreference("storeId", storeId);
            savePreference("wsf", wsf);
            savePreference("debugConfig", debugConfig);
            savePreference("wicMinimized", wicMinimized);
            savePreference("acceptedConditions", acceptedConditions);
            savePreference("marsMediaConditions", marsMediaConditions);
            savePreference("p3Conditions", p3Conditions);
            savePreference("externalAdUnitId", externalAdUnitId);
            savePreference("distributionPartnerId", distributionPartnerId);
            savePreference("firstTimeWic", firstTimeWic);
            savePreference("dummyReturnCode", dummyReturnCode);
            savePreference("useLanguage", useLanguage);

            // Logs the colour before the save, so the log shows the value being persisted,
            // including null.
            DiagnosticLog.debug(logTag, "Setting customStatusBarColor: " + customStatusBarColor);
            savePreference("customStatusBarColor", customStatusBarColor);

            savePreference("customTopBarColor", customTopBarColor);
            savePreference("customSettingsIconColor", customSettingsIconColor);
            savePreference("customAppNameColor", customAppNameColor);
            savePreference("customContactCircleBorderColor", customContactCircleBorderColor);
            savePreference("customTopbarAppNameText", customTopbarAppNameText);
            savePreference("apiReferrerTimestamp", apiReferrerTimestamp);
            savePreference("apiReferrerDelay", apiReferrerDelay);
            savePreference("broadcastReferrerTimestamp", broadcastReferrerTimestamp);
            savePreference("broadcastReferrerDelay", broadcastReferrerDelay);
            savePreference("isBlockingActivated", isBlockingActivated);
            savePreference("hostAppBlockActivity", hostAppBlockActivity);
            savePreference("howToBlock", howToBlock);
            savePreference("willBlockHidden", willBlockHidden);
            savePreference("willBlockInternationals", willBlockInternationals);
            savePreference("ringerVolume", ringerVolume);
            savePreference("isEEATermsAccepted", eeaTermsAccepted);
            savePreference("isNewUser", isNewUser);
            savePreference("isOptinReady", isOptinReady);
            savePreference("hasCalldoradoStartBeenCalled", hasStartBeenCalled);
            savePreference("demoMode", demoMode);
            // Key spelled carouselItens. It must match whatever reads this value back.
            savePreference("carouselItens", carouselItems);
            savePreference("clientGuideStatusString", clientGuideStatus);
            savePreference("statBundleSize", statBundleSize);


            savePreference("countryListforHistoryFact",countryListForHistoryFact);
            savePreference("newsSettings",newsSettings);
            savePreference("badgeEnable",badgeEnable);
            savePreference("newsTimestamp",newsTimestamp);
            savePreference("cachedNewsLimit",cachedNewsLimit);
            savePreference("newsPointer",newsPointer);
            savePreference("swipingEnabled",swipingEnabled);
            savePreference("statTimerTest",statTimerTest);

            // A key is read only if the store contains it. The read type comes from the caller's
            // sample value, not from what is stored. Example: a bundle holding useAb=0 as an
            // Integer leads to getInt("useAb", 0). Right after the save above, that returns the
            // field, say 1, so the copy gets useAb=1.
            for (String key: bundle.keySet()) {
                if (key != null && preferences.contains(key)) {
                    Object value = bundle.get(key);
                    Object obj = null;
                    try {
                        // A null or String sample value makes the key be read as a String. If the
                        // stored value is an int and the store throws ClassCastException, the
                        // catch below turns that into a missing value.
                        if (value != null && !(value instanceof String)) {
                            if (value instanceof Boolean) {
                                obj = preferences.getBoolean(key, false);
                            } else if (value instanceof Integer) {
                                obj = preferences.getInt(key, 0);
                            } else if (value instanceof Long) {
                                obj = preferences.getLong(key, 0L);
                            } else if (value instanceof Float) {
                                // Unlike the other reads, the Float read passes no default value.
                                obj = preferences.getFloat(key);
                            }
                        } else {
                            obj = preferences.getString(key, null);
                        }
                    } catch (ClassCastException e) {
                        // the stored value has another type; treated as missing
                        obj = null;
                    }
                    // A sample of any other type, such as a Double or a Short, leaves obj null.
                    // Such a key is only logged and is left out of the copy.
                    if (obj != null) {
                        if (obj instanceof Integer) {
                            copy.putInt(key, (Integer) obj);
                        } else if (obj instanceof String) {
                            copy.putString(key, (String) obj);
                        } else if (obj instanceof Boolean) {
                            copy.putBoolean(key, (Boolean) obj);
                        } else if (obj instanceof Long) {
                            copy.putLong(key, (Long) obj);
                        } else if (obj instanceof Float) {
                            copy.putFloat(key, (Float) obj);
                        }
                    } else {
                        DiagnosticLog.warn(logTag, "Object null");
                    }
                } else if (key == null) {
                    // Bundle allows a null key; such an entry is logged and skipped.
                    DiagnosticLog.warn(logTag, "Key is null");
                } else if (!preferences.contains(key)) {
                    // Keys the store does not hold are logged and dropped. The returned copy can
                    // therefore have fewer keys than the input.
                    DiagnosticLog.warn(logTag, "Key does not exists");
                } else {
                    DiagnosticLog.warn(logTag, "Key should be there, I don't know what you are doing here");
                }
            }


        }
        return copy;
    }

    /**
     * Sets the field first and then saves it, so field and store hold the same value afterwards.
     * toBundle also re-saves it under the same key.
     */
    public final void setNewsPointer(int newsPointer) {
        this.newsPointer = newsPointer;
        savePreference("newsPointer",this.newsPointer);
    }

    /**
     * Same pattern: the field is updated, then persisted under cachedNewsLimit.
     */
    public final void setCachedNewsLimit(int cachedNewsLimit) {
        this.cachedNewsLimit = cachedNewsLimit;
        savePreference("cachedNewsLimit",this.cachedNewsLimit);
    }

    /**
     * Saves the parameter rather than the field. Both hold the same value after the assignment, so
     * the stored result is identical.
     */
    public final void setSwipingEnabled(boolean swipingEnabled) {
        this.swipingEnabled = swipingEnabled;
        savePreference("swipingEnabled",swipingEnabled);
    }
}
