/*
 * Keeps the client's settings as in-memory fields and fills them once, in the constructor, from a
 * PrefsStore built on the given Context. The constructor first runs two migrations, each gated by
 * its own stored flag, and then copies each stored entry into its field. The fallback passed to
 * each read is either the field's own initializer or a literal, so an entry that was never written
 * leaves the default in place. Along the way it derives a few values: it seeds a version number,
 * creates an install GUID, switches diagnostic logging on, checks the server address pointer and
 * parses two JSON strings into list objects. Setters such as setAskAutoRun change the field first
 * and then hand the value to savePreference, and readers return the field without going back to
 * the store.
 */
package com.calldorado.android;

import android.content.Context;
import android.graphics.Color;

import app.consent.PrefsStore;
import app.consent.ScreenSet;
import com.calldorado.android.ui.CardList.CardItem2;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;
import org.json.JSONObject;

public class ClientConfig {

    /**
     * Tag passed to every DiagnosticLog.debug call in the constructor, so all of its messages
     * share one label.
     */
    private static final String logTag;

    /**
     * The raw log level string
     */
    private String logLevelString = "";
    /**
     * This int, and the three values below it, are stored under keys ending in String even though
     * they are ints and booleans; those key names must stay as they are, or the stored values are
     * no longer found.
     */
    private int frequencyRange = 0;
    private int blockTime = 1000;
    private boolean nativeAction = true;
    private boolean reviewDialog = false;
    private String adid = null;
    private int sstId = 0;
    /**
     * These four flags have package access, unlike most fields here. The constructor reads them
     * with literal fallbacks that match these initializers, so either way a missing entry gives
     * the same result.
     */
    boolean showNoResultUserChoice = true;
    boolean showHeaderView = true;
    boolean showActionBar = false;
    boolean showNoResult = false;
    private int cstId = 0;
    private int sclId = 0;
    private int failureCount = 0;
    private int wicDisplayTime = 30;
    private int maxUiDelay = 1000;
    private int fbClickZone = 0;
    private int searchThrottle = 4;
    private int communicationRetryCount = 5;
    private boolean sharedMoved = false;
    private boolean askedPermission = false;
    private boolean inline = false;
    private boolean statsEnabled = true;
    /**
     * Default report address, used only until an entry under the key statsUrl exists; that stored
     * value replaces it in the constructor.
     */
    private String reportUrl = "https://stats.sdk-vendor.example/r/Report.ashx";
    private boolean newXmlLoaded = false;
    private String accountId = "";
    private boolean wasLastCallRecorded = false;
    private String syncTrigger = "";
    private String reOptinDialogConditions = "";
    private String reOptinNotificationConditions = "";
    private String reActivateDialogConditions = "";
    private String reActivateNotificationConditions = "";
    private boolean reOptinEnable = false;
    private long deleteDataStatId = 0L;
    private String customColorJson = null;
    private String customIconJson = null;
    private boolean cfgSrvHandshakeEx = false;
    /**
     * Window placement state. cfgWindowLastWicLocation starts at -1 and keeps that value until the
     * store holds an entry under cfgWindowLastWICLocation; note the upper-case WIC in the keys but
     * not in the field names.
     */
    private int cfgWindowLocation = 1;
    private int cfgWindowLastWicLocation = -1;
    private int cfgWindowLastWicLocationOnLockedScreen = 0;
    private boolean cfgWindowLastLocationSetFromWic = false;
    private boolean firstTimeWic = true;
    private boolean cfgShowSettingsNoteDialog = true;
    private boolean cfgBackFromAppSettings = false;
    private boolean cfgNotAskWicPermissionAgain = false;
    private boolean cfgWicPermissionDeniedBefore = false;
    /**
     * Both opt-in flags default to true and are also read with a literal true, so a fresh install
     * starts with them set.
     */
    private boolean cfgIsOptInAccepted = true;
    private boolean cfgUserOptOut = true;
    private int serverAddressesPointer = 0;
    /**
     * The string "0" is the marker for no value yet: the constructor only creates a new
     * cfgGuidInit while both this field and cfgGuid still hold "0".
     */
    private String cfgGuidInit = "0";
    private String cfgGuid = "0";
    /**
     * Each of these ints is read under a key that differs from its field name, for example cfgCT,
     * cfgCTx, cfgRT and cfgPT. pollIntervalMs is read under cfgTT.
     */
    private int cfgCtx = 10000;
    private int cfgCt = 34000;
    private int cfgRt = 11000;
    private int cfgPt = -1;
    private int pollIntervalMs = 4000;
    private boolean cfgBannerTesting = true;
    private boolean cfgQwcb = false;
    private boolean cfgIifb = false;
    private String apid = null;
    /**
     * Stored under the key rseq, not under its field name.
     */
    private int retryDelay = 0;
    private int cfgSleepTime = 0;
    private int cfgSleepCount = 0;
    private long clientTimeout = 0L;
    private long lastRun = 0L;
    private int cfgRetryTime = 0;
    private int cfgRetryCount = 2;
    private int useAb = 1;
    private boolean noNetwork = false;
    private boolean postLoading = true;
    /**
     * When this is null the constructor skips every read, so each field keeps its initializer and
     * preferences stays unset.
     */
    private Context appContext = null;
    private boolean showAds = true;
    private String appName = "sampleapp";
    /**
     * Zero means no version has been recorded yet; the constructor then computes one and saves it.
     */
    private int previousVersion = 0;
    private boolean wicBlockPressed = false;
    private boolean bypassActionRec = false;
    private int willWaitForSms = 0;
    private boolean staging = false;
    private boolean demoMode = false;
    private boolean delayedResponseMode = false;
    private boolean killStaging = false;
    /**
     * Starts at Integer.MAX_VALUE so that, until a stored calltime is read, it is larger than any
     * other int it could be compared with.
     */
    private int calltime = Integer.MAX_VALUE;
    private boolean p3Enabled = false;
    private boolean marsMediaEnabled = false;
    private boolean tutelaEnabled = false;
    private boolean isBlockHomeEnabled = false;
    private boolean isBlockBackEnabled = false;
    private boolean googlePlayReferralSent = false;
    private String acceptedConditions = "";
    private String marsMediaConditions = "";
    private String p3Conditions = "";
    private String tutelaConditions = "";
    private String wicType = "";
    private boolean wicMinimized = false;
    private long apiReferrerTimestamp = 0L;
    private long apiReferrerDelay = 0L;
    private boolean isBlockingActivated = false;
    private boolean hasSdkStartBeenCalled = false;
    private String hostAppBlockActivity = null;
    private int ringerVolume = 0;
    private int statBundleSize = 30;
    private boolean isNewUser = true;
    private boolean isOptinReady = false;
    private int sendStatsLimit = 150;
    private String tenjinConditions = "";
    private boolean hasTenjinRunOnce = false;
    private boolean preventAcIfBlocked = false;
    private long aftercallDelayThreshold = 3000L;
    private boolean interstitialLoadSuccess = false;
    private long interstitialMinimumDelay = 2000L;
    private boolean callBlockerCommonSpammers = false;
    private boolean callBlockerHiddenNumbers = false;
    private boolean callBlockerInternationalNumbers = false;
    private boolean blockTypeHangup = true;
    private String ownCountryPrefix = null;
    private boolean optInHasBeenShown = false;
    private boolean sdkIsInitialized = false;
    private boolean permissionCheckRunning = false;
    private long startTiming = 0L;
    private long handler = 0L;
    private boolean resumeSync = true;
    private long installationTime = 0L;
    private String neverAskAgainTemp = "";
    private long endTiming = 0L;
    private long initTiming = 0L;
    private long optinTiming = 0L;
    private long webTiming = 0L;
    private boolean firstTimeDialogShown = false;
    /**
     * Starts at -1 and keeps that value until an entry under smsPermissionStatus is stored.
     */
    private int smsPermissionStatus = -1;
    private int optInPage = 0;
    private String userLogo = "";
    private boolean onAdLeftApplication = true;
    private String lastSmsMessageSent = "";
    private int cardType = 0;
    private boolean guideListAlreadyCreated = false;
    private long favouriteTimestamp = 0L;
    private int favouriteCount = 0;
    private boolean favoriteTimeout = false;
    private boolean interstitialInApp = true;
    private int fanNumber = 0;
    private boolean appVersionSent = false;
    private String serverConfigForDebug = "";
    private int interstitialMaxTries = 5;
    private int totalInterstitialsShown = 0;
    private int infoCardDisplay = 0;
    private long latestDauReportedtimestamp = 0L;
    private boolean waterfallRunning = false;
    private long waterfallLastStartInMillis = 0L;
    private long waterfallLastEndInMillis = 0L;
    private String lastKnownWaterfallStatus = "";
    private String lastAdLoaded = "";
    private int totalAdsLoaded = 0;
    private int aftercallsLoadedWithAd = 0;
    private long lastCallCommitted = 0L;
    private boolean hasMopubConsent = false;
    private String showConsent = "";
    /**
     * Set to the time this object is built. The constructor again falls back to the current time
     * when nothing is stored, so a fresh install always reads as having just had an aftercall.
     */
    private long lastKnownAftercallTime = System.currentTimeMillis();
    private int autoStartRequestCounter = 0;
    private boolean serverForceDefaultUI = true;
    private boolean useOverlayWic = false;
    private boolean brandingEnabled = false;
    /**
     * Final, and set in the constructor to the literal calltime, the same key the constructor
     * reads calltime with.
     */
    private final String calltimeKey;
    private long newsTimestamp;
    private int newsPointer;
    private String cachedText;
    private boolean enabledByDefault;
    private int pendingCount;
    /**
     * Built only when a Context is given; with a null Context it stays null.
     */
    private PrefsStore preferences;
    /**
     * Holds the stored delay as a Date; see the constructor for how a missing entry is handled.
     */
    private Date delayDate;
    private String skuId;


    /**
     * Loads the stored configuration values from the preferences.
     *
     * @param context
     */
    public ClientConfig(Context context) {
        // These fields are set before the Context check, so they have values even when no
        // preferences are loaded.
        calltimeKey = "calltime";
        newsTimestamp = 0L;
        newsPointer = 0;
        cachedText = "";
        enabledByDefault = true;
        pendingCount = 0;
        appContext = context;

        // Everything below needs the preference store, so a null Context leaves every field at its
        // initializer.
        if (appContext != null) {
            // init is called before any read, so every get below works on an initialized store.
            preferences = new PrefsStore(appContext);
            preferences.init();
            // Each migration runs only while its flag is false and the store reports isSecure.
            // Both run before any read below, so entries they move are visible to those reads.
            if (!preferences.getBoolean("hasMigrated", false)) {
                if (preferences.isSecure()) {
                    migrateLegacyPrefs();
                }
            }
            if (!preferences.getBoolean("hasMigratedScreenConf", false)) {
                if (preferences.isSecure()) {
                    migrateScreenConfig();
                }
            }

            // These two ids are read before anything else and fall back to their field
            // initializers of 0.
            cstId = preferences.getInt("cstid", cstId);
            sstId = preferences.getInt("sstid", sstId);

            // The Date first holds the current time and is then overwritten with the stored delay.
            // With no stored entry it becomes Long.MAX_VALUE milliseconds, the last instant a Date
            // can hold, so no delay is ever reached.
            delayDate = Calendar.getInstance(TimeZone.getDefault()).getTime();
            if (delayDate != null) {
                delayDate.setTime(preferences.getLong("delay",
                        (Long.MAX_VALUE)));
            }
            // Read before the zero check below, so a version stored earlier is never recomputed.
            previousVersion = preferences.getInt("previousVersion",
                    previousVersion);


            // The first run has no stored version. The dots are removed from the string and the
            // rest parsed, so "5.8.2.1913" becomes "5821913" and then the int 5821913, which is
            // saved so later constructions read it from the store.
            if (previousVersion == 0) {
                try {
                    previousVersion = Integer
                            .parseInt("5.8.2.1913".replaceAll("\\.", ""));
                    savePreference("previousVersion", previousVersion);

                } catch (NumberFormatException nfe) {
                    // keep the default when the version can't be parsed
                }
            }

            // Logs the version in effect after the zero check, whether it was read or just
            // derived.
            DiagnosticLog.debug(logTag, "previousVersion = " +
                    previousVersion);

            // Restores window placement. Each read passes the field's own initializer as the
            // fallback, so a missing entry changes nothing.
            cfgWindowLocation = preferences
                    .getInt("cfgWindowLocation",
                            cfgWindowLocation);

            cfgWindowLastWicLocation = preferences
                    .getInt("cfgWindowLastWICLocation",
                            cfgWindowLastWicLocation);

            cfgWindowLastWicLocationOnLockedScreen = preferences
                    .getInt("cfgWindowLastWICLocationOnLockedScreen",
                            cfgWindowLastWicLocationOnLockedScreen);

            // Unlike the reads above, the fallback here is a literal false rather than the field,
            // though the two agree.
            cfgWindowLastLocationSetFromWic = preferences
                    .getBoolean("cfgWindowLastLocationSetFromWIC", false);

            firstTimeWic = preferences.getBoolean("firstTimeWic",
                    firstTimeWic);

            cfgShowSettingsNoteDialog = preferences
                    .getBoolean("cfgShowSettingsNoteDialog", true);

            cfgBackFromAppSettings = preferences
                    .getBoolean("cfgBackFromAppSettings", false);

            cfgWicPermissionDeniedBefore = preferences
                    .getBoolean("cfgWicPermissionDeniedBefore", false);

            cfgNotAskWicPermissionAgain = preferences
                    .getBoolean("cfgNotAskWicPermissionAgain", false);

            // Opt-in state is read with literal true fallbacks that match the initializers, so
            // until a value is saved the user counts as having accepted and opted out.
            cfgIsOptInAccepted = preferences
                    .getBoolean("cfgIsOptInAccepted", true);

            cfgUserOptOut = preferences
                    .getBoolean("cfgUserOptOut", true);

            refreshAfterCallView = preferences
                    .getBoolean("refreshAfterCallView", false);

            wicBlockPressed = preferences
                    .getBoolean("wicBlockPressed", false);

            manualSearch = preferences.getBoolean("manualSearch", false);

            dummyReturnCode = preferences.getInt("dummyReturnCode", 0);

            apiReferrerDelay = preferences
                    .getLong("apiReferrerDelay", 0L);

            debugConfig = preferences.getBoolean("debugConfig", false);

            wicMinimized = preferences.getBoolean("wicMinimized", false);

            // The key differs from the field name; a rename on either side would lose the stored
            // value.
            hasSdkStartBeenCalled = preferences
                    .getBoolean("hasCalldoradoStartBeenCalled",
                            hasSdkStartBeenCalled);

            // Stored as a long, with the 2000 ms initializer as the fallback.
            interstitialMinimumDelay = preferences.getLong("interstitialMinimumDelay", interstitialMinimumDelay);

            wsf = preferences.getBoolean("wsf", false);

            syncTrigger = preferences.getString("syncTrigger", "");

            reOptinEnable = preferences.getBoolean("reOptinEnable", false);

            reOptinDialogConditions = preferences.getString("reOptinDialogConditions", "");

            reOptinNotificationConditions = preferences
                    .getString("reOptinNotificationConditions", "");

            reActivateDialogConditions = preferences
                    .getString("reActivateDialogConditions", "");

            reActivateNotificationConditions = preferences
                    .getString("reActivateNotificationConditions", "");

            // Both custom JSON strings fall back to null, so callers must handle a missing value
            // as null, not as an empty string.
            customColorJson = preferences.getString("customColorJson", null);

            customIconJson = preferences.getString("customIconJson", null);

            debugAdTimeout = preferences.getLong("debugAdTimeout", 0L);

            enableCache = preferences.getInt("enableCache", 0);

            willWaitForSms = preferences.getInt("willWaitForSms", 0);

            apiReferrerTimestamp = preferences
                    .getLong("apiReferrerTimestamp", 0L);

            // Kept as a string with "0" as the fallback, not as a long.
            callerIdCreatedTime = preferences.getString("callerIdCreatedTime",
                    "0");

            activeSubs = preferences.getString("activeSubs", "");

            ownedItems = preferences.getString("ownedItems", "");

            // Read under skuID, with an upper-case ID, into the field skuId.
            skuId = preferences.getString("skuID", "");

            useLanguage = preferences.getString("useLanguage", null);

            isBlockingActivated = preferences
                    .getBoolean("isBlockingActivated", false);

            hostAppBlockActivity = preferences
                    .getString("hostAppBlockActivity", null);

            storeId = preferences.getString("storeId", "");

            externalAdUnitId = preferences.getString("externalAdUnitId", null);

            distributionPartnerId = preferences.getString("distributionPartnerId", null);

            googlePlayReferral = preferences.getString("googlePlayReferral", null);

            googlePlayReferralSent = preferences.getBoolean("googlePlayReferralSent", false);

            // The staging and kill flags use literal false fallbacks; demoMode and
            // delayedResponseMode fall back to their current field values.
            staging = preferences.getBoolean("staging", false);

            demoMode = preferences.getBoolean("demoMode", demoMode);

            delayedResponseMode = preferences.getBoolean("delayedResponseMode", delayedResponseMode);

            killStaging = preferences.getBoolean("killStaging", false);

            ringerVolume = preferences.getInt("ringerVolume", ringerVolume);

            wicType = preferences.getString("wicType", "");

            // Falls back to 1 when nothing is stored; blockIsMuteEnabled on the next line falls
            // back to true.
            serverBlockControl = preferences.getInt("serverBlockControl", 1);

            blockIsMuteEnabled = preferences.getBoolean("blockIsMuteEnabled", true);

            aftercallScrollType = preferences.getString("aftercallScrollType", "");

            startAnimationCounter = preferences.getInt("startAnimationCounter", 0);

            cfgSrvHandshakeEx = preferences.getBoolean("cfgSrvHandshakeEX", cfgSrvHandshakeEx);

            showNoResultUserChoice = preferences.getBoolean("showNoResultUserChoice", true);

            showHeaderView = preferences.getBoolean("showHeaderView", true);

            showActionBar = preferences.getBoolean("showActionBar", false);

            showNoResult = preferences.getBoolean("showNoResult", false);

            // With no stored search time this falls back to the current time, so a fresh install
            // reads as having just searched.
            lastSearch = preferences.getLong("lastSearch", System.currentTimeMillis());

            searchCount = preferences.getInt("searchCount", 0);

            bypassActionRec = preferences.getBoolean("bypassActionRec", false);

            // Falls back to 3; the next line falls back to the string Dialog.
            loadType = preferences.getInt("loadType", 3);

            dialogType = preferences.getString("dialogType", "Dialog");

            preventAcIfBlocked = preferences.getBoolean("preventAcIfBlocked", false);

            // wicDisplayTime falls back to its initializer of 30 and useAb to 1.
            wicDisplayTime = preferences.getInt("wicDisplayTime",
                    wicDisplayTime);

            useAb = preferences.getInt("useAb", useAb);

            cfgGuid = preferences.getString("cfgGuid", cfgGuid);

            // Read under adidString, with the String-suffixed key names described at the fields.
            adid = preferences.getString("adidString", adid);
            logLevelString = preferences.getString("logLevelString", logLevelString);
            frequencyRange = preferences.getInt("frequencyRangeString", frequencyRange);
            blockTime = preferences.getInt("blockTimeString", blockTime);
            nativeAction = preferences.getBoolean("nativeActionString", nativeAction);
            reviewDialog = preferences.getBoolean("reviewDialogString", reviewDialog);

            // The GUID is logged as read, before any fallback value is created.
            DiagnosticLog.debug(logTag, "cfgGuid = " + cfgGuid);
            // A new GUID is only considered while cfgGuid is still "0". The stored cfgGuidInit is
            // tried first, and only if that is also "0" is a new value made: "bx-" followed by a
            // random 36-character UUID. It is saved at once, so later constructions reuse it and
            // do not make a fresh one each time.
            if ("0".equals(cfgGuid)) {
                cfgGuidInit = preferences.getString("cfgGuidInit", cfgGuidInit);
                if ("0".equals(cfgGuidInit)) {
                    cfgGuidInit = "bx-" + UUID.randomUUID().toString();
                    savePreference("cfgGuidInit", cfgGuidInit);
                }
            }

            // Read under accountID, with an upper-case ID.
            accountId = preferences.getString("accountID", accountId);

            // Uses the literal calltime, the same text as calltimeKey, and falls back to
            // Integer.MAX_VALUE.
            calltime = preferences.getInt("calltime", calltime);

            cfgCt = preferences.getInt("cfgCT", cfgCt);

            cfgCtx = preferences.getInt("cfgCTx", cfgCtx);

            cfgRt = preferences.getInt("cfgRT", cfgRt);

            cfgPt = preferences.getInt("cfgPT", cfgPt);

            // cfgTT is the stored name for pollIntervalMs; the fallback is its 4000 initializer.
            pollIntervalMs = preferences.getInt("cfgTT", pollIntervalMs);

            // Read under the upper-case key SCLID.
            sclId = preferences.getInt("SCLID", sclId);

            clientTimeout = preferences.getLong("clientTimeout", clientTimeout);

            // A missing lastRun falls back to the current time rather than 0, so a fresh install
            // looks as if it has just run.
            lastRun = preferences.getLong("lastRun", System.currentTimeMillis());

            packageName = preferences.getString("packageName", "App");

            deleteDataStatId = preferences.getLong("deleteDataStatId", 0L);

            // The two cfg flags are read first because the logging switches below depend on them.
            cfgQwcb = preferences.getBoolean("cfgQWCB", cfgQwcb);

            cfgIifb = preferences.getBoolean("cfgIIFB", cfgIifb);

            // getInstance(appContext) is called first and its result dropped; the toggle comes
            // only after it. Inside each branch the flag is always true, so the setters are only
            // ever called with true here and never switch logging off.
            if (cfgIifb) {
                DiagnosticLog.getInstance(appContext);
                DiagnosticLog.setFileLoggingEnabled(cfgIifb);
            }
            if (cfgQwcb) {
                DiagnosticLog.getInstance(appContext);
                DiagnosticLog.setLevelsEnabled(cfgQwcb);
            }
            // killSwitch falls back to a literal false, not to a field initializer.
            killSwitch = preferences.getBoolean("killSwitch", false);

            // The sleep and retry settings fall back to their field initializers; cfgRetryCount
            // starts at 2 and the others at 0.
            cfgSleepCount = preferences.getInt("cfgSleepCount",  cfgSleepCount);

            cfgSleepTime = preferences.getInt("cfgSleepTime",  cfgSleepTime);

            cfgRetryCount = preferences.getInt("cfgRetryCount",  cfgRetryCount);

            cfgRetryTime = preferences.getInt("cfgRetryTime",  cfgRetryTime);

            // Read under stats_enabled, with an underscore, unlike the other keys.
            statsEnabled = preferences.getBoolean("stats_enabled",  statsEnabled);

            inline = preferences.getBoolean("inline", inline);

            askedPermission = preferences.getBoolean("askedPermission",
                    askedPermission);

            // Replaces the default report address when an entry under statsUrl is stored.
            reportUrl = preferences.getString("statsUrl", reportUrl);

            newXmlLoaded = preferences.getBoolean("newXmlLoaded", newXmlLoaded);

            noNetwork = preferences.getBoolean("noNetwork", noNetwork);

            showAds = preferences.getBoolean("showAds", showAds);

            cfgBannerTesting = preferences.getBoolean("cfgBannerTesting", cfgBannerTesting);

            apid = preferences.getString("apid", apid);

            // rseq is the stored name for retryDelay.
            retryDelay = preferences.getInt("rseq", retryDelay);

            maxUiDelay = preferences.getInt("maxUiDelay", maxUiDelay);

            fbClickZone = preferences.getInt("fbClickZone", fbClickZone);

            infoCardDisplay = preferences.getInt("infoCardDisplay", infoCardDisplay);

            // searchThrottle falls back to 4 and communicationRetryCount to 5, their initializers.
            searchThrottle = preferences.getInt("searchThrottle", searchThrottle);

            communicationRetryCount = preferences.getInt("communicationRetryCount",
                    communicationRetryCount);

            sharedMoved = preferences.getBoolean("sharedMoved", sharedMoved);
            appName = preferences.getString("appName", appName);

            // statBundleSize falls back to its initializer of 30.
            statBundleSize = preferences.getInt("statBundleSize", statBundleSize);

            // The key is spelled serverAdressePointer and must stay that way. After the pointer is
            // restored, a null from getServerAddress makes resetServerAddress(false) run, so this
            // check depends on the pointer already being read.
            serverAddressesPointer = preferences.getInt("serverAdressePointer",
                    serverAddressesPointer);
            if (getServerAddress() == null) {
                resetServerAddress(false);
            }

            // failureCount is stored under pendingCommFailedNew.
            failureCount = preferences.getInt("pendingCommFailedNew",
                    failureCount);

            firstTimeDeclinedForeignNumber = preferences
                    .getBoolean("firstTimeDeclinedForeignNumber", true);

            // The key is spelled firstTimeHiddenNmber; readers and writers must use that spelling
            // to share the value.
            firstTimeHiddenNumber = preferences
                    .getBoolean("firstTimeHiddenNmber", true);

            showOptInDialog = preferences
                    .getBoolean("showOptInDialog", false);

            // tooltipCounter falls back to 4 and currentTooltipCount to 0.
            tooltipCounter = preferences
                    .getInt("tooltipCounter", 4);

            currentTooltipCount = preferences
                    .getInt("currentTooltipCount", 0);

            // Read under cfgPostLoading, with postLoading's initializer of true as the fallback.
            postLoading = preferences
                    .getBoolean("cfgPostLoading", postLoading);

            DiagnosticLog.debug(logTag, "Stored appName = " + appName);

            // With no stored follow-up JSON, an empty ScreenSet is made. If the text does not
            // parse, or fromJson throws, the catch also puts in an empty ScreenSet, so bad stored
            // data does not stop the constructor.
            String jsonFollowUp = preferences
                    .getString("FollowUpLists", null);
            DiagnosticLog.debug(logTag, "followup json = " + jsonFollowUp);
            try {
                if (jsonFollowUp == null) {
                    followUpLists = new ScreenSet();
                } else {
                    followUpLists = ScreenSet.fromJson(new JSONObject(jsonFollowUp));
                }
            } catch (Exception e) {
                followUpLists = new ScreenSet();
            }

            // Same handling for the card list: a missing entry, or any exception while parsing,
            // gives a new empty CardItem2.
            String jsonCard = preferences.getString("CardLists", null);
            DiagnosticLog.debug(logTag, "card json = " + jsonCard);
            try {
                if (jsonCard == null) {
                    cardList = new CardItem2();
                } else {
                    cardList = CardItem2.fromJson(new JSONObject(jsonCard));
                }
            } catch (Exception e) {
                cardList = new CardItem2();
            }

            // Read under the all lower-case key contactimage.
            contactImage = preferences.getBoolean("contactimage", true);

            hasShare = preferences.getBoolean("hasShare", true);

            adPrioManagerEnabled = preferences
                    .getBoolean("adPrioManagerEnabled", false);

            // Each partner flag is paired with a conditions string read a few lines below; both
            // fall back to false and to the empty string.
            p3Enabled = preferences.getBoolean("p3Enabled", false);

            marsMediaEnabled = preferences
                    .getBoolean("marsMediaEnabled", false);

            isBlockHomeEnabled = preferences
                    .getBoolean("isBlockHomeEnabled", false);

            isBlockBackEnabled = preferences
                    .getBoolean("isBlockBackEnabled", false);

            wasLastCallRecorded = preferences
                    .getBoolean("wasLastCallRecorded", false);

            acceptedConditions = preferences
                    .getString("acceptedConditions", "");

            marsMediaConditions = preferences
                    .getString("marsMediaConditions", "");

            p3Conditions = preferences.getString("p3Conditions",
                    "");

            // The custom colors are kept as raw strings that fall back to the empty string;
            // customTopbarAppNameText falls back to null.
            customStatusBarColor = preferences
                    .getString("customStatusBarColor", "");

            customTopBarColor = preferences
                    .getString("customTopBarColor", "");

            customSettingsIconColor = preferences.getString("customSettingsIconColor",
                    "");
            customAppNameColor = preferences
                    .getString("customAppNameColor", "");

            customContactCircleBorderColor = preferences.getString("customContactCircleBorderColor",
                    "");
            customTopbarAppNameText = preferences.getString(
                    "customTopbarAppNameText", null);
            // exitAfterInterstitial falls back to true.
            exitAfterInterstitial = preferences.getBoolean("exitAfterInterstitial",
                    true);

            // The weather unit falls back to C. The caches fall back to empty strings, and their
            // timestamps to 0L.
            weatherUnit = preferences.getString("weatherUnit", "C");
            weatherCache = preferences.getString("weatherCache", "");
            weatherLocation = preferences.getString("weatherLocation", "");
            weatherCacheLast = preferences.getLong("weatherCacheLast", 0L);
            weatherCacheTime = preferences.getLong("weatherCacheTime", 0L);
            callInfoCache = preferences.getString("callInfoCache", "");
            factsCache = preferences.getString("factsCache", "");
            adOverlayConfig = preferences.getString("adOverlayConfig", adOverlayConfig);
            howToBlock = preferences.getString("howToBlock", "HangUp");
            willBlockHidden = preferences.getBoolean("willBlockHidden", false);
            willBlockInternationals = preferences.getBoolean("willBlockInternationals", false);
            // Read under isEEATermsAccepted, with an is prefix and upper-case EEA, which the field
            // name does not have.
            eeaTermsAccepted = preferences.getBoolean("isEEATermsAccepted", false);
            isNewUser = preferences.getBoolean("isNewUser", true);
            isOptinReady = preferences.getBoolean("isOptinReady", false);
            // The fallbacks go through Color.parseColor. A six-digit hex string gets a full alpha
            // byte, so #000000 becomes 0xFF000000 (opaque black, the int -16777216) and #e4eaf1
            // becomes 0xFFE4EAF1.
            wicTextAndIconColor = preferences.getInt("wicTextAndIconColor", Color.parseColor("#000000"));
            wicBgColor = preferences.getInt("wicBgColor", Color.parseColor("#e4eaf1"));

            // The keys carouselItens and countryListforHistoryFact are spelled differently from
            // their fields and must keep that spelling.
            carouselItems = preferences.getString("carouselItens", "");
            clientGuideStatus = preferences.getString("clientGuideStatusString", "");
            countryListForHistoryFact = preferences.getString("countryListforHistoryFact", "");
            newsTimestamp = preferences.getLong("newsTimestamp", 0L);
            newsPointer = preferences.getInt("newsPointer", 0);
            tutelaEnabled = preferences.getBoolean("tutelaEnabled", tutelaEnabled);
            tutelaConditions = preferences.getString("tutelaConditions", tutelaConditions);
            swipingEnabled = preferences.getBoolean("swipingEnabled", false);
            aftercallDelayThreshold = preferences.getLong("aftercallDelayThreshold", aftercallDelayThreshold);
            interstitialLoadSuccess = preferences.getBoolean("interstitialLoadSuccess", interstitialLoadSuccess);
            // The fallback is a literal 150, the same as the initializer.
            sendStatsLimit = preferences.getInt("sendStatsLimit", 150);
            callBlockerCommonSpammers = preferences.getBoolean("callBlockerCommonSpammers", callBlockerCommonSpammers);
            callBlockerHiddenNumbers = preferences.getBoolean("callBlockerHiddenNumbers", callBlockerHiddenNumbers);
            callBlockerInternationalNumbers = preferences.getBoolean("callBlockerInternationalNumbers", callBlockerInternationalNumbers);
            blockTypeHangup = preferences.getBoolean("blockTypeHangup", blockTypeHangup);
            ownCountryPrefix = preferences.getString("ownCountryPrefix", ownCountryPrefix);
            optInHasBeenShown = preferences.getBoolean("optInHasBeenShown", optInHasBeenShown);
            sdkIsInitialized = preferences.getBoolean("sdkIsInitialized", sdkIsInitialized);
            startTiming = preferences.getLong("startTiming", startTiming);
            // Read under isPermissionCheckRunning, with an is prefix.
            permissionCheckRunning = preferences.getBoolean("isPermissionCheckRunning", permissionCheckRunning);
            handler = preferences.getLong("handler", handler);
            resumeSync = preferences.getBoolean("resumeSync", resumeSync);
            installationTime = preferences.getLong("installationTime", installationTime);
            neverAskAgainTemp = preferences.getString("neverAskAgainTemp", neverAskAgainTemp);
            endTiming = preferences.getLong("endTiming", endTiming);
            initTiming = preferences.getLong("initTiming", initTiming);
            optinTiming = preferences.getLong("optinTiming", optinTiming);
            webTiming = preferences.getLong("webTiming", webTiming);
            // Read under first_time_dialog_shown, in snake case, unlike the field.
            firstTimeDialogShown = preferences.getBoolean("first_time_dialog_shown", firstTimeDialogShown);
            smsPermissionStatus = preferences.getInt("smsPermissionStatus", smsPermissionStatus);
            optInPage = preferences.getInt("optInPage", optInPage);
            userLogo = preferences.getString("userlogo", userLogo);
            onAdLeftApplication = preferences.getBoolean("onAdLeftApplication", onAdLeftApplication);
            lastSmsMessageSent = preferences.getString("lastSmsMessageSent", lastSmsMessageSent);
            cardType = preferences.getInt("cardType", cardType);
            guideListAlreadyCreated = preferences.getBoolean("guideListAlreadyCreated", guideListAlreadyCreated);
            favouriteTimestamp = preferences.getLong("favouriteTimestamp", favouriteTimestamp);
            favouriteCount = preferences.getInt("favouriteCount", favouriteCount);
            favoriteTimeout = preferences.getBoolean("favoriteTimeout", favoriteTimeout);
            interstitialInApp = preferences.getBoolean("interstitialInApp", interstitialInApp);
            fanNumber = preferences.getInt("fanNumber", fanNumber);
            appVersionSent = preferences.getBoolean("appVersionSent", appVersionSent);
            // tenjinEnabled falls back to a literal false, while hasTenjinRunOnce falls back to
            // its field.
            tenjinEnabled = preferences.getBoolean("isTenjinEnabled", false);
            hasTenjinRunOnce = preferences.getBoolean("hasTenjinRunOnce", hasTenjinRunOnce);
            tenjinConditions = preferences.getString("tenjinConditions", "");
            serverConfigForDebug = preferences.getString("serverConfigForDebug", "");
            interstitialMaxTries = preferences.getInt("interstitialMaxTries", interstitialMaxTries);
            // The counters all fall back to their current field values, so a missing entry keeps
            // the field's existing value.
            totalAftercallCounter = preferences.getInt("totalAftercallCounter", totalAftercallCounter);
            totalInterstitialControllerRequestCounter = preferences.getInt("totalInterstitialControllerRequestCounter", totalInterstitialControllerRequestCounter);
            totalInterstitialDfpRequestCounter = preferences.getInt("totalInterstitialDFPRequestCounter", totalInterstitialDfpRequestCounter);
            totalInterstitialFailed = preferences.getInt("totalInterstitialFailed", totalInterstitialFailed);
            totalInterstitialSuccess = preferences.getInt("totalInterstitialSuccess", totalInterstitialSuccess);
            totalLoadscreenStarted = preferences.getInt("totalLoadscreenStarted", totalLoadscreenStarted);
            totalTimeouts = preferences.getInt("totalTimeouts", totalTimeouts);
            totalInterstitialsShown = preferences.getInt("totalInterstitialsShown", totalInterstitialsShown);
            latestDauReportedtimestamp = preferences.getLong("latestDauReportedtimestamp", latestDauReportedtimestamp);
            // Read under isWaterfallRunning, with literal fallbacks of false, 0L and empty
            // strings.
            waterfallRunning = preferences.getBoolean("isWaterfallRunning", false);
            waterfallLastStartInMillis = preferences.getLong("waterfallLastStartInMillis", 0L);
            waterfallLastEndInMillis = preferences.getLong("waterfallLastEndInMillis", 0L);
            lastKnownWaterfallStatus = preferences.getString("lastKnownWaterfallStatus", "");
            lastAdLoaded = preferences.getString("lastAdLoaded", "");
            totalAdsLoaded = preferences.getInt("totalAdsLoaded", 0);
            aftercallsLoadedWithAd = preferences.getInt("aftercallsLoadedWithAd", 0);
            // Read under lastCallCommited, spelled with one t.
            lastCallCommitted = preferences.getLong("lastCallCommited", 0L);
            hasMopubConsent = preferences.getBoolean("hasMopubConsent", false);
            showConsent = preferences.getString("showConsent", "");
            serverForceDefaultUI = preferences.getBoolean("serverForceDefaultUI", serverForceDefaultUI);
            // Like the field's initializer, a missing entry falls back to the current time.
            lastKnownAftercallTime = preferences.getLong("lastKnownAftercallTime", System.currentTimeMillis());
            autoStartRequestCounter = preferences.getInt("autoStartRequestCounter", 0);
            useOverlayWic = preferences.getBoolean("useOverlayWic", useOverlayWic);
            brandingEnabled = preferences.getBoolean("brandingEnabled", brandingEnabled);

        }


    }

    /**
     * Returns only the in-memory value; nothing is read from the store here.
     */
    public final boolean isAskAutoRun() {
        return askAutoRun;
    }

    /**
     * The field changes first, and then the value, boxed as a Boolean, goes to savePreference
     * under the key ask-auto-run.
     */
    public final void setAskAutoRun(boolean askAutoRun) {
        this.askAutoRun = askAutoRun;
        savePreference("ask-auto-run", Boolean.valueOf(askAutoRun));
    }

}
