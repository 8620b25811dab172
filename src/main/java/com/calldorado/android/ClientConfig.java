/*
 * Holds one client's configuration and runtime state as plain instance fields, each with a default
 * that applies before anything else assigns it. The fields cover call-screen window placement and
 * permissions, aftercall and ad behaviour, call blocking, consent and re-opt-in conditions, news,
 * weather, billing and display metrics. Several dedicated lock objects sit beside the fields, so
 * each group of related state can be guarded by its own monitor rather than by the instance. The
 * static initializer runs once when the class is loaded: it seeds the static counters, calls
 * initStaticData, fixes the log tag, and then does some counter arithmetic.
 */
package com.calldorado.android;

import android.content.Context;
import app.consent.PrefsStore;
import app.consent.ScreenSet;
import com.calldorado.data.SkuInfo;
import com.calldorado.data.BlockControl;
import com.calldorado.data.CacheLoader;
import com.calldorado.data.ChangeListHelper;
import com.calldorado.data.EventTracker;
import com.calldorado.data.Search;
import com.calldorado.data.Setting;
import java.util.Date;
import android.graphics.Color;
import com.calldorado.android.ui.CardList.CardItem2;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;
import org.json.JSONObject;
import android.content.SharedPreferences;
import com.calldorado.util.LegacyPrefsMigrator;
import java.util.Iterator;
import java.util.Map;
import androidx.annotation.NonNull;
import java.util.ArrayList;
import org.json.JSONException;
import java.util.TreeMap;
import android.os.Bundle;
import com.calldorado.android.inapp.cdo.communication.ConfigData;

public class ClientConfig {
    /**
     * Because this field is final and initialised to null, it can never refer to an array, so any
     * code that reads it gets null.
     */
    private static final byte[] keyBytes = null;
    /**
     * The static initializer reads this counter. Nothing in the shown code assigns it, so it keeps
     * the int default of 0 unless initStaticData sets it.
     */
    private static int opCounter;
    private static int instanceCounter;
    /**
     * This final field has no initializer, so it must be assigned exactly once, and the static
     * block does that. Its value comes from the class's simple name, which is "ClientConfig".
     */
    private static final String logTag;
    /**
     * This field is shared by all instances. The static block first sets it to 1 and later
     * overwrites it with the result of the counter arithmetic.
     */
    private static int cursorB;
    private Search search;
    private String logLevelString = "";
    private int frequencyRange = 0;
    private int blockTime = 1000;
    private boolean nativeAction = true;
    private boolean reviewDialog = false;
    private String adid = null;
    private int sstId = 0;
    /**
     * A final monitor, so every thread that synchronizes on it locks the same object for the life
     * of the instance.
     */
    private final Object configLock = new Object();
    private final Object accountLock = new Object();
    boolean enabled = true;
    boolean isActive = true;
    boolean autoSaveDisabled = false;
    boolean showNoResult = false;
    private int cstId = 0;
    private int sclId = 0;
    private int failureCount = 0;
    private int wicDisplayTime = 30;
    private String configVersion = "";
    private int maxUiDelay = 1000;
    private int fbClickZone = 0;
    private int searchThrottle = 4;
    private String targetingPriority = "";
    private int communicationRetryCount = 5;
    private boolean sharedMoved = false;
    private boolean askedPermission = false;
    private boolean inline = false;
    private boolean statsEnabled = true;
    /**
     * The default reporting endpoint, held as a complete HTTPS address that includes the path and
     * handler.
     */
    private String reportUrl = "https://stats.service.example/r/Report.ashx";
    private boolean newXmlLoaded = false;
    private String acceptedConditions = "";
    private String accountId = "";
    private boolean googlePlayReferralSent = false;
    private String googlePlayReferral = "";
    private String buildId = "";
    private String externalAdUnitId = "";
    private String distributionPartnerId = "";
    private String storeId = "";
    private boolean debugWicTimeout = false;
    private long debugAdTimeout = 0L;
    private String serverConfigJson = null;
    private String deviceId = null;
    private SkuInfo billingInfo = null;
    /**
     * A final lock kept beside billingInfo, which starts as null until an object is assigned.
     */
    private final Object billingLock = new Object();
    private boolean cacheEnabled = false;
    private int cfgWindowLocation = 1;
    /**
     * This starts at -1 while cfgWindowLocation starts at 1, so the two values compare unequal
     * until one is assigned to match the other.
     */
    private int cfgWindowLastWicLocation = -1;
    private int attempts = 0;
    private boolean cfgWindowLastLocationSetFromWic = false;
    private boolean firstTimeWic = true;
    private boolean cfgShowSettingsNoteDialog = true;
    private boolean cfgBackFromAppSettings = false;
    private boolean cfgNotAskWicPermissionAgain = false;
    private boolean cfgWicPermissionDeniedBefore = false;
    /**
     * Both consent flags default to true. As a result, a fresh instance reports opt-in as accepted
     * and opt-out as set at the same time.
     */
    private boolean cfgIsOptInAccepted = true;
    private boolean cfgUserOptOut = true;
    private int serverAddressesPointer = 0;
    /**
     * The initial GUID and the current GUID both start as the one-character string "0", not null.
     * Comparisons against them therefore never throw before a real value is stored.
     */
    private String cfgGuidInit = "0";
    private String cfgGuid = "0";
    private int cfgCtx = 10000;
    private int cfgCt = 34000;
    private int cfgRt = 11000;
    /**
     * This is the only field in this timing group that defaults to a negative value. The others
     * range from 10000 down to 4000.
     */
    private int cfgPt = -1;
    private int pollIntervalMs = 4000;
    private boolean cfgBannerTesting = true;
    private boolean cfgQwcb = false;
    private boolean cfgIifb = false;
    private String apid = null;
    private int retryDelay = 0;
    /**
     * Unlike configLock and accountLock, these lock fields are not final.
     */
    private Object statsLock = new Object();
    private Object pollLock = new Object();
    private int sessionCount = 0;
    private int callCount = 0;
    private long lastCallTime = 0L;
    private long lastSyncTime = 0L;
    private int syncFailures = 0;
    private int maxSyncRetries = 2;
    private int configVersionCode = 1;
    private boolean premiumUser = false;
    private boolean notificationsEnabled = true;
    private Context context = null;
    private boolean firstRun = true;
    private String sdkName = "callerid";
    private int installSource = 0;
    private ChangeListHelper changeListHelper = null;
    private EventTracker eventTracker = null;
    private Object eventTrackerLock = new Object();
    private BlockControl blockControl = null;
    private Object blockControlLock = new Object();
    private CacheLoader cacheLoader = null;
    private final Object cacheLoaderLock = new Object();
    private Setting setting = null;
    private final Object settingLock = new Object();
    private Setting serverSetting = null;
    private boolean settingsChanged = false;
    private boolean blockingEnabled = false;
    private int blockType = 0;
    private boolean blockHidden = false;
    private boolean blockInternational = false;
    private boolean blockPrefix = false;
    private boolean blockContacts = false;
    /**
     * Integer.MAX_VALUE means that no int count can be greater than this limit. Adding one to it
     * wraps to Integer.MIN_VALUE. For example, 2147483647 + 1 gives -2147483648.
     */
    private int maxBlockedNumbers = Integer.MAX_VALUE;
    private boolean darkMode = false;
    private boolean aftercallEnabled = false;
    private boolean missedCallEnabled = false;
    private boolean completedCallEnabled = false;
    private boolean noAnswerEnabled = false;
    private boolean unknownCallerEnabled = false;
    private String reOptinDialogConditions = "";
    private String reOptinNotificationConditions = "";
    private String reActivateDialogConditions = "";
    private String reActivateNotificationConditions = "";
    private String adConditions = "";
    private boolean reOptinEnable = false;
    private long optinTimestamp = 0L;
    private long optoutTimestamp = 0L;
    private long lastReOptinTime = 0L;
    private long lastReActivateTime = 0L;
    private boolean firstTimeHiddenNumber = false;
    private boolean firstTimeDeclinedForeignNumber = false;
    private String customColorJson = null;
    private int visibleWicViews = 0;
    private int wicTimeoutSeconds = 30;
    private boolean wicEnabled = true;
    private boolean initialAftercallFinished = false;
    private long deleteDataStatId = 0L;
    private int aftercallDelayMs = 150;
    private String customIconJson = null;
    private boolean exitAfterInterstitial = false;
    private String showAdsHolder = "";
    private boolean debugConfig = false;
    private boolean testMode = false;
    private long adLoadTimeoutMs = 3000L;
    private boolean adLoaded = false;
    /**
     * The index starts at -1 and the text scale at -1.0F. Both lie below any valid list index or
     * positive scale factor.
     */
    private int lastAdIndex = -1;
    private float textScale = -1.0F;
    private int adZoneCount = 1;
    private long adRefreshDelayMs = 2000L;
    private boolean isBlockHomeEnabled = false;
    private boolean isBlockBackEnabled = false;
    private boolean p3Enabled = false;
    private boolean locationEnabled = true;
    private String p3Conditions = null;
    private boolean tutelaEnabled = false;
    private boolean keepScreenOn = false;
    private boolean interstitialShown = false;
    private long lastInterstitialTime = 0L;
    private long lastAftercallTime = 0L;
    private boolean keepLoggingHTTPConnections = true;
    private long lastLogTime = 0L;
    private String serverConfigForDebug = "";
    private long firstInstallTime = 0L;
    private long lastUpdateTime = 0L;
    private long lastHeartbeatTime = 0L;
    private long lastActivityTime = 0L;
    private boolean heartbeatSent = false;
    private int lastOrientation = -1;
    private int oemCount = 0;
    private String skuId = "";
    private boolean bannerVisible = true;
    private String activeSubs = "";
    private int tooltipCounter = 0;
    private boolean activeSubsFlag = false;
    private long delayTimestamp = 0L;
    private int cachedNewsLimit = 0;
    private boolean badgeEnable = false;
    private boolean adPrioManagerEnabled = true;
    private int newsPointer = 0;
    private boolean newsEnabled = false;
    private String newsSettings = "";
    private int maxNewsItems = 5;
    private int newsCount = 0;
    private int newsUnread = 0;
    private long newsTimestamp = 0L;
    private boolean weatherEnabled = false;
    private long weatherCacheTime = 0L;
    private long weatherCacheLast = 0L;
    private String weatherLocation = "";
    private String weatherUnit = "";
    private int carouselPosition = 0;
    private int carouselCount = 0;
    private long callerIdTimestamp = 0L;
    private boolean callerIdShown = false;
    private String ownedItems = "";
    /**
     * This reads the wall clock in milliseconds since the epoch. Because it is a field
     * initializer, each new instance records the moment it was constructed, not the moment the
     * class was loaded.
     */
    private long creationTime = System.currentTimeMillis();
    private int launchCount = 0;
    private boolean autoUpdateEnabled = true;
    private boolean crashReportingEnabled = true;
    private boolean hasRated = false;
    private boolean ratingDismissed = false;
    private int selectedTheme = -1;
    /**
     * A final field without an initializer must be assigned exactly once in every constructor.
     * Without that assignment, the class does not compile.
     */
    private final String calltimeKey;
    /**
     * This field and every field after it have no initializer. They start at the Java defaults: 0
     * for numbers, false for booleans and null for references, including calltimeKey's neighbours
     * wicType, delayDate and prefsStore.
     */
    private long lastCalltimeUpdate;
    private int calltimeCount;
    private String wicType;
    private boolean cfgSrvHandshakeEx;
    private int wicPosition;
    private PrefsStore prefsStore;
    private Date delayDate;
    private boolean showAftercallAds;
    private boolean showWicAds;
    private int adShowCount;
    private boolean customReportingEnabled;
    private boolean dataCollectionEnabled;
    private long lastDataUpload;
    private int uploadCount;
    private String skuPrice;
    private String skuTitle;
    private String skuDescription;
    private String subscriptionToken;
    private String purchaseToken;
    private String orderId;
    private String promoCode;
    private String campaignId;
    private String campaignSource;
    private int campaignVersion;
    private boolean campaignActive;
    private String adUnitId;
    private int adUnitType;
    private long adUnitTimestamp;
    private int adRequestCount;
    private int adFillCount;
    private String marsMediaConditions;
    private String tutelaConditions;
    private boolean webSearchFallback;
    private boolean wicDebugOverlay;
    private boolean adDebugOverlay;
    private boolean nativeAdsEnabled;
    private int nativeAdCount;
    private int nativeAdPosition;
    private ScreenSet screenSet;
    private boolean cardsEnabled;
    private boolean cardsExpanded;
    private boolean cardsLoaded;
    private String customAppNameColor;
    private String customTopBarColor;
    private String customAccentColor;
    private String customTextColor;
    private String customBackgroundColor;
    private String customButtonColor;
    private boolean customColorsEnabled;
    private String targetingCache;
    private String callInfoCache;
    private String factsCache;
    private long factsCacheTime;
    private long targetingCacheTime;
    private String weatherCache;
    private String carouselItems;
    private String countryListForHistoryFact;
    private String clientGuideStatus;
    private boolean clientGuideShown;
    private boolean clientGuideCompleted;
    private boolean clientGuideSkipped;
    private int clientGuideStep;
    private int clientGuideVersion;
    private String adOverlayConfig;
    private String referrerUrl;
    private String installReferrer;
    private boolean referrerSent;
    private boolean referrerChecked;
    private int referrerRetries;
    private int screenWidth;
    private int screenHeight;
    private int densityDpi;
    private int statusBarHeight;
    private int navigationBarHeight;
    private int orientation;

    static {
        // This assignment runs before initStaticData, so the call already sees cursorB as 1.
        cursorB = 1;
        initStaticData();
        // logTag is assigned only after initStaticData returns. If initStaticData reads logTag, it
        // sees null.
        logTag = ClientConfig.class.getSimpleName();
        // Counter arithmetic
        int i = opCounter + 115;
        cursorB = i % 128;
    }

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
    /**
     * These four flags have package access, unlike most fields here. The constructor reads them
     * with literal fallbacks that match these initializers, so either way a missing entry gives
     * the same result.
     */
    boolean showNoResultUserChoice = true;
    boolean showHeaderView = true;
    boolean showActionBar = false;
    private boolean wasLastCallRecorded = false;
    private String syncTrigger = "";
    private int cfgWindowLastWicLocationOnLockedScreen = 0;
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
    private boolean marsMediaEnabled = false;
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
    private String cachedText;
    private boolean enabledByDefault;
    private int pendingCount;
    /**
     * Built only when a Context is given; with a null Context it stays null.
     */
    private PrefsStore preferences;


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

            cfgCtx = preferences.getInt("cfgCTX", cfgCtx);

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

            badgeEnable = preferences.getBoolean("badgeEnable", badgeEnable);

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

            // Read under serverAdressesPointer, the key its setters save. After the pointer is
            // restored, a null from getServerAddress makes resetServerAddress(false) run, so this
            // check depends on the pointer already being read.
            serverAddressesPointer = preferences.getInt("serverAdressesPointer",
                    serverAddressesPointer);
            if (getServerAddress() == null) {
                setTrafficServer(false);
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
                    callStateRecord = new ScreenSet();
                } else {
                    callStateRecord = ScreenSet.fromJson(new JSONObject(jsonFollowUp));
                }
            } catch (Exception e) {
                callStateRecord = new ScreenSet();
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

            hasShare = preferences.getBoolean("hasshare", true);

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
            totalInterstitialDFPRequestCounter = preferences.getInt("totalInterstitialDFPRequestCounter", totalInterstitialDFPRequestCounter);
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

    /*
     * Keeps a client's settings in memory and writes each change through to a key-value store. Every
     * setter assigns its field and then calls savePreference with a fixed key. Every getter returns
     * the in-memory field. Two migration routines copy older SharedPreferences files into that store,
     * record a completion flag and then empty the source files. applyDisplaySettings turns a
     * "name=1;name=0" string into three display flags. All instances and methods share the static
     * counters opCounter and cursorB, which are advanced modulo 128 on almost every call without any
     * locking.
     */
    private int limitValue = 1000;
    private boolean featureFlag = false;
    private int defaultCount = 5;
    private boolean active = true;

    /**
     * Worked example of the counter step: with cursorB at 0, i is 67, so opCounter becomes 67;
     * then i4 is 67 + 69 = 136, so cursorB becomes 8 and the even branch returns the field
     * directly.
     */
    public final int getAutoStartRequestCounter() {
        int i = cursorB + 67;
        opCounter = i % 128;
        int i2 = i % 2;
        int i3 = this.autoStartRequestCounter;
        int i4 = opCounter + 69;
        cursorB = i4 % 128;
        if (i4 % 2 == 0) {
            return i3;
        }
        return i3;
    }

    public final void setAutoStartRequestCounter(int i) {
        int i2 = cursorB + 91;
        opCounter = i2 % 128;
        int i3 = i2 % 2;
        // The field is assigned before the write, so a later getter sees the new value however
        // savePreference stores it.
        this.autoStartRequestCounter = i;
        savePreference("autoStartRequestCounter", Integer.valueOf(i));
        int i4 = cursorB + 113;
        opCounter = i4 % 128;
        int i5 = i4 % 2;
    }

    public final long getLastAftercallTime() {
        int i = cursorB + 9;
        opCounter = i % 128;
        int i2 = i % 2;
        long j = this.lastKnownAftercallTime;
        int i3 = opCounter + 71;
        cursorB = i3 % 128;
        if (i3 % 2 != 0) {
            return j;
        }
        return j;
    }

    /**
     * Both branches assign the same field and save under the same key; only the counter parity
     * differs.
     */
    public final void setLastAftercallTime(long j) {
        int i = cursorB + 105;
        opCounter = i % 128;
        if (i % 2 != 0) {
            this.lastKnownAftercallTime = j;
            savePreference("lastKnownAftercallTime", Long.valueOf(j));
            return;
        }
        this.lastKnownAftercallTime = j;
        savePreference("lastKnownAftercallTime", Long.valueOf(j));
    }

    public final long getLastCallCommitted() {
        int i = cursorB + 95;
        opCounter = i % 128;
        if (i % 2 != 0) {
            return this.lastCallCommitted;
        }
        long j = this.lastCallCommitted;
        return j;
    }

    public final void setLastCallCommitted(long j) {
        int i = cursorB + 101;
        opCounter = i % 128;
        int i2 = i % 2;
        this.lastCallCommitted = j;
        // The key is spelled lastCallCommited; any code that reads it from the store must use this
        // exact spelling.
        savePreference("lastCallCommited", Long.valueOf(this.lastCallCommitted));
        int i3 = opCounter + 51;
        cursorB = i3 % 128;
        int i4 = i3 % 2;
    }

    public final boolean isWaterfallRunning() {
        int i = opCounter + 31;
        cursorB = i % 128;
        boolean z;
        if (i % 2 == 0) {
            z = this.waterfallRunning;
        } else {
            z = this.waterfallRunning;
        }
        int i3 = opCounter + 87;
        cursorB = i3 % 128;
        int i4 = i3 % 2;
        return z;
    }

    /**
     * Persists the flag immediately, so the stored copy follows each start or stop even if the
     * object is later rebuilt from the store.
     */
    public final void setWaterfallRunning(boolean z) {
        int i = cursorB + 49;
        opCounter = i % 128;
        if (i % 2 != 0) {
            this.waterfallRunning = z;
            savePreference("isWaterfallRunning", Boolean.valueOf(this.waterfallRunning));
        } else {
            this.waterfallRunning = z;
            savePreference("isWaterfallRunning", Boolean.valueOf(this.waterfallRunning));
        }
        int i3 = cursorB + 101;
        opCounter = i3 % 128;
        if (i3 % 2 != 0) {
            return;
        }
    }

    private long waterfallLastStart = 0L;

    /**
     * Returns the millisecond value last passed to setWaterfallLastStart, or 0 if it was never
     * set.
     */
    public final long getWaterfallLastStart() {
        int i = opCounter + 81;
        cursorB = i % 128;
        int i2 = i % 2;
        long j = this.waterfallLastStart;
        int i3 = cursorB + 29;
        opCounter = i3 % 128;
        if (i3 % 2 != 0) {
            return j;
        }
        return j;
    }

    /**
     * Stored under waterfallLastStartInMillis; the value is kept exactly as the caller gives it,
     * with no conversion or check against the end time.
     */
    public final void setWaterfallLastStart(long j) {
        int i = cursorB + 31;
        opCounter = i % 128;
        if (i % 2 == 0) {
            this.waterfallLastStart = j;
            savePreference("waterfallLastStartInMillis", Long.valueOf(j));
        } else {
            this.waterfallLastStart = j;
            savePreference("waterfallLastStartInMillis", Long.valueOf(j));
        }
    }

    private long waterfallLastEnd = 0L;

    /**
     * Returns the value last given to setWaterfallLastEnd, or 0. Nothing here checks that it is
     * later than the start time.
     */
    public final long getWaterfallLastEnd() {
        int i = cursorB + 97;
        opCounter = i % 128;
        int i2 = i % 2;
        long j = this.waterfallLastEnd;
        int i3 = cursorB + 101;
        opCounter = i3 % 128;
        if (i3 % 2 != 0) {
            return j;
        }
        return j;
    }

    /**
     * Stored under waterfallLastEndInMillis, parallel to the start-time key.
     */
    public final void setWaterfallLastEnd(long j) {
        int i = cursorB + 19;
        opCounter = i % 128;
        int i2 = i % 2;
        this.waterfallLastEnd = j;
        savePreference("waterfallLastEndInMillis", Long.valueOf(j));
        int i3 = opCounter + 3;
        cursorB = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Returns the cached status string; it starts as an empty string, not null.
     */
    public final String getLastWaterfallStatus() {
        int i = cursorB + 45;
        opCounter = i % 128;
        if (i % 2 != 0) {
            return this.lastKnownWaterfallStatus;
        }
        String str = this.lastKnownWaterfallStatus;
        return str;
    }

    /**
     * A null str is stored in the field and passed on to savePreference unchanged; no null check
     * is made here.
     */
    public final void setLastWaterfallStatus(String str) {
        int i = cursorB + 103;
        opCounter = i % 128;
        if (i % 2 == 0) {
            this.lastKnownWaterfallStatus = str;
            savePreference("lastKnownWaterfallStatus", str);
        } else {
            this.lastKnownWaterfallStatus = str;
            savePreference("lastKnownWaterfallStatus", str);
        }
    }

    /**
     * Returns the last value given to setLastAdLoaded, or "" before any call.
     */
    public final String getLastAdLoaded() {
        int i = opCounter + 113;
        cursorB = i % 128;
        String str;
        if (i % 2 == 0) {
            str = this.lastAdLoaded;
        } else {
            str = this.lastAdLoaded;
        }
        int i2 = opCounter + 69;
        cursorB = i2 % 128;
        int i3 = i2 % 2;
        return str;
    }

    /**
     * The field and the lastAdLoaded key are updated together, before the counter step.
     */
    public final void setLastAdLoaded(String str) {
        int i = opCounter + 57;
        cursorB = i % 128;
        int i2 = i % 2;
        this.lastAdLoaded = str;
        savePreference("lastAdLoaded", str);
        int i3 = cursorB + 69;
        opCounter = i3 % 128;
    }

    /**
     * Plain read of the counter; callers that increment it must read, add and call
     * setTotalAdsLoaded themselves. Nothing here is atomic.
     */
    public final int getTotalAdsLoaded() {
        int i = cursorB + 103;
        opCounter = i % 128;
        int i2 = i % 2;
        int i3 = this.totalAdsLoaded;
        int i4 = opCounter + 87;
        cursorB = i4 % 128;
        int i5 = i4 % 2;
        return i3;
    }

    /**
     * Each branch runs the same assignment and save; the value is not checked for being negative.
     */
    public final void setTotalAdsLoaded(int i) {
        int i2 = opCounter + 85;
        cursorB = i2 % 128;
        if (i2 % 2 == 0) {
            this.totalAdsLoaded = i;
            savePreference("totalAdsLoaded", Integer.valueOf(i));
        } else {
            this.totalAdsLoaded = i;
            savePreference("totalAdsLoaded", Integer.valueOf(i));
        }
        int i4 = cursorB + 1;
        opCounter = i4 % 128;
    }

    /**
     * Returns the count of aftercalls that had an ad, starting at 0 on each new object.
     */
    public final int getAftercallsWithAd() {
        int i = cursorB + 53;
        opCounter = i % 128;
        int i2 = i % 2;
        int i3 = this.aftercallsLoadedWithAd;
        int i4 = cursorB + 65;
        opCounter = i4 % 128;
        if (i4 % 2 != 0) {
            return i3;
        }
        return i3;
    }

    /**
     * Stored under aftercallsLoadedWithAd, apart from totalAdsLoaded. Nothing here keeps this
     * value at or below the total.
     */
    public final void setAftercallsWithAd(int i) {
        int i2 = cursorB + 49;
        opCounter = i2 % 128;
        int i3 = i2 % 2;
        this.aftercallsLoadedWithAd = i;
        savePreference("aftercallsLoadedWithAd", Integer.valueOf(i));
        int i4 = opCounter + 37;
        cursorB = i4 % 128;
        int i5 = i4 % 2;
    }

    /**
     * Copies every entry of the "calldorado" file into preferences, keeping each value's type.
     * Values of any other type, such as string sets, are dropped silently. appContext must be set
     * before this runs, or the first call fails with a NullPointerException.
     */
    private void migrateLegacyPrefs() {
        LegacyPrefsMigrator.renameOldSharedPrefs(this.appContext);
        SharedPreferences sharedPreferences = this.appContext.getSharedPreferences("calldorado", 0);
        SharedPreferences.Editor edit = this.preferences.edit();
        // An existing key in preferences with the same name is overwritten by the legacy value.
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Integer) {
                int i = cursorB + 63;
                opCounter = i % 128;
                int i2 = i % 2;
                edit.putInt(key, ((Integer) value).intValue());
                int i3 = opCounter + 9;
                cursorB = i3 % 128;
                int i4 = i3 % 2;
            } else if (value instanceof String) {
                int i5 = opCounter + 1;
                cursorB = i5 % 128;
                int i6 = i5 % 2;
                edit.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                edit.putBoolean(key, ((Boolean) value).booleanValue());
            } else if (value instanceof Long) {
                edit.putLong(key, ((Long) value).longValue());
            } else if (value instanceof Float) {
                edit.putFloat(key, ((Float) value).floatValue());
            }
        }
        // The flag goes into the same editor as the copied values, so it lands in the same commit
        // as the data.
        edit.putBoolean("hasMigrated", true);
        // commit writes synchronously, so the copied values are stored before the source file is
        // cleared below. Its boolean result is not checked.
        edit.commit();
        // The old file is emptied only after the copy has been committed. Clearing first would
        // lose the data if the process stopped in between.
        SharedPreferences.Editor edit2 = sharedPreferences.edit();
        edit2.clear();
        edit2.apply();
    }

    /**
     * Merges two older files, "screen_config" and a second one whose name ends in "settings", into
     * preferences using one editor. It then sets hasMigratedScreenConf, commits, and clears both
     * sources.
     */
    private void migrateScreenConfig() {
        try {
            int i = opCounter + 83;
            cursorB = i % 128;
            int i2 = i % 2;
            SharedPreferences sharedPreferences = this.appContext.getSharedPreferences("screen_config", 0);
            SharedPreferences.Editor edit = this.preferences.edit();
            // Raw iterator over the entries of the first file; each value is copied under the same
            // key, with its original type.
            Iterator iterator = sharedPreferences.getAll().entrySet().iterator();
            while (iterator.hasNext()) {
                int i3 = opCounter + 81;
                cursorB = i3 % 128;
                int i4 = i3 % 2;
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                if (value instanceof Integer) {
                    int i5 = cursorB + 93;
                    opCounter = i5 % 128;
                    if (i5 % 2 != 0) {
                        edit.putInt(key, ((Integer) value).intValue());
                        continue;
                    }
                    edit.putInt(key, ((Integer) value).intValue());
                    try {
                        continue;
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                if (value instanceof String) {
                    edit.putString(key, (String) value);
                    continue;
                }
                if (value instanceof Boolean) {
                    edit.putBoolean(key, ((Boolean) value).booleanValue());
                    continue;
                }
                if (value instanceof Long) {
                    int i6 = cursorB + 59;
                    opCounter = i6 % 128;
                    if (i6 % 2 == 0) {
                        edit.putLong(key, ((Long) value).longValue());
                        try {
                            continue;
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    edit.putLong(key, ((Long) value).longValue());
                    continue;
                }
                if (value instanceof Float) {
                    edit.putFloat(key, ((Float) value).floatValue());
                }
            }
            // context and context1 both refer to appContext; one supplies the prefix, the other
            // opens the settings file.
            Context context = this.appContext;
            StringBuilder builder = new StringBuilder();
            Context context1 = this.appContext;
            // The settings file name is prefixed with a value resolved reflectively from the context
            String prefix;
            // The class and method are resolved by name from decryptString and invoked on the
            // context with no arguments. If the invoked method throws, its cause is rethrown, so
            // the caller sees the underlying error and not the reflection wrapper.
            try {
                byte b = (byte) keyBytes[38];
                byte b1 = (byte) b;
                Class<?> cls = Class.forName(decodeString(b, b1, (byte) (b1 + 1)));
                byte b2 = (byte) (instanceCounter & 7);
                prefix = (String) cls.getMethod(decodeString(b2, (byte) b2, (byte) keyBytes[38]), null).invoke(context1, null);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // builder starts empty, so the file name is exactly the resolved prefix followed by
            // "settings".
            SharedPreferences sharedPreferences3 = context.getSharedPreferences(builder.append(prefix).append("settings")
                    .toString(), 0);
            Iterator iterator2 = sharedPreferences3.getAll().entrySet().iterator();
            // Entries from the second file go into the same editor, so on a duplicate key its
            // value replaces the one copied from screen_config.
            while (iterator2.hasNext()) {
                Map.Entry entry2 = (Map.Entry) iterator2.next();
                String key2 = (String) entry2.getKey();
                Object value2 = entry2.getValue();
                if (value2 instanceof Integer) {
                    edit.putInt(key2, ((Integer) value2).intValue());
                } else if (value2 instanceof String) {
                    edit.putString(key2, (String) value2);
                } else if (value2 instanceof Boolean) {
                    edit.putBoolean(key2, ((Boolean) value2).booleanValue());
                } else if (value2 instanceof Long) {
                    int i8 = opCounter + 117;
                    cursorB = i8 % 128;
                    int i9 = i8 % 2;
                    edit.putLong(key2, ((Long) value2).longValue());
                } else if (value2 instanceof Float) {
                    int i10 = opCounter + 123;
                    cursorB = i10 % 128;
                    int i11 = i10 % 2;
                    edit.putFloat(key2, ((Float) value2).floatValue());
                }
            }
            // A failure at any point before this commit leaves the editor uncommitted, so neither
            // the copied values nor hasMigratedScreenConf are written, and a later run can try
            // again.
            edit.putBoolean("hasMigratedScreenConf", true);
            edit.commit();
            // Both sources are cleared with apply, which writes asynchronously, only after the
            // commit above has returned.
            SharedPreferences.Editor edit2 = sharedPreferences.edit();
            edit2.clear();
            edit2.apply();
            SharedPreferences.Editor edit3 = sharedPreferences3.edit();
            edit3.clear();
            edit3.apply();
            int i11 = opCounter + 21;
            cursorB = i11 % 128;
            if (i11 % 2 != 0) {
                try {
                    return;
                } catch (Throwable th3) {
                    throw th3;
                }
            }
        } catch (Throwable th) {
            // Every throwable from the migration, including the reflective lookup, goes through
            // rethrow, so no failure is swallowed here.
            throw rethrow(th);
        }
    }

    /**
     * Static and independent of any stored settings: it always returns the same literal on the
     * path that reaches the return.
     */
    public static String getDefaultAppId() {
        int i = cursorB + 39;
        opCounter = i % 128;
        return "YOUR_DEFAULT_APP_ID";
    }

    /**
     * Returns the group number as stored, without any range check.
     */
    public final int getAbGroup() {
        int i = cursorB + 123;
        opCounter = i % 128;
        int i2 = i % 2;
        int i3 = this.useAb;
        int i4 = opCounter + 111;
        cursorB = i4 % 128;
        int i5 = i4 % 2;
        return i3;
    }

    /**
     * Accepts any int; callers decide which group values are valid.
     */
    public final void setAbGroup(int i) {
        int i2 = opCounter + 75;
        cursorB = i2 % 128;
        int i3 = i2 % 2;
        this.useAb = i;
        savePreference("useAb", Integer.valueOf(i));
        int i4 = cursorB + 91;
        opCounter = i4 % 128;
        if (i4 % 2 != 0) {
            return;
        }
    }

    private boolean extraFlag;
    private String aftercallScrollType;
    private String dialogType;
    private String packageName;
    private int wicTextAndIconColor;
    private int wicBgColor;
    private boolean askAutoRun;
    private boolean sdkLoading;
    private boolean overlayDialogShowing;
    /**
     * Cache for the last ScreenSet given to setFollowUpLists. getFollowUpLists does not read it;
     * that getter parses the store each time.
     */
    private ScreenSet callStateRecord;
    /**
     * Set only through setBillingInfo in this class and returned by getCardLists. It is not loaded
     * back from the CardLists preference here.
     */
    private com.calldorado.android.ui.CardList.CardItem2 cardList;

    /**
     * Reads active, which starts true and is written by setCfgPostLoading under cfgPostLoading.
     */
    public final boolean isCfgPostLoading() {
        int i = cursorB + 55;
        opCounter = i % 128;
        boolean z;
        if (i % 2 == 0) {
            z = this.active;
        } else {
            z = this.active;
        }
        int i3 = cursorB + 41;
        opCounter = i3 % 128;
        int i4 = i3 % 2;
        return z;
    }

    public final void setCfgPostLoading(boolean z) {
        int i = opCounter + 95;
        cursorB = i % 128;
        int i2 = i % 2;
        this.active = z;
        savePreference("cfgPostLoading", Boolean.valueOf(z));
        int i3 = cursorB + 91;
        opCounter = i3 % 128;
    }

    // Parses "key=1;key=0" pairs and stores the recognised display flags
    public final void applyDisplaySettings(String str) {
        // A null or empty string changes nothing and writes nothing.
        if (str != null && !str.isEmpty()) {
            String[] split = str.split(";");
            for (String str2 : split) {
                // Only pieces with exactly one "=" count. "showheaderview=1" gives two parts,
                // while "a=b=c" gives three and "showheaderview=" gives one, because split drops
                // trailing empty strings. The last two are ignored.
                String[] split2 = str2.split("=");
                if (split2.length == 2) {
                    String str3 = split2[0];
                    int c = 1;
                    // Only the literal "1" turns a flag on; "0", "true" or " 1" all give false.
                    boolean equals = split2[1].equals("1");
                    // The hash codes narrow the name to one of the three candidates, and equals
                    // then confirms it, so a colliding name falls to -1. Names must be all
                    // lowercase to match.
                    int hashCode = str3.hashCode();
                    if (hashCode != 608194331) {
                        if (hashCode != 1579159919) {
                            // c starts at 1, so a confirmed "showactionbar" keeps 1. A matching
                            // hash with a different string sets -1.
                            if (hashCode != 1847983040 || !str3.equals("showactionbar")) {
                                c = -1;
                            }
                        } else if (str3.equals("showheaderview")) {
                            int i = cursorB + 7;
                            opCounter = i % 128;
                            int i2 = i % 2;
                            c = 0;
                        } else {
                            c = -1;
                        }
                    } else if (str3.equals("shownoresult")) {
                        c = 2;
                    } else {
                        c = -1;
                    }
                    switch (c) {
                        // showheaderview sets isActive and persists it as showHeaderView.
                        case 0:
                            {
                                this.isActive = equals;
                                savePreference("showHeaderView", Boolean.valueOf(equals));
                                int i6 = cursorB + 23;
                                opCounter = i6 % 128;
                                int i7 = i6 % 2;
                                break;
                            }
                        // showactionbar sets autoSaveDisabled and persists it as showActionBar.
                        case 1:
                            this.autoSaveDisabled = equals;
                            savePreference("showActionBar", Boolean.valueOf(equals));
                            break;
                        // shownoresult sets showNoResult and persists it as showNoResult. Later
                        // pairs override earlier ones, so "shownoresult=1;shownoresult=0" ends
                        // false.
                        case 2:
                            this.showNoResult = equals;
                            savePreference("showNoResult", Boolean.valueOf(equals));
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Parses the FollowUpLists JSON string from the store on every call. A missing key yields "",
     * which JSONObject rejects, so the caller gets a new, empty ScreenSet and never a parse
     * exception.
     */
    public final ScreenSet getFollowUpLists() {
        String str;
        int i = opCounter + 43;
        cursorB = i % 128;
        if (i % 2 == 0) {
            str = this.preferences.getString("FollowUpLists", "");
        } else {
            str = this.preferences.getString("FollowUpLists", "");
            try {
            } catch (Exception unused) {
                return new ScreenSet();
            }
        }
        // A stored null is also turned into a new ScreenSet by the throw and catch below, not
        // returned as null.
        if (str != null) {
            ScreenSet fromJson;
            try {
                fromJson = ScreenSet.fromJson(new JSONObject(str));
            } catch (Exception unused2) {
                return new ScreenSet();
            }
            int i3 = cursorB + 21;
            opCounter = i3 % 128;
            int i4 = i3 % 2;
            return fromJson;
        }
        try {
            throw new Exception();
        } catch (Exception unused3) {
            return new ScreenSet();
        }
    }

    /**
     * A null argument clears the cache and saves null under FollowUpLists. After that,
     * getFollowUpLists returns an empty ScreenSet.
     */
    public final void setFollowUpLists(ScreenSet screenSet) {
        this.callStateRecord = screenSet;
        String str;
        if (screenSet != null) {
            str = ScreenSet.toJson(screenSet).toString();
        } else {
            int i = opCounter + 51;
            cursorB = i % 128;
            int i2 = i % 2;
            str = null;
            int i3 = opCounter + 57;
            cursorB = i3 % 128;
            int i4 = i3 % 2;
        }
        savePreference("FollowUpLists", str);
    }

    /**
     * Returns only the in-memory value. Before setBillingInfo has run on this object, the result
     * is null.
     */
    public final com.calldorado.android.ui.CardList.CardItem2 getCardLists() {
        int i = opCounter + 25;
        cursorB = i % 128;
        com.calldorado.android.ui.CardList.CardItem2 cardItem2;
        if (i % 2 != 0) {
            cardItem2 = this.cardList;
        } else {
            cardItem2 = this.cardList;
        }
        return cardItem2;
    }

    /**
     * Caches the item and saves its JSON under CardLists, or null when the item is null. The JSON
     * is built before saving, so a failure in toJson leaves the cached field changed but the
     * stored value unchanged.
     */
    public final void setBillingInfo(com.calldorado.android.ui.CardList.CardItem2 cardItem2) {
        int i = opCounter + 93;
        cursorB = i % 128;
        int i2 = i % 2;
        this.cardList = cardItem2;
        String str;
        if (cardItem2 != null) {
            str = com.calldorado.android.ui.CardList.CardItem2.toJson(cardItem2).toString();
        } else {
            str = null;
            int i3 = cursorB + 37;
            opCounter = i3 % 128;
            int i4 = i3 % 2;
        }
        savePreference("CardLists", str);
    }

    /**
     * Returns the in-memory flag, which starts false.
     */
    public final boolean isNoNetwork() {
        int i = opCounter + 95;
        cursorB = i % 128;
        boolean z;
        if (i % 2 != 0) {
            z = this.noNetwork;
        } else {
            z = this.noNetwork;
        }
        int i2 = cursorB + 15;
        opCounter = i2 % 128;
        int i3 = i2 % 2;
        return z;
    }

    /**
     * The flag can only be cleared here: it is set to false in memory and false is stored under
     * noNetwork. Nothing in this class sets it to true.
     */
    public final void clearNoNetwork() {
        int i = opCounter + 19;
        cursorB = i % 128;
        int i2 = i % 2;
        this.noNetwork = false;
        savePreference("noNetwork", Boolean.FALSE);
        int i3 = opCounter + 91;
        cursorB = i3 % 128;
    }

    /*
     * Holds client settings as in-memory fields and copies every change to persistent preferences:
     * each setter assigns its field, then calls savePreference with a fixed key, while most getters
     * just return the field. Two getters read storage directly instead: getDelayDate rereads the
     * stored millisecond value on every call, and getSearch parses the stored JSON once under
     * searchLock and caches the result. onPendingCommFailed counts communication failures, and past a
     * threshold it calls setTrafficServer, which points the shared server address at the traffic
     * server and resets the address pointer. The preferences store must be assigned before either
     * storage-reading getter is called.
     */
    // Counters used by the control-flow code in other parts of this class
    private static int flowCounter;
    private static int flowSeed;
    private int maxShowTime = 1000;
    /**
     * Counts consecutive pending-communication failures. onPendingCommFailed wraps it back to 0
     * once it passes 10, and it and resetPendingCommFailed both persist the new value.
     */
    private int pendingCommFailed = 0;
    private int displayDelay = 1000;
    private int maxNotificationsPerSource = 0;
    private String mobileMode = "";
    private boolean shouldMakeRA = false;
    private boolean enforcePriority = true;
    private boolean showTryWnd = false;
    private String siid = "";
    private String sil = "";
    private boolean sif = false;

    private Object searchLock = new Object();
    private boolean isFirstStart = true;
    private int startAnimationCounter;
    private boolean killSwitch;
    private boolean showOptInDialog;
    private int currentTooltipCount;
    private boolean updatePending;

    /**
     * When traffic is true, the shared server address is replaced first, so the one-entry list
     * built next holds the traffic address. When false, the list is still rebuilt, holding
     * whatever address is current. Either way the pointer returns to 0 because the new list has
     * one element. The pointer is saved under the key "serverAdressesPointer" spelled exactly as
     * written, which must match wherever it is read back.
     */
    public final void setTrafficServer(boolean traffic)
    {
        String trafficAddr = "https://traffic.sdk-vendor.example";

        if (traffic)
        {
            CalldoradoApplication.serverAddress = trafficAddr;
        }

        ArrayList<String> addresses = new ArrayList<>();
        addresses.add(CalldoradoApplication.serverAddress);
        setServerAddress(new CacheLoader("0", "0", addresses));
        serverAddressesPointer = 0;
        savePreference("serverAdressesPointer", serverAddressesPointer);

    }

    public final void onPendingCommFailed()
    {
        this.pendingCommFailed++;
        DiagnosticLog.debug(logTag, "pendingCommFailed" + pendingCommFailed);
        // Example: the first ten calls leave the count at 1 through 10. The eleventh makes it 11,
        // which exceeds 10, so the count becomes 0 and the traffic server is selected.
        if (this.pendingCommFailed > 10)
        {
            this.pendingCommFailed = 0;
            setTrafficServer(true);
            // After more than 10 failures, the server list is reset to the traffic server
        }
        // Saved after the threshold check, so a wrap-around is stored as 0 rather than 11.
        savePreference("pendingCommFailedNew", this.pendingCommFailed);
    }

    /**
     * Clears the failure streak and stores 0, so eleven more failures are again needed before
     * onPendingCommFailed switches servers.
     */
    public final void resetPendingCommFailed()
    {
        this.pendingCommFailed = 0;
        savePreference("pendingCommFailedNew", this.pendingCommFailed);
    }

    public final long getClientTimeout()
    {
        return this.clientTimeout;
    }

    public final void setClientTimeout(long t)
    {
        this.clientTimeout = t;
        savePreference("clientTimeout", this.clientTimeout);
    }

    public final long getLastRun()
    {
        return this.lastRun;
    }

    public final void setLastRun(long newTime)
    {
        this.lastRun = newTime;
        savePreference("lastRun", this.lastRun);
    }

    /**
     * @return the stored previous version
     */

    public final int getPreviousVersion()
    {
        return this.previousVersion;
    }

    /**
     * Stores the previous version.
     *
     * @param ver version to store
     */

    public final void setPreviousVersion(int ver)
    {
        this.previousVersion = ver;
        savePreference("previousVersion", ver);
    }

    /**
     * Get the delay date.
     *
     * @return the stored delay date
     */
    public final Date getDelayDate()
    {
        // The Calendar only supplies a Date object, and its current time is overwritten at once by
        // the stored "delay" millis. With nothing stored, the default Long.MAX_VALUE yields a date
        // later than any current time.
        Date d = Calendar.getInstance(TimeZone.getDefault()).getTime();
        d.setTime(preferences.getLong("delay", Long.MAX_VALUE));
        return new Date(d.getTime());
    }

    /**
     * Stores the delay date.
     *
     * @param delayDate the date to save on the device
     */
    public final void setDelayDate(Date delayDate)
    {
        // The argument is copied, so later changes to the caller's Date do not reach the field. A
        // null argument throws NullPointerException before anything is saved. The date is stored
        // as epoch milliseconds, the same form getDelayDate reads.
        this.delayDate = new Date(delayDate.getTime());
        savePreference("delay", delayDate.getTime());
    }

    /**
     * Sets the location of the WIC in the screen
     * and marks it as set by the user
     *
     * @param newLocation the new location of the wic
     */
    public final void setWindowLocation(int newLocation)
    {
        cfgWindowLocation = newLocation;
        savePreference("cfgWindowLocation", cfgWindowLocation);
        // This flag records that the user chose the location, which separates it from the default
        // value of 1.
        savePreference("cfgWindowLocationSetByUser", true);
    }

    /**
     * Gets the last saved location of the WIC
     *
     * @return Returns the last saved location of the WIC, -1 if never saved before
     */
    public final int getWindowLastWicLocation()
    {
        return cfgWindowLastWicLocation;
    }

    public final void setWindowLastWicLocation(int newLocation)
    {
        cfgWindowLastWicLocation = newLocation;
        savePreference("cfgWindowLastWICLocation", cfgWindowLastWicLocation);
        // setAttempts sets this same flag, so the flag alone does not show which of the two
        // positions was saved.
        savePreference("cfgWindowLastLocationSetFromWIC", true);
    }

    /**
     * Last saved position of the WIC on the locked screen
     */
    public final int getAttempts()
    {
        return this.attempts;
    }

    /**
     * Saves the position of the WIC on the locked screen
     *
     * @param position position of Wic
     */
    public final void setAttempts(int position)
    {
        DiagnosticLog.debug(logTag, "saving position   position = " + position);
        // The locked-screen position lives in attempts and is saved under its own key. It is kept
        // apart from the unlocked position written by setWindowLastWicLocation.
        this.attempts = position;
        savePreference("cfgWindowLastWICLocationOnLockedScreen", this.attempts);
        savePreference("cfgWindowLastLocationSetFromWIC", true);
    }

    /**
     * Returns a flag if the Setting note Dialog should be shown to the User.
     */
    public final boolean isShowSettingsNoteDialog()
    {
        return cfgShowSettingsNoteDialog;
    }

    /**
     * Sets a flag if the Setting note Dialog must be shown to the User.
     *
     * @param dialog whether the Setting note Dialog should be shown
     */
    public final void setShowSettingsNoteDialog(boolean dialog)
    {
        cfgShowSettingsNoteDialog = dialog;
        savePreference("cfgShowSettingsNoteDialog", cfgShowSettingsNoteDialog);
    }

    /**
     * Returns a flag if the user has come back from the app settings.
     */
    public final boolean isBackFromAppSettings()
    {
        return cfgBackFromAppSettings;
    }

    /**
     * Sets a flag if the User has come back from the app settings.
     *
     * @param result whether the User has come back from the app settings
     */
    public final void setBackFromAppSettings(boolean result)
    {
        cfgBackFromAppSettings = result;
        savePreference("cfgBackFromAppSettings", cfgBackFromAppSettings);
    }

    /**
     * Returns a flag if the WIC permission should not be asked again.
     */
    public final boolean isNotAskWicPermissionAgain()
    {
        return cfgNotAskWicPermissionAgain;
    }

    /**
     * Sets a flag if the WIC permission should not be asked again.
     */
    public final void setNotAskWicPermissionAgain(boolean result)
    {
        cfgNotAskWicPermissionAgain = result;
        savePreference("cfgNotAskWicPermissionAgain", cfgNotAskWicPermissionAgain);
    }

    /**
     * Returns a flag if the WIC permission has been denied before.
     */
    public final boolean isWicPermissionDeniedBefore()
    {
        return cfgWicPermissionDeniedBefore;
    }

    /**
     * Marks the WIC permission as denied before.
     */
    public final void setWicPermissionDeniedBefore()
    {
        // With no parameter, this call can only mark the flag true, never clear it.
        cfgWicPermissionDeniedBefore = true;
        savePreference("cfgWicPermissionDeniedBefore", cfgWicPermissionDeniedBefore);
    }

    /**
     * Returns a flag if the User has accepted the opt-In.
     */
    public final boolean isOptInAccepted()
    {
        return cfgIsOptInAccepted;
    }

    /**
     * Sets a flag if the User has accepted the opt-In.
     */
    public final void setOptInAccepted(boolean result)
    {
        DiagnosticLog.debug(logTag, "cfgIsOptInAccepted = " + result);
        cfgIsOptInAccepted = result;
        savePreference("cfgIsOptInAccepted", cfgIsOptInAccepted);
    }

    /**
     * Returns a flag if the User has opted out.
     */
    public final boolean isUserOptOut()
    {
        return cfgUserOptOut;
    }

    /**
     * Sets a flag if the User has opted out.
     */
    public final void setUserOptOut(boolean result)
    {
        cfgUserOptOut = result;
        savePreference("cfgUserOptOut", cfgUserOptOut);
    }

    /**
     * Getting the GUID of the current user
     */
    public final String getCfgGuid()
    {
        return cfgGuid;
    }

    /**
     * Setting the new GUID for the user; null is ignored
     *
     * @param guid the new GUID
     */
    public final void setCfgGuid(@NonNull String guid)
    {
        // Null is skipped despite the NonNull annotation, so a null argument leaves the previous
        // GUID unchanged in memory and in storage.
        if (guid != null)
        {
            cfgGuid = guid;
            savePreference("cfgGuid", cfgGuid);
        }
    }

    public final String getCfgGuidInit()
    {
        return cfgGuidInit;
    }

    public final int getCfgCt()
    {
        return cfgCt;
    }

    public final void setCfgCt(int value)
    {
        cfgCt = value;
        savePreference("cfgCT", cfgCt);
    }

    /**
     * Widens the int field to long; values set through setCfgCtx always fit in an int.
     */
    public final long getCfgCtx()
    {
        return cfgCtx;
    }

    public final void setCfgCtx(int value)
    {
        cfgCtx = value;
        savePreference("cfgCTX", cfgCtx);
    }

    public Search getSearch()
    {
        DiagnosticLog.debug(logTag, "getSearch");
        // The null check and the assignment both happen under searchLock. Only one thread parses
        // at a time, and threads that follow see the cached object.
        synchronized (searchLock)
        {
            // Once parsed, the cached object is returned without rereading storage, so later
            // changes to the stored "search" string are not picked up. While nothing is stored or
            // parsing fails, search stays null and every call tries storage again.
            if (search == null)
            {
                try
                {
                    String jsonSearchStore = preferences.getString("search", "");
                    // A null or empty stored value means no search settings exist, so nothing is
                    // parsed and the method returns null.
                    if (jsonSearchStore != null && !jsonSearchStore.isEmpty())
                    {
                        DiagnosticLog.debug(logTag, "ServerConfig search " + jsonSearchStore);
                        JSONObject jsonServerSearch = new JSONObject(jsonSearchStore);
                        DiagnosticLog.debug(logTag, "jsonServerSearch onCreateConfig: " + jsonServerSearch);

                        search = Search.fromJson(jsonServerSearch);
                        DiagnosticLog.debug(logTag, "search getSearch(): " + Search.toJson(search));
                    }
                }
                catch (JSONException e)
                {
                    DiagnosticLog.debug(logTag, "getSearch crash");
                    e.printStackTrace();
                    // Leaves the cache empty so the next call retries parsing instead of keeping a
                    // failed result.
                    search = null;
                }
            }
        }

        // Read after the lock is released. Once set, the field is never cleared again here, so the
        // cached object is what is returned.
        return search;

    }

    /**
     * @return the start animation counter
     */
    public final int getStartAnimationCounter()
    {
        return startAnimationCounter;
    }

    /**
     * Sets the start animation counter
     *
     * @param count the new counter value
     */
    public final void setStartAnimationCounter(int count)
    {
        this.startAnimationCounter = count;
        savePreference("startAnimationCounter", startAnimationCounter);
    }

    public final int getOemCount()
    {
        return oemCount;
    }

    public final void setOemCount(int count)
    {
        this.oemCount = count;
        // oemCount is persisted under "serverBlockControl"; any code that loads it must use that
        // same key.
        savePreference("serverBlockControl", oemCount);
    }

    public final boolean isKillSwitch()
    {
        return killSwitch;
    }

    public final void setKillSwitch(boolean enabled)
    {
        this.killSwitch = enabled;
        savePreference("killSwitch", enabled);
    }

    public final boolean isShowOptInDialog()
    {
        return showOptInDialog;
    }

    public final void setShowOptInDialog(boolean bool)
    {
        this.showOptInDialog = bool;
        savePreference("showOptInDialog", showOptInDialog);
    }

    public final boolean isBannerVisible()
    {
        return bannerVisible;
    }

    public final void setBannerVisible(boolean count)
    {
        this.bannerVisible = count;
        // bannerVisible is persisted under "blockIsMuteEnabled"; any code that loads it must use
        // that same key.
        savePreference("blockIsMuteEnabled", bannerVisible);
    }

    /*
     * Keeps the client's configuration in memory and mirrors each change into a PrefsStore. Simple
     * setters assign a field and hand the same value to savePreference under a fixed key. The
     * JSON-backed objects (server address, billing info, package info, search) are turned into a
     * string when set, and the first three are parsed back from the store the first time they are
     * read. Each of those values has its own lock object, so one value's load and store steps never
     * interleave across threads, while other values' calls proceed independently. Nearly every
     * accessor also advances the two static counters cursorB and opCounter.
     */

	/**
	 * Lazily parses the stored address on the first call and caches it in cacheLoader; later calls
	 * return the cached object without touching the store until setServerAddress replaces it.
	 */
	public final CacheLoader getServerAddress() {
		synchronized (configLock) {
			if (cacheLoader == null) {
				try {
					// The key is spelled "serverAdresse"; setServerAddress writes the same
					// spelling, and both must match or stored data is no longer found.
					String serverAddress = preferences.getString("serverAdresse", "");
					// An empty string is how setServerAddress records "no address", so it is
					// treated as unset and leaves the field null.
					if (serverAddress != null && !serverAddress.isEmpty()) {
						cacheLoader = CacheLoader.fromJson(new JSONObject(serverAddress));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A value that is not valid JSON leaves the cache null, so every later call
					// reads and tries to parse the stored string again.
					cacheLoader = null;
				}
			}
		}
		// The field is read after the lock is released, so a setServerAddress on another thread in
		// between decides which object is returned.
		return cacheLoader;
	}

	public final void setServerAddress(CacheLoader loi) {
		synchronized (configLock) {
			// The cache is replaced before the store is written, so a getter waiting on configLock
			// sees the new object and never reparses the old string.
			this.cacheLoader = loi;
			if (this.cacheLoader != null) {
				savePreference("serverAdresse",
						String.valueOf(CacheLoader.toJson(loi)));
			} else {
				// Writes the same empty marker that the getter skips, so clearing the address
				// survives a reload as null.
				savePreference("serverAdresse", "");
			}
		}
	}

	private String label = "";
	private String caption = "";
	private String note = "";
	private boolean flagged = false;
	private long timestamp = 0L;
	private String reference = null;
	private String source = null;
	private boolean marked;
	private boolean selected;

	/**
	 * In-memory defaults such as this one hold until the matching setter assigns a value.
	 */
	private String numberText = "0";
	private int threshold = 10000;

	private int requestSequence = 0;

	public final boolean isShowAds() {
		int step = cursorB + 47;
		opCounter = step % 128;
		boolean value = showAds;
		return value;
	}

	public final void setShowAds(boolean param) {
		opCounter = (cursorB + 45) % 128;
		this.showAds = param;
		// Persisted under "showAds"; the in-memory field is assigned first, so isShowAds reflects
		// the change even before the store is written.
		savePreference("showAds", param);
		cursorB = (opCounter + 41) % 128;
	}

	public final String getApid() {
		cursorB = (opCounter + 51) % 128;
		String value = apid;
		int step = opCounter + 85;
		cursorB = step % 128;
		return value;
	}

	public final void setApid(String apid) {
		cursorB = (opCounter + 87) % 128;
		this.apid = apid;
		savePreference("apid", apid);
		opCounter = (cursorB + 105) % 128;
	}

	public final String getWeatherUnit() {
		int step = cursorB + 45;
		opCounter = step % 128;
		String value = weatherUnit;
		return value;
	}
	public final void setWeatherUnit(String weatherUnit) {
		int step = cursorB + 29;
		opCounter = step % 128;
		this.weatherUnit = weatherUnit;
		savePreference("weatherUnit", weatherUnit);
		step = cursorB + 45;
		opCounter = step % 128;
	}
	public final String getWeatherCache() {
		int step = cursorB + 47;
		opCounter = step % 128;
		String value = weatherCache;
		return value;
	}
	public final void setWeatherCache(String weatherCache) {
		int step = cursorB + 45;
		opCounter = step % 128;
		this.weatherCache = weatherCache;
		savePreference("weatherCache", weatherCache);
		cursorB = (opCounter + 9) % 128;
	}
	public final String getWeatherLocation() {
		int step = cursorB + 67;
		opCounter = step % 128;
		String value = weatherLocation;
		step = cursorB + 101;
		opCounter = step % 128;
		return value;
	}
	public final void setWeatherLocation(String location) {
		opCounter = (cursorB + 55) % 128;
		this.weatherLocation = location;
		savePreference("weatherLocation", location);
		int step = cursorB + 91;
		opCounter = step % 128;
	}
	public final long getWeatherCacheLast() {
		int step = opCounter + 3;
		cursorB = step % 128;
		long value = weatherCacheLast;
		step = cursorB + 31;
		opCounter = step % 128;
		return value;
	}
	public final void setWeatherCacheLast(long weatherCacheLast) {
		cursorB = (opCounter + 95) % 128;
		this.weatherCacheLast = weatherCacheLast;
		savePreference("weatherCacheLast", weatherCacheLast);
		int step = opCounter + 15;
		cursorB = step % 128;
	}
	public final long getWeatherCacheTime() {
		opCounter = (cursorB + 47) % 128;
		long value = weatherCacheTime;
		opCounter = (cursorB + 77) % 128;
		return value;
	}
	public final void setWeatherCacheTime(long weatherCacheTime) {
		int step = opCounter + 9;
		cursorB = step % 128;
		this.weatherCacheTime = weatherCacheTime;
		savePreference("weatherCacheTime", weatherCacheTime);
		opCounter = (cursorB + 117) % 128;
	}

	public final String getCallInfoCache() {
		cursorB = (opCounter + 5) % 128;
		String value = callInfoCache;
		int step = opCounter + 25;
		cursorB = step % 128;
		return value;
	}

	public final void setCallInfoCache(String callInfoCache) {
		cursorB = (opCounter + 81) % 128;
		this.callInfoCache = callInfoCache;
		savePreference("callInfoCache", callInfoCache);
		int step = cursorB + 93;
		opCounter = step % 128;
	}

	public final void setFactsCache(String factsCache) {
		int step = opCounter + 17;
		cursorB = step % 128;
		this.factsCache = factsCache;
		savePreference("factsCache", factsCache);
		opCounter = (cursorB + 93) % 128;
	}

	/**
	 * Returns the request sequence as a decimal string and always writes the current value to
	 * "rseq", changed or not.
	 */
	public final String nextSequence() {
		int step = opCounter + 55;
		cursorB = step % 128;
		// Whether the counter advances depends on the parity of opCounter + 55: opCounter 1 gives
		// step 56, which is even, so 4 becomes 5; opCounter 0 gives 55, which is odd, so 4 is
		// returned again.
		requestSequence = step % 2 != 0 ? requestSequence : requestSequence + 1;
		savePreference("rseq", requestSequence);
		return String.valueOf(requestSequence);
	}

	public final boolean isHandshakeEnabled() {
		opCounter = (cursorB + 113) % 128;
		boolean value = cfgSrvHandshakeEx;
		cursorB = (opCounter + 1) % 128;
		return value;
	}

	public final void setHandshakeEnabled(boolean enable) {
		cursorB = (opCounter + 35) % 128;
		cfgSrvHandshakeEx = enable;
		// The stored key ends in uppercase "EX" while the field ends in "Ex"; keep the key
		// spelling as is so stored values are still found.
		savePreference("cfgSrvHandshakeEX", enable);
		int step = opCounter + 97;
		cursorB = step % 128;
	}

	public final boolean isIifbEnabled() {
		int step = opCounter + 103;
		cursorB = step % 128;
		boolean value = cfgIifb;
		return value;
	}

	/**
	 * Besides storing the flag, switches DiagnosticLog's file logging to the same value when a
	 * context is supplied.
	 */
	public final void setIifbEnabled(Context context, boolean enable) {
		cursorB = (opCounter + 123) % 128;
		cfgIifb = enable;
		// With a null context the flag is still assigned and persisted; only the DiagnosticLog
		// change is skipped.
		if (context != null) {
			// getInstance is called before the static setter and its return value is not used.
			DiagnosticLog.getInstance(context);
			DiagnosticLog.setFileLoggingEnabled(enable);
		}
		savePreference("cfgIIFB", enable);
		opCounter = (cursorB + 123) % 128;
	}

	public final boolean isQwcbEnabled() {
		int step = cursorB + 121;
		opCounter = step % 128;
		boolean value = cfgQwcb;
		return value;
	}

	/**
	 * Like setIifbEnabled, but it drives DiagnosticLog.setLevelsEnabled and persists under
	 * "cfgQWCB".
	 */
	public final void setQwcbEnabled(Context context, boolean enable) {
		int step = cursorB + 101;
		opCounter = step % 128;
		cfgQwcb = enable;
		if (context != null) {
			DiagnosticLog.getInstance(context);
			DiagnosticLog.setLevelsEnabled(enable);
		}
		savePreference("cfgQWCB", enable);
		opCounter = (cursorB + 123) % 128;
	}

	public final boolean isBannerTesting() {
		cursorB = (opCounter + 101) % 128;
		boolean value = cfgBannerTesting;
		opCounter = (cursorB + 9) % 128;
		return value;
	}

	/**
	 * Takes a boxed Boolean so that null can mean "leave as is": the null check keeps the unboxing
	 * on the next lines from being reached with null.
	 */
	public final void setBannerTesting(Boolean bannerTesting) {
		opCounter = (cursorB + 71) % 128;
		if (bannerTesting != null) {
			// This counter update happens only on the non-null path; a null argument changes
			// opCounter and nothing else.
			cursorB = (opCounter + 61) % 128;
			cfgBannerTesting = bannerTesting;
			savePreference("cfgBannerTesting", bannerTesting);
		}
	}

	public final String getAppName() {
		opCounter = (cursorB + 21) % 128;
		String value = appName;
		int step = cursorB + 19;
		opCounter = step % 128;
		return value;
	}

	public final void setAppName(String appName) {
		opCounter = (cursorB + 3) % 128;
		this.appName = appName;
		savePreference("appName", appName);
		int step = opCounter + 107;
		cursorB = step % 128;
	}

	public final int getRetryTime() {
		int step = cursorB + 111;
		opCounter = step % 128;
		int value = cfgRetryTime;
		step = opCounter + 11;
		cursorB = step % 128;
		return value;
	}

	public final void setRetryTime(int retryTime) {
		cursorB = (opCounter + 107) % 128;
		cfgRetryTime = retryTime;
		savePreference("cfgRetryTime", retryTime);
		int step = cursorB + 25;
		opCounter = step % 128;
	}

	public final int getCallTime() {
		opCounter = (cursorB + 31) % 128;
		int value = calltime;
		int step = opCounter + 125;
		cursorB = step % 128;
		return value;
	}

	public final void setCallTime(int param) {
		int step = opCounter + 123;
		cursorB = step % 128;
		calltime = param;
		savePreference("calltime", param);
	}

	public final void setSleepTime(int param) {
		int step = opCounter + 49;
		cursorB = step % 128;
		cfgSleepTime = param;
		savePreference("cfgSleepTime", param);
	}

	public final int getSleepCount() {
		cursorB = (opCounter + 21) % 128;
		int value = cfgSleepCount;
		opCounter = (cursorB + 11) % 128;
		return value;
	}

	public final void setSleepCount(int param) {
		cursorB = (opCounter + 109) % 128;
		cfgSleepCount = param;
		savePreference("cfgSleepCount", param);

		int step = opCounter + 33;
		cursorB = step % 128;
	}

	public final int getRetryCount() {
		int step = opCounter + 69;
		cursorB = step % 128;
		int value = cfgRetryCount;
		opCounter = (cursorB + 29) % 128;
		return value;
	}

	public final void setRetryCount(int param) {
		int step = cursorB + 91;
		opCounter = step % 128;
		cfgRetryCount = param;
		savePreference("cfgRetryCount", param);
	}

	public final int getServerAddressesPointer() {
		int step = opCounter + 95;
		cursorB = step % 128;
		int value = serverAddressesPointer;
		return value;
	}

	public final void setServerAddressesPointer(int param) {
		int step = cursorB + 33;
		opCounter = step % 128;
		serverAddressesPointer = param;
		// Stored under "serverAdressesPointer", with the same one-'d' spelling as the address key.
		savePreference("serverAdressesPointer", serverAddressesPointer);
	}

	/**
	 * Stores search as JSON under "search", or an empty string for null, under searchLock; the
	 * field assignment and the write happen as one step for other searchLock holders.
	 */
	public final void setSearch(Search search) {
		synchronized (searchLock) {
			this.search = search;
			if (search != null) {
				savePreference("search", String.valueOf(Search.toJson(search)));
			} else {
				savePreference("search", "");
			}
		}
	}

	public final boolean isWindowLastLocationSet() {
		opCounter = (cursorB + 17) % 128;
		boolean value = cfgWindowLastLocationSetFromWic;
		int step = opCounter + 65;
		cursorB = step % 128;
		return value;
	}

	/**
	 * One-way: the flag is only ever set to true here, and the key ends in uppercase "WIC" unlike
	 * the field name.
	 */
	public final void markWindowLocationSet() {
		cursorB = (opCounter + 89) % 128;
		cfgWindowLastLocationSetFromWic = true;
		savePreference("cfgWindowLastLocationSetFromWIC", true);
		opCounter = (cursorB + 13) % 128;
	}

	/**
	 * Same lazy pattern as getServerAddress under accountLock: a missing or empty "billingInfo"
	 * entry leaves null, a JSON error prints the stack trace and leaves null, and each null result
	 * makes the next call read the store again.
	 */
	public final SkuInfo getBillingInfo() {
		synchronized (accountLock) {
			if (billingInfo == null) {
				try {
					String value = preferences.getString("billingInfo", "");
					if (value != null && !value.isEmpty()) {
						billingInfo = SkuInfo
								.fromJson(new JSONObject(value));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					billingInfo = null;
				}
			}
		}
		return billingInfo;
	}

	/**
	 * Replaces the cached object and stores its JSON, or an empty string for null, which the
	 * getter reads back as null.
	 */
	public final void setBillingInfo(SkuInfo q) {
		synchronized (accountLock) {
			this.billingInfo = q;
			if (this.billingInfo != null) {
				savePreference("billingInfo",
						String.valueOf(SkuInfo.toJson(q)));
			} else {
				savePreference("billingInfo", "");
			}
		}
	}

	@Override
	public String toString() {
		// Lists what is in the store, not the in-memory fields, so a field changed without
		// savePreference does not show up here.
		StringBuilder sb = new StringBuilder();
		sb.append("Entire client config:\n");
		// Copying into a TreeMap orders the entries by key, so the dump lists keys alphabetically
		// whatever order getAll returns.
		Map<String, ?> sortedPrefs = new TreeMap<String, Object>(preferences.getAll());
		for (Map.Entry<String, ?> entry : sortedPrefs.entrySet()) {
			opCounter = (cursorB + 57) % 128;
			// Each entry is wrapped in newlines, giving a blank line between entries; a null value
			// is appended as the text "null".
			sb.append("\n").append(entry.getKey()).append("=")
					.append(entry.getValue()).append("\n");
			opCounter = (cursorB + 3) % 128;
		}
		return sb.toString();
	}

	private BlockControl packageInfo = null;
	private Object packageInfoLock = new Object();

	private int cfgRetryTimeUnused;

	/**
	 * Lazily parses "packageInfo" under packageInfoLock, caching the result; an empty entry or
	 * invalid JSON leaves null, and a null result is retried on the next call.
	 */
	public final BlockControl getPackageInfo() {
		synchronized (packageInfoLock) {
			if (packageInfo == null) {
				try {
					String value = preferences.getString("packageInfo", "");
					if (value != null && !value.isEmpty()) {
						packageInfo = BlockControl.fromJson(
								new JSONObject(value));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					packageInfo = null;
				}
			}
		}
		return packageInfo;
	}

    /*
     * Keeps client configuration values in memory and mirrors every change into a PrefsStore through
     * savePreference, so each setter updates a field and writes one or more preference keys. The
     * JSON-backed objects and the two Setting groups are loaded lazily from the store on first
     * request, cached, and each guarded by its own lock object. Plain int, boolean and String values
     * are returned straight from their fields without rereading the store, so the stored keys matter
     * only to whatever loads them. tryStartSearch combines searchCount, lastSearch and searchThrottle
     * into a per-minute rate check. Most accessors also rewrite the static counters cursorB and
     * opCounter, which all instances share.
     */
	private EventTracker noShowList = null;
	
	/**
	 * Guards the lazy load of noShowList in getNoShowList.
	 */
	private final Object lock = new Object();
	private Object fbClickZoneLock = new Object();
	/**
	 * Guards changeList in both getChangeList and setChangeList.
	 */
	private Object callerIdLock = new Object();
	private ChangeListHelper changeList = null;
	/**
	 * Guards blockSetting, the cache behind getSettings and setSettings.
	 */
	private final Object frequencyLock = new Object();
	private Setting blockSetting = null;
	/**
	 * Guards adSetting, the cache behind getDefaultSettings and setDefaultSettings.
	 */
	private final Object adidLock = new Object();
	private Setting adSetting = null;

	private boolean stateFlag;
	private String stateText;
	private boolean auxFlag;

	/**
	 * Stores the object and its BlockControl.toJson text under "packageInfo" in one locked step. A
	 * null argument writes an empty string, which is the same "no value" marker that the lazy
	 * getters check for.
	 */
	public final void setPackageInfo(BlockControl packageInfo) {
		synchronized (packageInfoLock) {
			this.packageInfo = packageInfo;
			if (this.packageInfo != null) {
				this.savePreference("packageInfo",
						String.valueOf(BlockControl.toJson(packageInfo)));
			} else {
				this.savePreference("packageInfo", "");
			}
		}
	}

	/**
	 * Lazily restores the list from the "changeList" JSON string and loads only while the cache is
	 * null. An empty or missing value leaves it null, so every later call tries the store again.
	 * Malformed JSON prints the stack trace and also returns null. The field is read again after
	 * the lock is released, so a concurrent setChangeList can change which object is returned.
	 */
	public final ChangeListHelper getChangeList() {
		
		synchronized (callerIdLock) {
			if (changeList == null) {
				try {
					String json = preferences.getString("changeList", "");
					if (json != null && !json.isEmpty()) {
						changeList = ChangeListHelper.fromJson(new JSONObject(json));
					}					
				} catch (JSONException e) {
					e.printStackTrace();
					changeList = null;
				}
			}
		}
		return changeList;
	}
	
	/**
	 * Replaces the cache and persists it as JSON under the same lock that getChangeList uses. A
	 * null argument stores "", which getChangeList treats as no list.
	 */
	public final void setChangeList(ChangeListHelper changeList) {
		synchronized (callerIdLock) {
			this.changeList = changeList;
			if (this.changeList != null) {
				this.savePreference("changeList",
						String.valueOf(ChangeListHelper.toJson(changeList)));
			} else {
				this.savePreference("changeList", "");
			}
		}
	}
	/**
	 * Returns the in-memory value. The "SCLID" key written by setSclId is not read here.
	 */
	public final int getSclId() {
		opCounter = (cursorB + 73) % 128;
		int sclId;
		int n = opCounter % 2 == 0 ? 1 : 0;
		if (n != 1) {
			sclId = this.sclId;
		} else {
			sclId = this.sclId;
		}
		opCounter = (cursorB + 3) % 128;
		int n3 = opCounter % 2 == 0 ? 0 : 1;
		return sclId;
	}

	/**
	 * Persists under the upper-case key "SCLID", unlike the lower-case "cstid" and "sstid".
	 * Anything that reloads it must use this exact key.
	 */
	public final void setSclId(int sclId) {
		opCounter = (cursorB + 95) % 128;
		int n = opCounter % 2 == 0 ? 1 : 0;
		if (n != 0) {
			this.sclId = sclId;
			this.savePreference("SCLID", sclId);
		} else {
			this.sclId = sclId;
			this.savePreference("SCLID", sclId);
		}
	}

	/**
	 * Returns the field directly. setCstId mirrors it under "cstid".
	 */
	public final int getCstId() {
		cursorB = (opCounter + 53) % 128;
		int cstId = this.cstId;
		opCounter = (cursorB + 51) % 128;
		int n = opCounter % 2;
		return cstId;
	}

	public final void setCstId(int cstId) {
		cursorB = (opCounter + 79) % 128;
		int n = cursorB % 2;
		this.cstId = cstId;
		this.savePreference("cstid", cstId);
		cursorB = (opCounter + 77) % 128;
		int n2 = cursorB % 2 != 0 ? 1 : 0;
		if (n2 != 1) {
			return;
		}
	}

	public final int getSstId() {
		opCounter = (cursorB + 75) % 128;
		int sstId;
		int n = opCounter % 2 == 0 ? 0 : 1;
		if (n != 1) {
			sstId = this.sstId;
		} else {
			sstId = this.sstId;
		}
		cursorB = (opCounter + 115) % 128;
		int n2 = cursorB % 2 != 0 ? 91 : 10;
		if (n2 != 91) {
			return sstId;
		}
		return sstId;
	}

	public final void setSstId(int sstId) {
		cursorB = (opCounter + 13) % 128;
		int n = cursorB % 2;
		this.sstId = sstId;
		this.savePreference("sstid", sstId);
		cursorB = (opCounter + 9) % 128;
		int n2 = cursorB % 2;
	}

	/**
	 * Follows the getChangeList pattern for the "noShowList" key: the load is lazy, retried while
	 * the value is empty, and a parse error leaves the result null.
	 */
	public final EventTracker getNoShowList() {
		synchronized (lock) {
			if (noShowList == null) {
				try {
					String json = preferences.getString("noShowList", "");
					if (json != null && !json.isEmpty()) {
						noShowList = EventTracker.fromJson(new JSONObject(json));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					noShowList = null;
				}
			}
		}
		return noShowList;
	}

	
	
	/**
	 * Builds the cached Setting from eleven boolean keys, each defaulting to true when absent.
	 * With an empty store, every flag comes back true.
	 */
	public final Setting getSettings() {
		synchronized (frequencyLock) {
			if (blockSetting == null) {
				DiagnosticLog.debug("ServerConfig", "getting Settings from shared preferences..");

				boolean isWic = preferences.getBoolean("wic", true);
				boolean isWicC = preferences.getBoolean("wic_in_contacts", true);
				boolean isRC = preferences.getBoolean("redial", true);
				boolean isRCC = preferences.getBoolean("redial_in_contacts", true);
				boolean isMC = preferences.getBoolean("missed_call", true);
				boolean isMCC = preferences.getBoolean("missed_call_in_contacts", true);
				boolean isCC = preferences.getBoolean("completed_call", true);
				boolean isCCC = preferences.getBoolean("completed_call_in_contacts", true);
				boolean isSUC = preferences.getBoolean("unknown_caller", true);
				boolean isLE = preferences.getBoolean("location_enabled", true);
				boolean isTE = preferences.getBoolean("tutorials_enabled", true);

				DiagnosticLog.debug("ServerConfig", "getSetting() "
						+ "-isWic : " + isWic
						+ ", isWicC :" + isWicC
						+ ", isRC : " + isRC
						+ ", isRCC : " + isRCC
						+ ", isMC : " + isMC
						+ ", isMCC : " + isMCC
						+ ", isCC : " + isCC
						+ ", isCCC : " + isCCC
						+ ", isSUC : " + isSUC
						+ ", isLE : " + isLE
						+ ", isTE = " + isTE);

				// Built only once per instance. Later writes by setDefaultSettings to the same
				// keys do not refresh this cache.
				blockSetting = new Setting(isWic, isWicC, isRC, isRCC, isMC, isMCC, isCC, isCCC, isSUC, isLE, isTE);
			}
		}
		return blockSetting;
	}

	/**
	 * settings must be non-null, because toString runs before the lock is taken. The cache is
	 * replaced first, then each flag is written. Note that "redial" is filled from isNoAnswer.
	 */
	public final void setSettings(Setting settings, String caller) {
		DiagnosticLog.debug(logTag, "Setting from " + caller + ", as = " + settings.toString());
		synchronized (frequencyLock) {
			blockSetting = settings;
			savePreference("wic", settings.isWic());
			savePreference("wic_in_contacts", settings.isWicInContacts());
			savePreference("redial", settings.isNoAnswer());
			savePreference("redial_in_contacts", settings.isNoAnswerInContacts());
			savePreference("missed_call", settings.isMissedCall());
			savePreference("missed_call_in_contacts", settings.isMissedCallInContacts());
			savePreference("completed_call", settings.isCompletedCall());
			savePreference("completed_call_in_contacts", settings.isCompletedCallInContacts());
			savePreference("unknown_caller", settings.isUnknownCaller());
			savePreference("location_enabled", settings.isLocationEnabled());
			savePreference("tutorials_enabled", settings.isTutorialsEnabled());
		}
	}

	/**
	 * Reads the same keys as getSettings, but the first eight default to false, so an empty store
	 * yields eight false flags followed by true for unknown_caller, location_enabled and
	 * tutorials_enabled. The result is cached separately in adSetting.
	 */
	public final Setting getDefaultSettings() {
		synchronized (adidLock) {
			if (adSetting == null) {
				boolean isWic = preferences.getBoolean("wic", false);
				boolean isWicC = preferences.getBoolean("wic_in_contacts",false);
				boolean isRC = preferences.getBoolean("redial", false);
				boolean isRCC = preferences.getBoolean("redial_in_contacts", false);
				boolean isMC = preferences.getBoolean("missed_call", false);
				boolean isMCC = preferences.getBoolean("missed_call_in_contacts", false);
				boolean isCC = preferences.getBoolean("completed_call", false);
				boolean isCCC = preferences.getBoolean("completed_call_in_contacts", false);
				boolean isSUC = preferences.getBoolean("unknown_caller", true);
				boolean isLE = preferences.getBoolean("location_enabled", true);
				boolean isTE = preferences.getBoolean("tutorials_enabled", true);

				adSetting = new Setting(isWic, isWicC, isRC, isRCC, isMC, isMCC, isCC, isCCC, isSUC, isLE, isTE);
			}
		}
		return adSetting;
	}

	/**
	 * Writes the same keys as setSettings but does not update blockSetting. location_enabled and
	 * tutorials_enabled are always stored as true, while adSetting keeps the passed object, so its
	 * in-memory values for those two can differ from what was stored.
	 */
	public final void setDefaultSettings(Setting setting) {
		synchronized (adidLock) {
			adSetting = setting;
			savePreference("wic", setting.isWic());
			savePreference("wic_in_contacts", setting.isWicInContacts());
			savePreference("redial", setting.isNoAnswer());
			savePreference("redial_in_contacts", setting.isNoAnswerInContacts());
			savePreference("missed_call", setting.isMissedCall());
			savePreference("missed_call_in_contacts", setting.isMissedCallInContacts());
			savePreference("completed_call", setting.isCompletedCall());
			savePreference("completed_call_in_contacts", setting.isCompletedCallInContacts());
			savePreference("unknown_caller", setting.isUnknownCaller());
			savePreference("location_enabled", true);
			savePreference("tutorials_enabled", true);
		}
	}

	/**
	 * Returns the in-memory flag, which defaults to true. setStatsEnabled persists it under
	 * "stats_enabled".
	 */
	public final boolean getStatsEnabled() {
		boolean statsEnabled;
		cursorB = (opCounter + 65) % 128;
		int n = cursorB % 2 != 0 ? 0 : 1;
		if (n != 1) {
			statsEnabled = this.statsEnabled;
		} else {
			statsEnabled = this.statsEnabled;
		}
		return statsEnabled;
	}

	public final void setStatsEnabled(boolean statsEnabled) {
		opCounter = (cursorB + 117) % 128;
		int n = opCounter % 2;
		this.statsEnabled = statsEnabled;
		this.savePreference("stats_enabled", statsEnabled);
		cursorB = (opCounter + 109) % 128;
		int n2 = cursorB % 2;
	}

	/**
	 * Returns the current report address. setStatsUrl persists a replacement under "statsUrl".
	 */
	public final String getStatsUrl() {
		opCounter = (cursorB + 3) % 128;
		int n = opCounter % 2;
		String reportUrl = this.reportUrl;
		opCounter = (cursorB + 69) % 128;
		int n2 = opCounter % 2;
		return reportUrl;
	}

	public final void setStatsUrl(String reportUrl) {
		cursorB = (opCounter + 43) % 128;
		int n = cursorB % 2;
		this.reportUrl = reportUrl;
		this.savePreference("statsUrl", reportUrl);
		opCounter = (cursorB + 109) % 128;
		int n2 = opCounter % 2;
	}

	/**
	 * Both paths store the field and persist it under "bypassActionRec".
	 */
	public final void setBypassActionRec(boolean bypassActionRec) {
		cursorB = (opCounter + 73) % 128;
		int n = cursorB % 2 != 0 ? 86 : 58;
		if (n != 86) {
			this.bypassActionRec = bypassActionRec;
			this.savePreference("bypassActionRec", bypassActionRec);
		} else {
			this.bypassActionRec = bypassActionRec;
			this.savePreference("bypassActionRec", bypassActionRec);
		}
	}

	public final boolean getBypassActionRec() {
		cursorB = (opCounter + 57) % 128;
		int n = cursorB % 2;
		boolean bypassActionRec = this.bypassActionRec;
		cursorB = (opCounter + 49) % 128;
		int n2 = cursorB % 2 != 0 ? 13 : 75;
		return bypassActionRec;
	}

	// resolves the package name through reflection and stores it
	public final void loadPackageName(final Context context) {
		// The class name and the method name are both produced at runtime by decryptString from
		// keyBytes and instanceCounter. The method is then invoked with no arguments on the given
		// context.
		try {
			opCounter = (cursorB + 47) % 128;
			final int n = opCounter % 2;
			Object packageName;
			try {
				final byte b = keyBytes[38];
				final Class<?> targetClass = Class.forName(decodeString(b, b, (byte) (b + 1)));
				final byte b2 = (byte) (instanceCounter & 7);
				packageName = targetClass.getMethod(decodeString(b2, b2, keyBytes[38]), new Class[0]).invoke(context, new Object[0]);
			}
			catch (Throwable t) {
				// Reflection wraps an exception thrown by the invoked method in
				// InvocationTargetException. Rethrowing its cause surfaces the method's own
				// exception, and an exception without a cause is rethrown unchanged.
				final Throwable cause = t.getCause();
				if (cause != null) {
					throw cause;
				}
				throw t;
			}
			// The reflective result is passed on as an Object, without a cast, to be stored under
			// "packageName".
			this.savePreference("packageName", packageName);
			opCounter = opCounter;
			cursorB = (opCounter + 49) % 128;
			int n3 = cursorB % 2;
		} catch (Throwable undeclared) {
			// Any Throwable, checked or not, leaves through rethrowUnchecked. Writing this as a
			// throw lets the compiler treat the path as ending the method, so no checked exception
			// has to be declared.
			throw rethrow(undeclared);
		}
	}

	/**
	 * Returns the in-memory count. setTooltipCounter persists it under "tooltipCounter".
	 */
	public final int getTooltipCounter() {

		cursorB = (opCounter + 119) % 128;
		int n = cursorB % 2;
		int tooltipCounter = this.tooltipCounter;

		cursorB = (opCounter + 115) % 128;
		int n2 = cursorB % 2 != 0 ? 58 : 97;
		if (n2 != 58) {
			return tooltipCounter;
		}
		return tooltipCounter;
	}

	public final void setTooltipCounter(int tooltipCounter) {

		opCounter = (cursorB + 45) % 128;
		int n = opCounter % 2 == 0 ? 68 : 73;
		if (n != 68) {
			this.tooltipCounter = tooltipCounter;
			this.savePreference("tooltipCounter", tooltipCounter);
		} else {
			this.tooltipCounter = tooltipCounter;
			this.savePreference("tooltipCounter", tooltipCounter);
		}
	}

	/**
	 * Returns the in-memory value. setCurrentTooltipCount persists it under "currentTooltipCount".
	 */
	public final int getCurrentTooltipCount() {

		cursorB = (opCounter + 31) % 128;
		int n = cursorB % 2;
		int currentTooltipCount = this.currentTooltipCount;

		opCounter = (cursorB + 39) % 128;
		int n2 = opCounter % 2 == 0 ? 51 : 92;
		if (n2 != 51) {
			return currentTooltipCount;
		}
		return currentTooltipCount;
	}

	public final void setCurrentTooltipCount(int currentTooltipCount) {
		cursorB = (opCounter + 47) % 128;
		int n = cursorB % 2 != 0 ? 30 : 16;
		if (n != 16) {
			this.currentTooltipCount = currentTooltipCount;
			this.savePreference("currentTooltipCount", currentTooltipCount);
		} else {
			this.currentTooltipCount = currentTooltipCount;
			this.savePreference("currentTooltipCount", currentTooltipCount);
		}
		opCounter = (cursorB + 9) % 128;
		int n4 = opCounter % 2;
	}



	/**
	 * Returns the field, which defaults to 0. setFbClickZone persists it under "fbClickZone"
	 * without taking fbClickZoneLock.
	 */
	public final int getFbClickZone() {
		opCounter = (cursorB + 109) % 128;
		int n = opCounter % 2 == 0 ? 0 : 1;
		int fbClickZone;
		if (n != 0) {
			fbClickZone = this.fbClickZone;
		} else {
			fbClickZone = this.fbClickZone;
		}
		cursorB = (opCounter + 63) % 128;
		int n3 = cursorB % 2;
		return fbClickZone;
	}

	/**
	 * Layout of the Facebook native ad (FacebookCdoNativeAd.initViews, 0 to 4), read from the
	 * preference "nativeViewSettings"; 0 while none is stored.
	 */
	public final int getNativeViewSettings() {
		return preferences.getInt("nativeViewSettings", 0);
	}

	public final void setFbClickZone(int fbClickZone) {
		opCounter = (cursorB + 29) % 128;
		int n = opCounter % 2;
		this.fbClickZone = fbClickZone;
		this.savePreference("fbClickZone", fbClickZone);
		opCounter = (cursorB + 9) % 128;
		int n2 = opCounter % 2;
	}

	/**
	 * Returns the field, which defaults to 0. setInfoCardDisplay persists it under
	 * "infoCardDisplay".
	 */
	public final int getInfoCardDisplay() {
		cursorB = (opCounter + 67) % 128;
		int n = cursorB % 2;
		int infoCardDisplay = this.infoCardDisplay;
		opCounter = (cursorB + 27) % 128;
		int n2 = opCounter % 2;
		return infoCardDisplay;
	}

	public final void setInfoCardDisplay(int infoCardDisplay) {
		cursorB = (opCounter + 47) % 128;
		int n = cursorB % 2;
		this.infoCardDisplay = infoCardDisplay;
		this.savePreference("infoCardDisplay", infoCardDisplay);
		opCounter = (cursorB + 105) % 128;
		int n2 = opCounter % 2;
	}

	public final int getSearchThrottle() {
		opCounter = (cursorB + 115) % 128;
		int n = opCounter % 2;
		int searchThrottle = this.searchThrottle;
		cursorB = (opCounter + 61) % 128;
		int n3 = cursorB % 2 != 0 ? 42 : 3;
		if (n3 != 3) {
			return searchThrottle;
		}
		return searchThrottle;
	}

	/**
	 * Both paths store the limit and persist it under "searchThrottle".
	 */
	public final void setSearchThrottle(int searchThrottle) {
		cursorB = (opCounter + 51) % 128;
		int n = cursorB % 2;
		int n2 = n != 0 ? 69 : 87;
		if (n2 == 69) {
			this.searchThrottle = searchThrottle;
			this.savePreference("searchThrottle", searchThrottle);
		} else {
			this.searchThrottle = searchThrottle;
			this.savePreference("searchThrottle", searchThrottle);
		}
	}

	/**
	 * Epoch milliseconds of the last accepted search. It starts at 0, so the first call sees a
	 * huge gap and resets the count.
	 */
	private long lastSearch = 0;
	private int searchCount = 0;

	/**
	 * Windowed rate check measured from the last accepted search, not from the first one in the
	 * window. It takes no lock. Example with a throttle of 4: searches at 0, 10, 20 and 30 s are
	 * accepted, and one at 40 s is refused, since dt is 10000, not over 60000, and the count of 4
	 * is not below 4.
	 */
	public final boolean tryStartSearch() {
		long now = System.currentTimeMillis();
		long dt = now - lastSearch;
		DiagnosticLog.debug(logTag, "Settings searchCount=" + searchCount);
		// The count resets only after more than a minute without an accepted search. In the
		// example above, the next search can pass once the time exceeds 90 s.
		if (dt > 60000) {
			searchCount = 0;
			this.savePreference("searchCount", searchCount);
			DiagnosticLog.debug(logTag, "Resetting searchCount=" + searchCount);
		}
		if (searchCount < searchThrottle) {
			// Pre-increment, so the stored count already includes this search. A refused call
			// changes neither the count nor lastSearch.
			this.savePreference("searchCount", ++searchCount);
			lastSearch = now;
			this.savePreference("lastSearch", now);
			opCounter = (cursorB + 3) % 128;
			return true;
		}
		// Remaining milliseconds in the window; in the example, 60000 - 10000 = 50000. It can be
		// zero or negative only when the count was just reset and the throttle is 0 or less, and
		// it is then logged as is.
		long dt2 = 60000 - dt;
		if (dt2 > 0) {
			opCounter = (cursorB + 39) % 128;
			dt2 = opCounter % 2 == 0 ? dt2 & 1000 : dt2 / 1000;
		}
		DiagnosticLog.info(logTag, "Time until next possible search: " + dt2 + " sec");
		return false;
	}

	/**
	 * Returns the field, which defaults to an empty string.
	 */
	public final String getTargetingPriority() {
		opCounter = (cursorB + 59) % 128;
		int n = opCounter % 2 == 0 ? 0 : 1;
		String targetingPriority;
		if (n != 1) {
			targetingPriority = this.targetingPriority;
		} else {
			targetingPriority = this.targetingPriority;
		}
		cursorB = (opCounter + 51) % 128;
		int n3 = cursorB % 2 == 0 ? 1 : 0;
		if (n3 != 1) {
			return targetingPriority;
		}
		return targetingPriority;
	}

	public final void setTargetingPriority(String targetingPriority) {
		opCounter = (cursorB + 99) % 128;
		int n = opCounter % 2;
		this.targetingPriority = targetingPriority;
		// The key is spelled "targetingPriotrity", and any reader must match that spelling
		// exactly.
		this.savePreference("targetingPriotrity", targetingPriority);
		opCounter = (cursorB + 37) % 128;
		int n2 = opCounter % 2;
	}

	/**
	 * Returns the field, which defaults to 1000. setMaxUiDelay persists it under "maxUiDelay".
	 */
	public final int getMaxUiDelay() {
		cursorB = (opCounter + 43) % 128;
		int n = cursorB % 2;
		int maxUiDelay = this.maxUiDelay;
		opCounter = (cursorB + 57) % 128;
		int n2 = opCounter % 2;
		return maxUiDelay;
	}

	public final void setMaxUiDelay(int maxUiDelay) {
		cursorB = (opCounter + 103) % 128;
		int n = cursorB % 2;
		this.maxUiDelay = maxUiDelay;
		this.savePreference("maxUiDelay", maxUiDelay);
		opCounter = (cursorB + 111) % 128;
		int n2 = opCounter % 2 == 0 ? 32 : 83;
	}

	/**
	 * Returns the field, which defaults to 5. setCommunicationRetryCount persists it under
	 * "communicationRetryCount".
	 */
	public final int getCommunicationRetryCount() {
		opCounter = (cursorB + 49) % 128;
		int n = opCounter % 2;
		int communicationRetryCount = this.communicationRetryCount;
		cursorB = (opCounter + 109) % 128;
		int n3 = cursorB % 2 != 0 ? 76 : 23;
		if (n3 != 76) {
			return communicationRetryCount;
		}
		return communicationRetryCount;
	}

	public final void setCommunicationRetryCount(int communicationRetryCount) {
		cursorB = (opCounter + 109) % 128;
		int n = cursorB % 2;
		this.communicationRetryCount = communicationRetryCount;
		this.savePreference("communicationRetryCount", communicationRetryCount);
		opCounter = (cursorB + 47) % 128;
		int n2 = opCounter % 2;
	}

	/**
	 * Returns the field, which defaults to false. setInline persists it under "inline".
	 */
	public final boolean getInline() {
		cursorB = (opCounter + 97) % 128;
		int n = cursorB % 2;
		boolean inline = this.inline;
		cursorB = (opCounter + 117) % 128;
		int n3 = cursorB % 2 != 0 ? 1 : 0;
		if (n3 == 0) {
			return inline;
		}
		return inline;
	}

	public final void setInline(boolean inline) {
		cursorB = (opCounter + 59) % 128;
		int n = cursorB % 2 != 0 ? 0 : 1;
		if (n != 0) {
			this.inline = inline;
			this.savePreference("inline", inline);
		} else {
			this.inline = inline;
			this.savePreference("inline", inline);
		}
		cursorB = (opCounter + 49) % 128;
		n = cursorB % 2;
	}

    /*
     * Keeps a set of client settings as instance fields and mirrors each setter's value into Android
     * SharedPreferences through savePreference, so getters read only the in-memory field while setters
     * first assign the field and then persist it under a fixed key. Preference keys often differ from
     * field names, such as "accountID", "adidString" or "blockTimeString", so code reading the stored
     * values must use these exact keys. Every accessor also steps the two static counters opCounter
     * and cursorB, which all instances share. A failed or skipped write leaves the field changed in
     * memory but the stored value unchanged.
     */
	private boolean frequencyCleared = false;
	private final Object blockSettingLock = new Object();
	private final Object adSettingLock = new Object();
	private boolean manualSearch;
	private int enableCache;
	private String callerIdCreatedTime;
	private long lastTimestamp;
	private int counter;
	private int loadType;
	private boolean callerIdLogEnabled;
	private boolean refreshed;
	private boolean blockWillWaitForSms;
	private boolean blockDoNotMoveSmsToInbox;
	private boolean contactImage;
	private boolean hasShare;

	/**
	 * Reads only the field, so the result reflects calls made on this instance and not a value
	 * stored in preferences.
	 */
	public final boolean isNewXmlLoaded() {
		// Counter trace: with opCounter at 60, i becomes 137 and cursorB becomes 137 % 128 = 9.
		int i = opCounter + 77;
		cursorB = i % 128;
		boolean z;
		if ((i % 2 == 0 ? 24 : 12) != 24) {
			z = newXmlLoaded;
		} else {
			z = newXmlLoaded;
		}
		return z;
	}

	/**
	 * One-way switch: sets the flag to true and persists it under "newXmlLoaded". No method in
	 * this class sets it back to false.
	 */
	public final void markNewXmlLoaded() {
		int i = cursorB + 121;
		opCounter = i % 128;
		int i1 = i % 2;
		newXmlLoaded = true;
		savePreference("newXmlLoaded", Boolean.TRUE);
		int i2 = cursorB + 99;
		opCounter = i2 % 128;
		int i3 = i2 % 2;
	}

	public final boolean isHasShare() {
		int i = opCounter + 95;
		cursorB = i % 128;
		boolean hasShare;
		if ((i % 2 == 0 ? 61 : 17) != 17) {
			hasShare = this.hasShare;
		} else {
			hasShare = this.hasShare;
		}
		int i1 = cursorB + 125;
		opCounter = i1 % 128;
		if ((i1 % 2 != 0 ? 0 : 1) != 0) {
			return hasShare;
		}
		return hasShare;
	}

	/**
	 * Persists under the all-lowercase key "hasshare", which must match any code that reads the
	 * stored flag.
	 */
	public final void setHasShare(boolean hasShare) {
		int i = cursorB + 75;
		opCounter = i % 128;
		if ((i % 2 != 0 ? 89 : 59) != 59) {
			this.hasShare = hasShare;
			savePreference("hasshare", Boolean.valueOf(hasShare));
		} else {
			this.hasShare = hasShare;
			savePreference("hasshare", Boolean.valueOf(hasShare));
		}
	}

	/**
	 * Returns the in-memory flag. Only markSharedMoved assigns it in this class.
	 */
	public final boolean isSharedMoved() {
		int i = opCounter + 105;
		cursorB = i % 128;
		int i1 = i % 2;
		boolean z = sharedMoved;
		int i2 = opCounter + 61;
		cursorB = i2 % 128;
		int i3 = i2 % 2;
		return z;
	}

	/**
	 * Sets sharedMoved to true and persists it under "sharedMoved".
	 */
	public final void markSharedMoved() {
		int i = opCounter + 35;
		cursorB = i % 128;
		sharedMoved = true;
		savePreference("sharedMoved", Boolean.valueOf(sharedMoved));
		int i1 = opCounter + 63;
		cursorB = i1 % 128;
		if ((i1 % 2 == 0 ? 46 : 21) != 46) {
			return;
		}
		try {
			return;
		} catch (Throwable e) {
			throw e;
		}
	}

	public final boolean isContactImage() {
		int i = opCounter + 1;
		cursorB = i % 128;
		boolean contactImage;
		if ((i % 2 == 0 ? 32 : 20) != 32) {
			contactImage = this.contactImage;
		} else {
			contactImage = this.contactImage;
		}
		return contactImage;
	}

	/**
	 * Assigns the field before persisting it under the lowercase key "contactimage".
	 */
	public final void setContactImage(boolean contactImage) {
		int i = cursorB + 93;
		opCounter = i % 128;
		int i1 = i % 2;
		this.contactImage = contactImage;
		savePreference("contactimage", Boolean.valueOf(contactImage));
		int i2 = opCounter + 117;
		cursorB = i2 % 128;
		if ((i2 % 2 == 0 ? 0 : 1) != 0) {
			return;
		}
		try {
			return;
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Sets the flag to true and stores it under "wicBlockPressed". No getter or reset for it
	 * exists in this class.
	 */
	public final void markWicBlockPressed() {
		int i = opCounter + 11;
		cursorB = i % 128;
		int i1 = i % 2;
		wicBlockPressed = true;
		savePreference("wicBlockPressed", Boolean.TRUE);
		int i2 = opCounter + 99;
		cursorB = i2 % 128;
		if ((i2 % 2 == 0 ? 66 : 54) != 66) {
			return;
		}
		try {
			return;
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Returns wicDisplayTime rather than a separate field. The value is 30 unless the field has
	 * been changed elsewhere in this class's instance.
	 */
	public final int getPollInterval() {
		int i = opCounter + 41;
		cursorB = i % 128;
		int wicDisplayTime;
		if ((i % 2 == 0 ? 1 : 0) != 0) {
			wicDisplayTime = this.wicDisplayTime;
		} else {
			wicDisplayTime = this.wicDisplayTime;
		}
		return wicDisplayTime;
	}

	/**
	 * Returns the in-memory id, which is an empty string until setAccountId runs.
	 */
	public final String getAccountId() {
		int i = opCounter + 55;
		cursorB = i % 128;
		int i1 = i % 2;
		int i2 = 0;
		String accountId;
		if ((i1 == 0 ? 0 : 1) != 1) {
			accountId = this.accountId;
		} else {
			accountId = this.accountId;
		}
		int i3 = cursorB + 9;
		opCounter = i3 % 128;
		if ((i3 % 2 != 0 ? 1 : i2) != 0) {
			return accountId;
		}
		return accountId;
	}

	/**
	 * Stores under "accountID". A null id is assigned to the field, but savePreference writes
	 * nothing for null, so the previously stored id stays on disk.
	 */
	public final void setAccountId(String accountId) {
		int i = opCounter + 89;
		cursorB = i % 128;
		int i1 = i % 2;
		this.accountId = accountId;
		savePreference("accountID", accountId);
		int i2 = opCounter + 107;
		cursorB = i2 % 128;
		int i3 = i2 % 2;
	}

	// Writes one value to the preferences; failures are ignored.
	private void savePreference(String key, Object value) {
		// The try block covers edit() as well as the puts, so a null preferences store is
		// swallowed in the same way as a write failure.
		try {
			SharedPreferences.Editor editor = preferences.edit();
			// Dispatch is by boxed runtime type. A null value, or a type other than Integer,
			// String, Boolean, Long or Float, matches no branch and puts nothing.
			if (value instanceof Integer) {
				editor.putInt(key, ((Integer) value).intValue());
			} else if (value instanceof String) {
				editor.putString(key, (String) value);
			} else if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
				int i = cursorB + 37;
				opCounter = i % 128;
				int i1 = i % 2;
			} else if (value instanceof Long) {
				editor.putLong(key, ((Long) value).longValue());
			} else if (value instanceof Float) {
				int i = opCounter + 61;
				cursorB = i % 128;
				int i1 = i % 2;
				editor.putFloat(key, ((Float) value).floatValue());
			}
			// commit() writes synchronously on the calling thread, and its boolean result is
			// ignored. It still runs when no branch put anything, in which case no stored key
			// changes.
			editor.commit();
		} catch (Exception e) {
			// The caller has already assigned its field, so after a failure memory and storage
			// disagree until the next successful write.
			return;
		}
	}

	/**
	 * Returns the in-memory flag, which is false until setAdPrioManagerEnabled is called.
	 */
	public final boolean isAdPrioManagerEnabled() {
		int i = opCounter + 69;
		cursorB = i % 128;
		int i1 = i % 2;
		boolean adPrioManagerEnabled = this.adPrioManagerEnabled;
		int i2 = cursorB + 3;
		opCounter = i2 % 128;
		int i3 = i2 % 2;
		return adPrioManagerEnabled;
	}

	/**
	 * Assigns the field before persisting it under "adPrioManagerEnabled".
	 */
	public final void setAdPrioManagerEnabled(boolean adPrioManagerEnabled) {
		int i = cursorB + 97;
		opCounter = i % 128;
		int i1 = i % 2;
		this.adPrioManagerEnabled = adPrioManagerEnabled;
		savePreference("adPrioManagerEnabled", Boolean.valueOf(adPrioManagerEnabled));
		int i2 = opCounter + 71;
		cursorB = i2 % 128;
		if ((i2 % 2 == 0 ? 0 : 1) != 0) {
			return;
		}
		try {
			return;
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Returns the field only, which starts false.
	 */
	public final boolean isP3Enabled() {
		int i = cursorB + 23;
		opCounter = i % 128;
		int i1 = i % 2;
		boolean z = p3Enabled;
		int i2 = cursorB + 61;
		opCounter = i2 % 128;
		if ((i2 % 2 != 0 ? 0 : 1) != 1) {
			return z;
		}
		return z;
	}

	/**
	 * Persists the new value under "p3Enabled" after updating the field.
	 */
	public final void setP3Enabled(boolean z) {
		int i = cursorB + 75;
		opCounter = i % 128;
		int i1 = i % 2;
		p3Enabled = z;
		savePreference("p3Enabled", Boolean.valueOf(z));
		int i2 = cursorB + 109;
		opCounter = i2 % 128;
		if ((i2 % 2 != 0 ? 1 : 0) != 0) {
			try {
				return;
			} catch (Throwable e) {
				throw e;
			}
		}
	}

	/**
	 * Returns the in-memory flag, which starts false.
	 */
	public final boolean isMarsMediaEnabled() {
		int i = cursorB + 95;
		opCounter = i % 128;
		int i1 = i % 2;
		boolean marsMediaEnabled = this.marsMediaEnabled;
		int i2 = cursorB + 27;
		opCounter = i2 % 128;
		int i3 = i2 % 2;
		return marsMediaEnabled;
	}

	/**
	 * Both branches assign the field and persist it under the same key, so the stored result does
	 * not depend on the counter parity.
	 */
	public final void setMarsMediaEnabled(boolean marsMediaEnabled) {
		int i = cursorB + 87;
		opCounter = i % 128;
		if ((i % 2 != 0 ? 26 : 33) != 26) {
			this.marsMediaEnabled = marsMediaEnabled;
			savePreference("marsMediaEnabled", Boolean.valueOf(marsMediaEnabled));
		} else {
			this.marsMediaEnabled = marsMediaEnabled;
			savePreference("marsMediaEnabled", Boolean.valueOf(marsMediaEnabled));
		}
	}

	/**
	 * Both branches store the flag under "manualSearch" after assigning it.
	 */
	public final void setManualSearch(boolean z) {
		int i = opCounter + 49;
		cursorB = i % 128;
		if ((i % 2 == 0 ? 1 : 0) != 0) {
			manualSearch = z;
			savePreference("manualSearch", Boolean.valueOf(z));
		} else {
			manualSearch = z;
			savePreference("manualSearch", Boolean.valueOf(z));
		}
	}

	/**
	 * Reads the field only, so it does not see a value that was persisted but never set on this
	 * instance.
	 */
	public final boolean isManualSearch() {
		int i = opCounter + 111;
		cursorB = i % 128;
		int i1 = i % 2;
		boolean z = manualSearch;
		int i2 = cursorB + 79;
		opCounter = i2 % 128;
		int i3 = i2 % 2;
		return z;
	}

	/**
	 * Converts the stored value by multiplying it by 1000, and falls back to a fixed default when
	 * nothing has been set.
	 */
	public final long getDebugAdTimeout() {
		// Zero selects the default: a stored 0 returns 3600000, which is the same result a stored
		// 3600 would give.
		if ((debugAdTimeout == 0L ? 74 : 11) != 11) {
			int i = cursorB + 35;
			opCounter = i % 128;
			int i1 = i % 2;
			int i2 = opCounter + 3;
			cursorB = i2 % 128;
			int i3 = i2 % 2;
			return 3600000L;
		}
		// Example: a stored 5 returns 5000. Values above Long.MAX_VALUE / 1000 wrap around when
		// multiplied, and negative values pass through scaled.
		return debugAdTimeout * 1000L;
	}

	/**
	 * Stores the raw argument both in the field and under "debugAdTimeout". Scaling happens only
	 * when the value is read back.
	 */
	public final void setDebugAdTimeout(long l) {
		int i = cursorB + 93;
		opCounter = i % 128;
		if ((i % 2 != 0 ? 0 : 1) != 1) {
			debugAdTimeout = l;
			savePreference("debugAdTimeout", Long.valueOf(l));
		} else {
			debugAdTimeout = l;
			savePreference("debugAdTimeout", Long.valueOf(l));
		}
	}

	/**
	 * Returns the field as set by setLoadType, which is 0 by default.
	 */
	public final int getLoadType() {
		int i = cursorB + 71;
		opCounter = i % 128;
		int loadType;
		if ((i % 2 != 0 ? 1 : 0) != 1) {
			loadType = this.loadType;
		} else {
			loadType = this.loadType;
		}
		return loadType;
	}

	/**
	 * Persists the int under "loadType". No range check is applied to the value.
	 */
	public final void setLoadType(int loadType) {
		int i = opCounter + 29;
		cursorB = i % 128;
		int i1 = i % 2;
		this.loadType = loadType;
		savePreference("loadType", Integer.valueOf(loadType));
		int i2 = cursorB + 105;
		opCounter = i2 % 128;
		if ((i2 % 2 != 0 ? 1 : 0) != 1) {
			return;
		}
		try {
			return;
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Returns null until setCallerIdCreatedTime is called on this instance.
	 */
	public final String getCallerIdCreatedTime() {
		int i = cursorB + 43;
		opCounter = i % 128;
		String s;
		if ((i % 2 != 0 ? 97 : 43) != 97) {
			s = callerIdCreatedTime;
		} else {
			s = callerIdCreatedTime;
		}
		int i1 = opCounter + 119;
		cursorB = i1 % 128;
		int i2 = i1 % 2;
		return s;
	}

	/**
	 * The time is kept as a string. A null value clears the field but leaves the stored copy
	 * untouched.
	 */
	public final void setCallerIdCreatedTime(String s) {
		int i = cursorB + 47;
		opCounter = i % 128;
		if ((i % 2 != 0 ? 44 : 40) != 44) {
			callerIdCreatedTime = s;
			savePreference("callerIdCreatedTime", s);
		} else {
			callerIdCreatedTime = s;
			savePreference("callerIdCreatedTime", s);
		}
	}

	/**
	 * Returns the in-memory string, which is null until it is set.
	 */
	public final String getActiveSubs() {
		int i = opCounter + 79;
		cursorB = i % 128;
		String s;
		if ((i % 2 == 0 ? 0 : 1) != 0) {
			s = activeSubs;
		} else {
			s = activeSubs;
		}
		return s;
	}

	/**
	 * Persists under "activeSubs". A null value skips the write but still nulls the field.
	 */
	public final void setActiveSubs(String s) {
		int i = opCounter + 37;
		cursorB = i % 128;
		int i1 = i % 2;
		activeSubs = s;
		savePreference("activeSubs", s);
		int i2 = opCounter + 91;
		cursorB = i2 % 128;
		if ((i2 % 2 == 0 ? 39 : 34) != 39) {
			return;
		}
		try {
			return;
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Returns the field as last assigned by setOwnedItems.
	 */
	public final String getOwnedItems() {
		int i = cursorB + 51;
		opCounter = i % 128;
		String s;
		if ((i % 2 != 0 ? 97 : 42) != 97) {
			s = ownedItems;
		} else {
			s = ownedItems;
		}
		return s;
	}

	/**
	 * Stores the string under "ownedItems" after assigning the field.
	 */
	public final void setOwnedItems(String s) {
		int i = opCounter + 125;
		cursorB = i % 128;
		if ((i % 2 == 0 ? 19 : 37) != 19) {
			ownedItems = s;
			savePreference("ownedItems", s);
		} else {
			ownedItems = s;
			savePreference("ownedItems", s);
		}
	}

	/**
	 * Returns skuId, which this class never assigns, so the result is null unless the field is set
	 * outside the methods here.
	 */
	public final String getExtraData() {
		int i = cursorB + 99;
		opCounter = i % 128;
		int i1 = i % 2;
		String skuId = this.skuId;
		int i2 = opCounter + 65;
		cursorB = i2 % 128;
		int i3 = i2 % 2;
		return skuId;
	}

	public final String getLogLevelString() {
		int i = opCounter + 29;
		cursorB = i % 128;
		String s;
		if ((i % 2 == 0 ? 0 : 1) != 0) {
			s = logLevelString;
		} else {
			s = logLevelString;
		}
		return s;
	}

	/**
	 * Persists the field right after assigning it, so the stored string always equals the
	 * argument, and null again skips the write.
	 */
	public final void setLogLevelString(String s) {
		int i = opCounter + 59;
		cursorB = i % 128;
		if ((i % 2 != 0 ? 61 : 2) != 61) {
			logLevelString = s;
			savePreference("logLevelString", logLevelString);
		} else {
			logLevelString = s;
			savePreference("logLevelString", logLevelString);
		}
	}

	/**
	 * May return null, which is the field's initial value.
	 */
	public final String getAdid() {
		int i = opCounter + 83;
		cursorB = i % 128;
		String adid;
		if ((i % 2 == 0 ? 1 : 0) != 0) {
			adid = this.adid;
		} else {
			adid = this.adid;
		}
		return adid;
	}

	/**
	 * Persists under "adidString". Because the field is written first, the stored value equals the
	 * argument.
	 */
	public final void setAdid(String adid) {
		int i = cursorB + 61;
		opCounter = i % 128;
		if ((i % 2 != 0 ? 1 : 0) != 1) {
			this.adid = adid;
			savePreference("adidString", this.adid);
		} else {
			this.adid = adid;
			savePreference("adidString", this.adid);
		}
		int i1 = opCounter + 51;
		cursorB = i1 % 128;
		int i2 = i1 % 2;
	}

	/**
	 * Returns the in-memory int, which is 0 by default.
	 */
	public final int getFrequencyRange() {
		int i = cursorB + 119;
		opCounter = i % 128;
		int i1 = i % 2;
		int i2 = frequencyRange;
		int i3 = cursorB + 31;
		opCounter = i3 % 128;
		if ((i3 % 2 != 0 ? 89 : 94) != 94) {
			return i2;
		}
		return i2;
	}

	/**
	 * Stores the int under "frequencyRangeString". The key name does not change the stored type.
	 */
	public final void setFrequencyRange(int i) {
		int i1 = cursorB + 63;
		opCounter = i1 % 128;
		int i2 = i1 % 2;
		frequencyRange = i;
		savePreference("frequencyRangeString", Integer.valueOf(frequencyRange));
		int i3 = opCounter + 27;
		cursorB = i3 % 128;
		int i4 = i3 % 2;
	}

	/**
	 * Returns 1000 unless setBlockTime has changed the field.
	 */
	public final int getBlockTime() {
		int i = cursorB + 13;
		opCounter = i % 128;
		int blockTime;
		if ((i % 2 != 0 ? 63 : 95) != 95) {
			blockTime = this.blockTime;
		} else {
			blockTime = this.blockTime;
		}
		return blockTime;
	}

	/**
	 * Persists as an int under "blockTimeString", reading back the field it has just assigned.
	 */
	public final void setBlockTime(int blockTime) {
		int i = cursorB + 37;
		opCounter = i % 128;
		int i1 = i % 2;
		this.blockTime = blockTime;
		savePreference("blockTimeString", Integer.valueOf(this.blockTime));
		int i2 = opCounter + 93;
		cursorB = i2 % 128;
		int i3 = i2 % 2;
	}

	/**
	 * Returns true by default, the field's initializer.
	 */
	public final boolean isNativeAction() {
		int i = cursorB + 25;
		opCounter = i % 128;
		boolean nativeAction;
		if ((i % 2 != 0 ? 1 : 0) != 1) {
			nativeAction = this.nativeAction;
		} else {
			nativeAction = this.nativeAction;
		}
		int i1 = opCounter + 41;
		cursorB = i1 % 128;
		if ((i1 % 2 == 0 ? 72 : 55) != 72) {
			return nativeAction;
		}
		return nativeAction;
	}

	/**
	 * Both branches store the Boolean under "nativeActionString" after assigning the field.
	 */
	public final void setNativeAction(boolean nativeAction) {
		int i = opCounter + 89;
		cursorB = i % 128;
		if ((i % 2 == 0 ? 1 : 0) != 1) {
			this.nativeAction = nativeAction;
			savePreference("nativeActionString", Boolean.valueOf(this.nativeAction));
		} else {
			this.nativeAction = nativeAction;
			savePreference("nativeActionString", Boolean.valueOf(this.nativeAction));
		}
	}

	/**
	 * Returns false unless setReviewDialog has changed the field.
	 */
	public final boolean isReviewDialog() {
		int i = opCounter + 33;
		cursorB = i % 128;
		int i1 = i % 2 == 0 ? 8 : 74;
		int i2 = 0;
		boolean reviewDialog;
		if (i1 != 74) {
			reviewDialog = this.reviewDialog;
		} else {
			reviewDialog = this.reviewDialog;
		}
		int i3 = opCounter + 37;
		cursorB = i3 % 128;
		if ((i3 % 2 == 0 ? 1 : i2) != 1) {
			return reviewDialog;
		}
		return reviewDialog;
	}

	/**
	 * Stores the flag as a Boolean under "reviewDialogString".
	 */
	public final void setReviewDialog(boolean reviewDialog) {
		int i = cursorB + 117;
		opCounter = i % 128;
		int i1 = i % 2;
		this.reviewDialog = reviewDialog;
		savePreference("reviewDialogString", Boolean.valueOf(this.reviewDialog));
		int i2 = cursorB + 85;
		opCounter = i2 % 128;
		int i3 = i2 % 2;
	}

	/**
	 * Returns an int rather than a boolean, so callers compare it against numeric values, and it
	 * starts at 0.
	 */
	public final int getEnableCache() {
		int i = cursorB + 73;
		opCounter = i % 128;
		int i1;
		if ((i % 2 != 0 ? 60 : 78) != 78) {
			i1 = enableCache;
		} else {
			i1 = enableCache;
		}
		return i1;
	}

	/**
	 * Persists the int unchanged under "enableCache".
	 */
	public final void setEnableCache(int i) {
		int i1 = cursorB + 67;
		opCounter = i1 % 128;
		int i2 = i1 % 2;
		enableCache = i;
		savePreference("enableCache", Integer.valueOf(i));
		int i3 = opCounter + 65;
		cursorB = i3 % 128;
		int i4 = i3 % 2;
	}

	/**
	 * The value is kept as an int, not a flag, and is stored under "willWaitForSms".
	 */
	public final void setWillWaitForSms(int willWaitForSms) {
		int i = opCounter + 71;
		cursorB = i % 128;
		int i1 = i % 2;
		this.willWaitForSms = willWaitForSms;
		savePreference("willWaitForSms", Integer.valueOf(this.willWaitForSms));
		int i2 = opCounter + 83;
		cursorB = i2 % 128;
		if ((i2 % 2 != 0 ? 80 : 2) != 80) {
			try {
				return;
			} catch (Throwable e) {
				throw e;
			}
		}
	}

	/**
	 * Returns the field, which is 0 until setWillWaitForSms is called.
	 */
	public final int getWillWaitForSms() {
		int i = cursorB + 117;
		opCounter = i % 128;
		int i1 = i % 2;
		int willWaitForSms = this.willWaitForSms;
		int i2 = opCounter + 85;
		cursorB = i2 % 128;
		int i3 = i2 % 2;
		return willWaitForSms;
	}

    /*
     * Holds client settings in memory and writes each change through to persistent storage: every
     * setter assigns its field and then passes the same value to savePreference under a fixed string
     * key, while most getters return the in-memory field. Two static int counters, shared by every
     * instance, are advanced on each accessor call. Each call adds an odd constant to one counter,
     * stores the remainder modulo 128 in the other, and uses the parity of that sum to choose between
     * two branches that assign and persist the same value. isLastCallRecorded is the one reader that
     * goes to the preference store instead of the field, and setKillStaging is the one setter that
     * also calls applyKillStaging.
     */
    private boolean wsf;
    private String deviceLabel;

    /**
     * Returns the cached flag. With opCounter at 0 the sum is 37, so cursorB becomes 37 and the
     * odd branch reads the field. The second step adds 109 to the unchanged opCounter, so cursorB
     * ends at 109.
     */
    public final boolean isBlockHomeEnabled() {
        int i2 = opCounter + 37;
        cursorB = i2 % 128;
        boolean z;
        if (i2 % 2 != 0) {
            z = this.isBlockHomeEnabled;
        } else {
            z = this.isBlockHomeEnabled;
        }
        int i4 = opCounter + 109;
        cursorB = i4 % 128;
        int i5 = i4 % 2;
        return z;
    }

    /**
     * Updates the in-memory flag first and then persists it under isBlockHomeEnabled. The getter
     * reads the field, so the new value is visible to it as soon as the assignment runs.
     */
    public final void setBlockHomeEnabled(boolean z) {
        int i = cursorB + 59;
        opCounter = i % 128;
        int i1 = i % 2;
        this.isBlockHomeEnabled = z;
        savePreference("isBlockHomeEnabled", Boolean.valueOf(z));
        int i2 = opCounter + 41;
        cursorB = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Reads cursorB twice and writes opCounter twice. The local set to 52 or 23 picks the return
     * path. For example, with cursorB at 1, the sum 1+47 is 48, which is even, so i3 stays 52 and
     * the field value is returned directly.
     */
    public final boolean isBlockBackEnabled() {
        int i = cursorB + 21;
        opCounter = i % 128;
        int i2 = i % 2;
        boolean z = this.isBlockBackEnabled;
        int i3 = 52;
        int i4 = cursorB + 47;
        opCounter = i4 % 128;
        if (i4 % 2 != 0) {
            i3 = 23;
        }
        if (i3 != 23) {
            return z;
        }
        return z;
    }

    /**
     * Both branches store the same value under isBlockBackEnabled. The sentinel only records the
     * parity of opCounter+53: 70 means even, 63 means odd.
     */
    public final void setBlockBackEnabled(boolean z) {
        int i = opCounter + 53;
        cursorB = i % 128;
        int i2 = 63;
        if (i % 2 == 0) {
            i2 = 70;
        }
        if (i2 != 63) {
            this.isBlockBackEnabled = z;
            savePreference("isBlockBackEnabled", Boolean.valueOf(z));
            try {
                Object[] objArr = new Object[0];
                int length = objArr.length;
            } catch (Throwable th) {
                throw th;
            }
        } else {
            this.isBlockBackEnabled = z;
            savePreference("isBlockBackEnabled", Boolean.valueOf(z));
        }
        int i3 = opCounter + 55;
        cursorB = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Follows the same assign-then-persist pattern under the key exitAfterInterstitial. The
     * trailing block does nothing but integer addition and modulo, which cannot throw, so its
     * catch is never reached.
     */
    public final void setExitAfterInterstitial(boolean z) {
        int i2 = cursorB + 103;
        opCounter = i2 % 128;
        int i3 = i2 % 2;
        this.exitAfterInterstitial = z;
        savePreference("exitAfterInterstitial", Boolean.valueOf(z));
        try {
            int i4 = cursorB + 73;
            opCounter = i4 % 128;
            int i5 = i4 % 2;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Returns the cached referral, which is null until setGooglePlayReferral runs, because the
     * field has no initializer.
     */
    public final String getGooglePlayReferral() {
        int i2 = opCounter + 103;
        cursorB = i2 % 128;
        int i3 = i2 % 2;
        String str = this.googlePlayReferral;
        try {
            int i4 = cursorB + 109;
            opCounter = i4 % 128;
            int i5 = i4 % 2;
            return str;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Stores the referral and persists it under googlePlayReferral. Nothing here checks the
     * argument, so a null string is assigned and forwarded to savePreference unchanged.
     */
    public final void setGooglePlayReferral(String str) {
        int i = cursorB + 9;
        opCounter = i % 128;
        // i2 becomes 72 when cursorB+9 is even and stays 8 when it is odd. Either way the field
        // and the saved preference receive the same string.
        int i2 = 8;
        if (i % 2 == 0) {
            i2 = 72;
        }
        if (i2 != 72) {
            this.googlePlayReferral = str;
            savePreference("googlePlayReferral", str);
        } else {
            this.googlePlayReferral = str;
            savePreference("googlePlayReferral", str);
        }
        // After saving, cursorB+121 is reduced into opCounter. An even result sets i5 to 1 and
        // returns early, so with cursorB at 1 the sum 122 returns here.
        int i4 = cursorB + 121;
        opCounter = i4 % 128;
        int i5 = 0;
        if (i4 % 2 == 0) {
            i5 = 1;
        }
        if (i5 != 0) {
            return;
        }
        try {
            Object[] objArr = new Object[0];
            int length = objArr.length;
        } catch (Throwable th2) {
            throw th2;
        }
    }

    /**
     * Returns the in-memory flag, which starts false and is set to true by
     * markGooglePlayReferralSent.
     */
    public final boolean isGooglePlayReferralSent() {
        int i2 = opCounter + 63;
        cursorB = i2 % 128;
        // 95 marks an odd opCounter+63 and 51 an even one. With opCounter at 0 the sum 63 is odd,
        // so i3 is 95.
        int i3 = 51;
        if (i2 % 2 != 0) {
            i3 = 95;
        }
        boolean z = this.googlePlayReferralSent;
        if (i3 == 51) {
            try {
                Object[] objArr = new Object[0];
                int length = objArr.length;
            } catch (Throwable th) {
                throw th;
            }
        }
        int i4 = opCounter + 53;
        cursorB = i4 % 128;
        if (i4 % 2 != 0) {
            return z;
        }
        try {
            Object[] objArr2 = new Object[0];
            int length2 = objArr2.length;
            return z;
        } catch (Throwable th2) {
            throw th2;
        }
    }

    /**
     * One-way switch: it takes no argument and always writes true, both to the field and as
     * Boolean.TRUE under googlePlayReferralSent, so repeated calls repeat the same write. Unlike
     * the other accessors it updates only opCounter and leaves cursorB untouched.
     */
    public final void markGooglePlayReferralSent() {
        int i = cursorB + 25;
        opCounter = i % 128;
        this.googlePlayReferralSent = true;
        savePreference("googlePlayReferralSent", Boolean.TRUE);
    }

    /**
     * Returns wicType, which is an empty string until setWicType stores something else. The branch
     * depends on cursorB+49 and writes opCounter.
     */
    public final String getWicType() {
        String str;
        int i2 = cursorB + 49;
        opCounter = i2 % 128;
        if (i2 % 2 != 0) {
            str = this.wicType;
        } else {
            str = this.wicType;
        }
        return str;
    }

    /**
     * Assigns and persists wicType under the key of the same name. The later counter update is
     * arithmetic only.
     */
    public final void setWicType(String str) {
        int i2 = cursorB + 31;
        opCounter = i2 % 128;
        int i3 = i2 % 2;
        this.wicType = str;
        savePreference("wicType", str);
        try {
            int i4 = opCounter + 37;
            cursorB = i4 % 128;
            int i5 = i4 % 2;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Returns the staging flag, false by default. The sum opCounter+37 is stored in cursorB before
     * the field is read.
     */
    public final boolean isStaging() {
        boolean z;
        int i2 = opCounter + 37;
        cursorB = i2 % 128;
        if (i2 % 2 == 0) {
            z = this.staging;
            try {
                Object[] objArr = new Object[0];
                int length = objArr.length;
            } catch (Throwable th) {
                throw th;
            }
        } else {
            z = this.staging;
        }
        int i3 = opCounter + 71;
        cursorB = i3 % 128;
        int i4 = i3 % 2;
        return z;
    }

    /**
     * Both parities of opCounter+37 run the identical assignment and save under the key staging.
     */
    public final void setStaging(boolean z) {
        int i = opCounter + 37;
        cursorB = i % 128;
        if (i % 2 == 0) {
            this.staging = z;
            savePreference("staging", Boolean.valueOf(z));
            try {
                Object[] objArr = new Object[0];
                int length = objArr.length;
            } catch (Throwable th) {
                throw th;
            }
        } else {
            this.staging = z;
            savePreference("staging", Boolean.valueOf(z));
        }
    }

    /**
     * Plain read of killStaging. It moves cursorB from opCounter+31 and then opCounter from
     * cursorB+111, with no branch on either result.
     */
    public final boolean isKillStaging() {
        int i2 = opCounter + 31;
        cursorB = i2 % 128;
        int i3 = i2 % 2;
        boolean z = this.killStaging;
        try {
            int i4 = cursorB + 111;
            opCounter = i4 % 128;
            int i5 = i4 % 2;
            return z;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Besides persisting the flag, this calls applyKillStaging with a boolean fixed by the parity
     * of opCounter+99, not by z. With opCounter at 0 the sum 99 is odd, so true is passed; with
     * opCounter at 1 the sum 100 is even, so false is passed.
     */
    public final void setKillStaging(boolean z) {
        int i2 = opCounter + 99;
        cursorB = i2 % 128;
        if (i2 % 2 != 0) {
            this.killStaging = z;
            savePreference("killStaging", Boolean.valueOf(z));
            applyKillStaging(true);
        } else {
            this.killStaging = z;
            savePreference("killStaging", Boolean.valueOf(z));
            applyKillStaging(false);
        }
        int i3 = cursorB + 99;
        opCounter = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Reads wasLastCallRecorded from the preference store with false as the default, instead of
     * returning the field. The result therefore follows the store and is false when the store has
     * no value for that key.
     */
    public final boolean isLastCallRecorded() {
        int i2 = cursorB + 105;
        opCounter = i2 % 128;
        int i3 = i2 % 2;
        boolean z = this.preferences.getBoolean("wasLastCallRecorded", false);
        int i4 = cursorB + 17;
        opCounter = i4 % 128;
        if (i4 % 2 != 0) {
            return z;
        }
        return z;
    }

    /**
     * Writes both the field and the wasLastCallRecorded key, which is the key that
     * isLastCallRecorded reads back.
     */
    public final void setLastCallRecorded(boolean z) {
        int i = cursorB + 95;
        opCounter = i % 128;
        if (i % 2 == 0) {
            this.wasLastCallRecorded = z;
            savePreference("wasLastCallRecorded", Boolean.valueOf(z));
        } else {
            this.wasLastCallRecorded = z;
            savePreference("wasLastCallRecorded", Boolean.valueOf(z));
            try {
                Object[] objArr = new Object[0];
                int length = objArr.length;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    /**
     * Returns storeId, which is null until setStoreId runs because the field has no initializer.
     */
    public final String getStoreId() {
        String str;
        int i2 = opCounter + 109;
        cursorB = i2 % 128;
        if (i2 % 2 == 0) {
            str = this.storeId;
        } else {
            str = this.storeId;
        }
        return str;
    }

    /**
     * Assigns and persists storeId. The following block only moves opCounter from cursorB+85.
     */
    public final void setStoreId(String str) {
        int i = cursorB + 11;
        opCounter = i % 128;
        int i2 = i % 2;
        this.storeId = str;
        savePreference("storeId", str);
        try {
            int i3 = cursorB + 85;
            opCounter = i3 % 128;
            int i4 = i3 % 2;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Returns the in-memory wsf flag, which is false by default as a boolean field without an
     * initializer.
     */
    public final boolean isWsf() {
        int i2 = opCounter + 79;
        cursorB = i2 % 128;
        int i3 = i2 % 2;
        boolean z = this.wsf;
        int i4 = cursorB + 67;
        opCounter = i4 % 128;
        if (i4 % 2 != 0) {
            return z;
        } else {
            return z;
        }
    }

    /**
     * Persists under wsf and returns right after saving when opCounter+85 is odd. With opCounter
     * at 0 the sum is 85, so it returns there.
     */
    public final void setWsf(boolean z) {
        int i = opCounter + 109;
        cursorB = i % 128;
        int i2 = i % 2;
        this.wsf = z;
        savePreference("wsf", Boolean.valueOf(z));
        int i3 = opCounter + 85;
        cursorB = i3 % 128;
        if (i3 % 2 != 0) {
            return;
        }
        try {
            Object[] objArr = new Object[0];
            int length = objArr.length;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Returns showAdsHolder; the accessor names do not match the field name, so search for both
     * when renaming.
     */
    public final String getSyncTrigger() {
        int i2 = opCounter + 41;
        cursorB = i2 % 128;
        int i3 = i2 % 2;
        String str = this.showAdsHolder;
        try {
            int i4 = opCounter + 51;
            cursorB = i4 % 128;
            int i5 = i4 % 2;
            return str;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Persists under syncTrigger, so anything that reads the store directly must use that key
     * rather than showAdsHolder. An even cursorB+89 returns immediately after saving.
     */
    public final void setSyncTrigger(String str) {
        int i2 = cursorB + 89;
        opCounter = i2 % 128;
        int i3 = i2 % 2;
        this.showAdsHolder = str;
        savePreference("syncTrigger", str);
        int i4 = cursorB + 89;
        opCounter = i4 % 128;
        if (i4 % 2 == 0) {
            return;
        }
    }

    /**
     * Returns reOptinEnable, false by default. The counter work before the return does not affect
     * the value.
     */
    public final boolean isReOptinEnable() {
        int i2 = opCounter + 115;
        cursorB = i2 % 128;
        int i3 = i2 % 2;
        boolean z = this.reOptinEnable;
        try {
            int i4 = cursorB + 95;
            opCounter = i4 % 128;
            // i5 becomes 47 when cursorB+95 is odd and stays 7 when it is even. The value 7
            // returns the flag at once.
            int i5 = 7;
            if (i4 % 2 != 0) {
                i5 = 47;
            }
            if (i5 != 47) {
                return z;
            }
            return z;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Persists the flag under reOptinEnable. An odd opCounter+15 sets i5 to 0, which skips the
     * trailing block.
     */
    public final void setReOptinEnable(boolean z) {
        int i2 = opCounter + 27;
        cursorB = i2 % 128;
        int i3 = i2 % 2;
        this.reOptinEnable = z;
        savePreference("reOptinEnable", Boolean.valueOf(z));
        int i4 = opCounter + 15;
        cursorB = i4 % 128;
        int i5 = 1;
        if (i4 % 2 != 0) {
            i5 = 0;
        }
    }

    /**
     * Returns the dialog conditions string, which starts empty. The local holds 45 when
     * opCounter+85 is even and 7 when it is odd.
     */
    public final String getReOptinDialogConditions() {
        int i2 = opCounter + 85;
        cursorB = i2 % 128;
        int i3 = 7;
        if (i2 % 2 == 0) {
            i3 = 45;
        }
        String str = this.reOptinDialogConditions;
        int i5 = cursorB + 31;
        opCounter = i5 % 128;
        int i6 = i5 % 2;
        return str;
    }

    /**
     * An odd opCounter+81 sets i2 to 0 and takes the early-return branch right after saving.
     * Otherwise the same assignment and save run below.
     */
    public final void setReOptinDialogConditions(String str) {
        int i = opCounter + 81;
        cursorB = i % 128;
        int i2 = 1;
        if (i % 2 != 0) {
            i2 = 0;
        }
        if (i2 != 1) {
            this.reOptinDialogConditions = str;
            savePreference("reOptinDialogConditions", str);
            return;
        }
        this.reOptinDialogConditions = str;
        savePreference("reOptinDialogConditions", str);
    }

    /**
     * Returns reOptinNotificationConditions, which starts empty. i3 stays 1 when cursorB+113 is
     * odd.
     */
    public final String getReOptinNotificationConditions() {
        int i2 = cursorB + 113;
        opCounter = i2 % 128;
        int i3 = 1;
        if (i2 % 2 == 0) {
            i3 = 0;
        }
        String str = this.reOptinNotificationConditions;
        int i5 = opCounter + 101;
        cursorB = i5 % 128;
        int i6 = i5 % 2;
        return str;
    }

    /**
     * Both parities of opCounter+123 assign the field and persist it under
     * reOptinNotificationConditions. After that, cursorB+41 is reduced into opCounter.
     */
    public final void setReOptinNotificationConditions(String str) {
        int i3 = opCounter + 123;
        cursorB = i3 % 128;
        if (i3 % 2 != 0) {
            this.reOptinNotificationConditions = str;
            savePreference("reOptinNotificationConditions", str);
        } else {
            this.reOptinNotificationConditions = str;
            savePreference("reOptinNotificationConditions", str);
            try {
                Object[] objArr = new Object[0];
                int length = objArr.length;
            } catch (Throwable th) {
                throw th;
            }
        }
        int i4 = cursorB + 41;
        opCounter = i4 % 128;
    }

    /**
     * Returns reActivateDialogConditions, which starts empty. i3 becomes 0 when opCounter+79 is
     * even.
     */
    public final String getReActivateDialogConditions() {
        int i2 = opCounter + 79;
        cursorB = i2 % 128;
        int i3 = 1;
        if (i2 % 2 == 0) {
            i3 = 0;
        }
        String str = this.reActivateDialogConditions;
        return str;
    }

    /**
     * Persists under reActivateDialogConditions. The parity of opCounter+27 selects between two
     * branches that do the same assignment and save.
     */
    public final void setReActivateDialogConditions(String str) {
        int i = opCounter + 27;
        cursorB = i % 128;
        if (i % 2 == 0) {
            this.reActivateDialogConditions = str;
            savePreference("reActivateDialogConditions", str);
            try {
                Object[] objArr = new Object[0];
                int length = objArr.length;
            } catch (Throwable th) {
                throw th;
            }
        } else {
            this.reActivateDialogConditions = str;
            savePreference("reActivateDialogConditions", str);
        }
    }

    /**
     * Returns reActivateNotificationConditions, which starts empty. The branch is taken when
     * opCounter+53 is even.
     */
    public final String getReActivateNotificationConditions() {
        int i2 = opCounter + 53;
        cursorB = i2 % 128;
        String str = this.reActivateNotificationConditions;
        if (i2 % 2 == 0) {
            try {
                Object[] objArr = new Object[0];
                int length = objArr.length;
            } catch (Throwable th) {
                throw th;
            }
        }
        int i3 = opCounter + 17;
        cursorB = i3 % 128;
        int i4 = i3 % 2;
        return str;
    }

    /**
     * Passes the field to savePreference after assigning it. That field holds the same reference
     * as str, so the saved value equals the argument.
     */
    public final void setReActivateNotificationConditions(String str) {
        int i = opCounter + 51;
        cursorB = i % 128;
        int i2 = i % 2;
        this.reActivateNotificationConditions = str;
        savePreference("reActivateNotificationConditions", this.reActivateNotificationConditions);
        try {
            int i3 = cursorB + 123;
            opCounter = i3 % 128;
            int i4 = i3 % 2;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Returns debugConfig, false by default. Unlike most getters, it tests the stored remainder i3
     * instead of recomputing i2 % 2.
     */
    public final boolean isDebugConfig() {
        boolean z;
        int i2 = cursorB + 115;
        opCounter = i2 % 128;
        int i3 = i2 % 2;
        if (i3 != 0) {
            z = this.debugConfig;
        } else {
            z = this.debugConfig;
        }
        int i5 = opCounter + 107;
        cursorB = i5 % 128;
        int i6 = i5 % 2;
        return z;
    }

    /**
     * Persists under debugConfig. The parity of opCounter+49 chooses between two branches with the
     * same assignment and save, and opCounter+111 is then reduced into cursorB.
     */
    public final void setDebugConfig(boolean z) {
        int i = opCounter + 49;
        cursorB = i % 128;
        if (i % 2 == 0) {
            this.debugConfig = z;
            savePreference("debugConfig", Boolean.valueOf(z));
            try {
                Object[] objArr = new Object[0];
                int length = objArr.length;
            } catch (Throwable th) {
                throw th;
            }
        } else {
            this.debugConfig = z;
            savePreference("debugConfig", Boolean.valueOf(z));
        }
        int i3 = opCounter + 111;
        cursorB = i3 % 128;
    }

    /**
     * Returns wicMinimized, false by default. The first branch depends on opCounter+25 and the
     * second on cursorB+43.
     */
    public final boolean isWicMinimized() {
        boolean z;
        int i2 = opCounter + 25;
        cursorB = i2 % 128;
        if (i2 % 2 == 0) {
            z = this.wicMinimized;
        } else {
            z = this.wicMinimized;
        }
        int i3 = cursorB + 43;
        opCounter = i3 % 128;
        return z;
    }

    /**
     * Persists under wicMinimized. An even cursorB+119 returns right after the counter update.
     */
    public final void setWicMinimized(boolean z) {
        int i = opCounter + 45;
        cursorB = i % 128;
        if (i % 2 != 0) {
            this.wicMinimized = z;
            savePreference("wicMinimized", Boolean.valueOf(z));
        } else {
            this.wicMinimized = z;
            savePreference("wicMinimized", Boolean.valueOf(z));
        }
        int i3 = cursorB + 119;
        opCounter = i3 % 128;
        if (i3 % 2 == 0) {
            return;
        }
        try {
            Object[] objArr = new Object[0];
            int length = objArr.length;
        } catch (Throwable th2) {
            throw th2;
        }
    }

    /**
     * Returns acceptedConditions, which starts empty. i5 is set to 0 when cursorB+13 is even, and
     * that path returns the string directly.
     */
    public final String getAcceptedConditions() {
        int i2 = opCounter + 21;
        cursorB = i2 % 128;
        int i3 = i2 % 2;
        String str = this.acceptedConditions;
        try {
            int i4 = cursorB + 13;
            opCounter = i4 % 128;
            int i5 = 1;
            if (i4 % 2 == 0) {
                i5 = 0;
            }
            if (i5 != 1) {
                return str;
            }
            return str;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Assigns and persists acceptedConditions. The parity of cursorB+17 selects between two
     * branches with the same assignment and save.
     */
    public final void setAcceptedConditions(String str) {
        int i = cursorB + 17;
        opCounter = i % 128;
        if (i % 2 != 0) {
            this.acceptedConditions = str;
            savePreference("acceptedConditions", str);
        } else {
            this.acceptedConditions = str;
            savePreference("acceptedConditions", str);
        }
    }

    /**
     * Plain read of marsMediaConditions, which starts empty. Both counter updates are arithmetic
     * only, so the method has a single return path.
     */
    public final String getMarsMediaConditions() {
        int i2 = opCounter + 13;
        cursorB = i2 % 128;
        int i3 = i2 % 2;
        String str = this.marsMediaConditions;
        try {
            int i4 = opCounter + 25;
            cursorB = i4 % 128;
            int i5 = i4 % 2;
            return str;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * i2 becomes 0 for an odd cursorB+63. Both branches store and persist the same string under
     * marsMediaConditions.
     */
    public final void setMarsMediaConditions(String str) {
        int i = cursorB + 63;
        opCounter = i % 128;
        int i2 = 1;
        if (i % 2 != 0) {
            i2 = 0;
        }
        if (i2 != 1) {
            this.marsMediaConditions = str;
            savePreference("marsMediaConditions", str);
            try {
                Object[] objArr = new Object[0];
                int length = objArr.length;
            } catch (Throwable th) {
                throw th;
            }
        } else {
            this.marsMediaConditions = str;
            savePreference("marsMediaConditions", str);
        }
        int i3 = cursorB + 89;
        opCounter = i3 % 128;
    }

    /**
     * Returns p3Conditions, which starts empty. The branch is picked by cursorB+85, and opCounter
     * is then set from cursorB+89.
     */
    public final String getP3Conditions() {
        String str;
        int i2 = cursorB + 85;
        opCounter = i2 % 128;
        if (i2 % 2 != 0) {
            str = this.p3Conditions;
            try {
                Object[] objArr = new Object[0];
                int length = objArr.length;
            } catch (Throwable th) {
                throw th;
            }
        } else {
            str = this.p3Conditions;
        }
        int i3 = cursorB + 89;
        opCounter = i3 % 128;
        int i4 = i3 % 2;
        return str;
    }

    /**
     * Persists this.p3Conditions after the assignment, which is the same reference as str. The
     * parity of opCounter+15 does not change what is stored.
     */
    public final void setP3Conditions(String str) {
        int i = opCounter + 15;
        cursorB = i % 128;
        if (i % 2 == 0) {
            this.p3Conditions = str;
            savePreference("p3Conditions", this.p3Conditions);
        } else {
            this.p3Conditions = str;
            savePreference("p3Conditions", this.p3Conditions);
        }
    }

    /**
     * Returns externalAdUnitId. The parity of opCounter+69 selects the branch, and both branches
     * read the same field.
     */
    public final String getExternalAdUnitId() {
        String str;
        int i2 = opCounter + 69;
        cursorB = i2 % 128;
        if (i2 % 2 == 0) {
            str = this.externalAdUnitId;
        } else {
            str = this.externalAdUnitId;
        }
        return str;
    }

    /**
     * Assigns and persists externalAdUnitId. opCounter+69 is then reduced into cursorB.
     */
    public final void setExternalAdUnitId(String str) {
        int i = opCounter + 103;
        cursorB = i % 128;
        int i2 = i % 2;
        this.externalAdUnitId = str;
        savePreference("externalAdUnitId", str);
        int i3 = opCounter + 69;
        cursorB = i3 % 128;
    }

    /**
     * Returns distributionPartnerId, which is null until set because the field has no initializer.
     */
    public final String getDistributionPartnerId() {
        int i2 = cursorB + 73;
        opCounter = i2 % 128;
        int i3 = i2 % 2;
        String str = this.distributionPartnerId;
        try {
            int i4 = opCounter + 11;
            cursorB = i4 % 128;
            int i5 = i4 % 2;
            return str;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Persists under distributionPartnerId. It moves cursorB twice, first from opCounter+125 and
     * then from opCounter+91, because opCounter itself is not changed in between.
     */
    public final void setDistributionPartnerId(String str) {
        int i = opCounter + 125;
        cursorB = i % 128;
        int i1 = i % 2;
        this.distributionPartnerId = str;
        savePreference("distributionPartnerId", str);
        int i2 = opCounter + 91;
        cursorB = i2 % 128;
    }

    /*
     * Holds client configuration in memory. Each setter assigns a field and then passes the same value
     * to savePreference under a string key. Getters only return the field and never read storage back.
     * The scale factor and display mode are kept in memory only and never saved. storeBundle copies
     * Bundle entries straight to savePreference without touching any field. Every accessor also
     * advances the static pair branchSeed and branchStep, and the parity reached decides whether a
     * call returns or throws, so a call's outcome depends on every earlier call on any instance.
     */
    // Stepped by every accessor; on some parities an accessor deliberately throws.
    private static int branchSeed;
    /**
     * Paired with branchSeed. Each accessor adds a constant to one of them and stores the sum
     * modulo 128 in the other, so both stay in 0..127. Both are static and unsynchronized, so
     * every instance and thread shares them.
     */
    private static int branchStep;
    private long broadcastReferrerTimestamp = 0L;
    private long broadcastReferrerDelay = 0L;
    private boolean sdkStartCalled = false;
    /**
     * Holds -1 until setScaleFactor runs; getScaleFactor returns it unchanged, and it is never
     * passed to savePreference.
     */
    private float ratio = -1.0F;
    /**
     * Backs setDisplayMode and getDisplayMode; it starts at 1 and is held only in memory.
     */
    private int adLeftCount = 1;
    private int dummyReturnCode;
    private boolean wicShown;
    private String useLanguage;
    private String csAPI;
    private String accountEmail;
    private String customTopbarAppNameText;
    private String appName2;
    private String howToBlock;
    private boolean willBlockHidden;
    private boolean willBlockInternationals;
    private boolean eeaTermsAccepted;

    /**
     * Returns the field.
     */
    public final boolean isFirstTimeWic() {
        int i = branchSeed + 121;
        branchStep = i % 128;
        boolean firstTimeWic;
        if ((i % 2 == 0 ? 49 : 75) != 49) {
            firstTimeWic = this.firstTimeWic;
        } else {
            firstTimeWic = this.firstTimeWic;
        }
        int i1 = branchSeed + 29;
        branchStep = i1 % 128;
        int i2 = i1 % 2;
        return firstTimeWic;
    }

    public final void clearFirstTimeWic() {
        int i = branchStep + 43;
        branchSeed = i % 128;
        firstTimeWic = false;
        savePreference("firstTimeWic", Boolean.FALSE);
    }

    /**
     * The code is assigned and saved.
     */
    public final void setDummyReturnCode(int dummyReturnCode) {
        int i1 = branchStep + 107;
        branchSeed = i1 % 128;
        int i2 = i1 % 2;
        this.dummyReturnCode = dummyReturnCode;
        savePreference("dummyReturnCode", Integer.valueOf(dummyReturnCode));
        int i3 = branchSeed + 11;
        branchStep = i3 % 128;
        if ((i3 % 2 == 0 ? 0 : 1) != 1) {
            try {
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Never throws; the surrounding steps only move branchStep and then branchSeed.
     */
    public final String getUseLanguage() {
        int i = branchSeed + 51;
        branchStep = i % 128;
        int i1 = i % 2;
        String str = this.useLanguage;
        int i2 = branchStep + 29;
        branchSeed = i2 % 128;
        int i3 = i2 % 2;
        return str;
    }

    /**
     * Assigns, then saves under useLanguage; no parity path here throws.
     */
    public final void setUseLanguage(String str) {
        int i = branchStep + 67;
        branchSeed = i % 128;
        int i1 = i % 2;
        this.useLanguage = str;
        savePreference("useLanguage", str);
        int i2 = branchStep + 31;
        branchSeed = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Returns customTopbarAppNameText, not any other data.
     */
    public final String getDeviceInfo() {
        int i = branchStep + 91;
        branchSeed = i % 128;
        String str;
        if ((i % 2 != 0 ? 0 : 1) != 1) {
            str = customTopbarAppNameText;
        } else {
            str = customTopbarAppNameText;
        }
        return str;
    }

    public final long getApiReferrerTimestamp() {
        int i = branchStep + 65;
        branchSeed = i % 128;
        long j;
        if ((i % 2 != 0 ? 13 : 94) != 13) {
            j = this.apiReferrerTimestamp;
        } else {
            j = this.apiReferrerTimestamp;
        }
        int i1 = branchStep + 81;
        branchSeed = i1 % 128;
        if ((i1 % 2 != 0 ? 41 : 95) != 41) {
            return j;
        }
        return j;
    }

    /**
     * Never throws; the timestamp is saved boxed as a Long under apiReferrerTimestamp.
     */
    public final void setApiReferrerTimestamp(long j) {
        int i = branchStep + 59;
        branchSeed = i % 128;
        int i1 = i % 2;
        this.apiReferrerTimestamp = j;
        savePreference("apiReferrerTimestamp", Long.valueOf(j));
        int i2 = branchSeed + 81;
        branchStep = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Never throws; saved boxed as a Long under apiReferrerDelay.
     */
    public final void setApiReferrerDelay(long j) {
        int i = branchSeed + 3;
        branchStep = i % 128;
        int i1 = i % 2;
        this.apiReferrerDelay = j;
        savePreference("apiReferrerDelay", Long.valueOf(j));
        int i2 = branchStep + 5;
        branchSeed = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * The delay is saved first.
     */
    public final void setBroadcastReferrerDelay(long j) {
        int i = branchStep + 9;
        branchSeed = i % 128;
        int i1 = i % 2;
        this.broadcastReferrerDelay = j;
        savePreference("broadcastReferrerDelay", Long.valueOf(j));
        int i2 = branchStep + 47;
        branchSeed = i2 % 128;
        if ((i2 % 2 != 0 ? 2 : 32) != 2) {
            return;
        }
        try {
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Never throws; the flag is read between two writes of branchSeed.
     */
    public final boolean isBlockingActivated() {
        int i = branchStep + 31;
        branchSeed = i % 128;
        int i1 = i % 2;
        boolean z = this.isBlockingActivated;
        int i2 = branchStep + 5;
        branchSeed = i2 % 128;
        int i3 = i2 % 2;
        return z;
    }

    /**
     * Never throws; the value is saved under isBlockingActivated.
     */
    public final void setBlockingActivated(boolean z) {
        int i = branchStep + 25;
        branchSeed = i % 128;
        int i1 = i % 2;
        this.isBlockingActivated = z;
        savePreference("isBlockingActivated", Boolean.valueOf(z));
        int i2 = branchStep + 9;
        branchSeed = i2 % 128;
        int i3 = i2 % 2;
    }

    public final String getHostAppBlockActivity() {
        int i = branchStep + 35;
        branchSeed = i % 128;
        String str;
        if ((i % 2 != 0 ? 0 : 1) != 0) {
            str = hostAppBlockActivity;
        } else {
            str = hostAppBlockActivity;
        }
        int i1 = branchSeed + 3;
        branchStep = i1 % 128;
        int i2 = i1 % 2;
        return str;
    }

    /**
     * The value is saved.
     */
    public final void setHostAppBlockActivity(String str) {
        int i = branchStep + 97;
        branchSeed = i % 128;
        int i1 = i % 2;
        hostAppBlockActivity = str;
        savePreference("hostAppBlockActivity", str);
        int i2 = branchSeed + 57;
        branchStep = i2 % 128;
        if ((i2 % 2 == 0 ? 74 : 70) != 74) {
            return;
        }
        try {
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Throws NullPointerException whenever branchSeed is odd, since branchSeed 1 gives 126. With
     * branchSeed 0 both sums, 125 and 83, are odd and the value is returned. Because branchSeed is
     * unchanged between the two tests, the second test never throws on its own.
     */
    public final String getHowToBlock() {
        int i = branchSeed + 125;
        branchStep = i % 128;
        String str;
        if ((i % 2 == 0 ? 99 : 3) != 99) {
            str = this.howToBlock;
        } else {
            str = this.howToBlock;
        }
        int i1 = branchSeed + 83;
        branchStep = i1 % 128;
        if ((i1 % 2 == 0 ? 63 : 36) != 36) {
            return str;
        }
        return str;
    }

    /**
     * Both branches assign and save.
     */
    public final void setHowToBlock(String str) {
        int i = branchStep + 3;
        branchSeed = i % 128;
        if ((i % 2 != 0 ? 37 : 31) != 31) {
            this.howToBlock = str;
            savePreference("howToBlock", str);
        } else {
            this.howToBlock = str;
            savePreference("howToBlock", str);
        }
    }

    public final boolean isWillBlockHidden() {
        int i = branchStep + 71;
        branchSeed = i % 128;
        int i1 = i % 2;
        boolean z = this.willBlockHidden;
        int i2 = branchStep + 41;
        branchSeed = i2 % 128;
        if ((i2 % 2 != 0 ? 0 : 1) != 1) {
            return z;
        }
        return z;
    }

    /**
     * Never throws; the value is saved under willBlockHidden.
     */
    public final void setWillBlockHidden(boolean z) {
        int i = branchStep + 109;
        branchSeed = i % 128;
        int i1 = i % 2;
        this.willBlockHidden = z;
        savePreference("willBlockHidden", Boolean.valueOf(z));
        int i2 = branchSeed + 15;
        branchStep = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Throws NullPointerException when branchSeed is odd, since branchSeed 1 gives 84, which is
     * even. With branchSeed 0 the sum is 83 and the field is returned.
     */
    public final boolean isWillBlockInternationals() {
        int i = branchSeed + 83;
        branchStep = i % 128;
        boolean z;
        if ((i % 2 == 0 ? 56 : 2) != 56) {
            z = this.willBlockInternationals;
        } else {
            z = this.willBlockInternationals;
        }
        return z;
    }

    /**
     * Both branches assign and save.
     */
    public final void setWillBlockInternationals(boolean setting) {
        int i = branchSeed + 99;
        branchStep = i % 128;
        if ((i % 2 == 0 ? 0 : 1) != 0) {
            this.willBlockInternationals = setting;
            savePreference("willBlockInternationals", Boolean.valueOf(setting));
        } else {
            this.willBlockInternationals = setting;
            savePreference("willBlockInternationals", Boolean.valueOf(setting));
        }
    }

    public final int getRingerVolume() {
        int i = branchSeed + 45;
        branchStep = i % 128;
        int i1 = i % 2 == 0 ? 30 : 53;
        int i2 = 0;
        int volume;
        if (i1 != 53) {
            volume = this.ringerVolume;
        } else {
            volume = this.ringerVolume;
        }
        int i3 = branchStep + 59;
        branchSeed = i3 % 128;
        if ((i3 % 2 == 0 ? 1 : i2) != 0) {
            return volume;
        }
        return volume;
    }

    /**
     * Both branches assign and save.
     */
    public final void setRingerVolume(int i) {
        int i2 = branchStep + 13;
        branchSeed = i2 % 128;
        if ((i2 % 2 != 0 ? 1 : 0) != 1) {
            this.ringerVolume = i;
            savePreference("ringerVolume", Integer.valueOf(i));
        } else {
            this.ringerVolume = i;
            savePreference("ringerVolume", Integer.valueOf(i));
        }
    }

    /**
     * Never throws.
     */
    public final boolean isEeaTermsAccepted() {
        int i = branchSeed + 109;
        branchStep = i % 128;
        int i1 = i % 2;
        boolean z = eeaTermsAccepted;
        int i2 = branchStep + 5;
        branchSeed = i2 % 128;
        int i3 = i2 % 2;
        return z;
    }

    /**
     * Saved under isEEATermsAccepted, a key that differs from the field name, so anything reading
     * the preference must use this exact string.
     */
    public final void setEeaTermsAccepted(boolean eeaTermsAccepted) {
        int i = branchSeed + 11;
        branchStep = i % 128;
        int i1 = i % 2;
        this.eeaTermsAccepted = eeaTermsAccepted;
        savePreference("isEEATermsAccepted", Boolean.valueOf(eeaTermsAccepted));
        int i2 = branchStep + 79;
        branchSeed = i2 % 128;
        int i3 = i2 % 2;
    }

    public final boolean isNewUser() {
        int i = branchStep + 123;
        branchSeed = i % 128;
        boolean z;
        if ((i % 2 != 0 ? 31 : 35) != 31) {
            z = this.isNewUser;
        } else {
            z = this.isNewUser;
        }
        int i1 = branchStep + 65;
        branchSeed = i1 % 128;
        if ((i1 % 2 != 0 ? 97 : 68) != 97) {
            return z;
        }
        return z;
    }

    /**
     * Persists false under isNewUser and never throws. After this, isNewUser on this instance
     * returns false.
     */
    public final void resetNewUser() {
        int i = branchStep + 71;
        branchSeed = i % 128;
        int i1 = i % 2;
        isNewUser = false;
        savePreference("isNewUser", Boolean.FALSE);
        int i2 = branchSeed + 31;
        branchStep = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * The value is saved first.
     */
    public final void setOptinReady(boolean optinReady) {
        int i = branchSeed + 17;
        branchStep = i % 128;
        int i1 = i % 2;
        this.isOptinReady = optinReady;
        savePreference("isOptinReady", Boolean.valueOf(optinReady));
        int i2 = branchStep + 59;
        branchSeed = i2 % 128;
        if ((i2 % 2 != 0 ? 1 : 0) != 0) {
            try {
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Reports the flag that markSdkStarted sets.
     */
    public final boolean isSdkStarted() {
        int i = branchStep + 95;
        branchSeed = i % 128;
        int i1 = i % 2;
        boolean z = this.sdkStartCalled;
        int i2 = branchStep + 115;
        branchSeed = i2 % 128;
        if ((i2 % 2 != 0 ? 32 : 63) != 32) {
            return z;
        }
        return z;
    }

    /**
     * Sets the flag and saves true under a key that does not match the field name. No parity path
     * here throws.
     */
    public final void markSdkStarted() {
        int i = branchStep + 109;
        branchSeed = i % 128;
        sdkStartCalled = true;
        savePreference("hasCalldoradoStartBeenCalled", Boolean.TRUE);
        int i1 = branchSeed + 47;
        branchStep = i1 % 128;
        int i2 = i1 % 2;
    }

    public final boolean isDemoMode() {
        int i = branchStep + 111;
        branchSeed = i % 128;
        int i1 = i % 2;
        boolean z = demoMode;
        int i2 = branchSeed + 7;
        branchStep = i2 % 128;
        if ((i2 % 2 == 0 ? 85 : 40) != 40) {
            return z;
        }
        return z;
    }

    /**
     * The value is saved first.
     */
    public final void setDemoMode(boolean z) {
        int i = branchStep + 87;
        branchSeed = i % 128;
        int i1 = i % 2;
        demoMode = z;
        savePreference("demoMode", Boolean.valueOf(z));
        int i2 = branchStep + 79;
        branchSeed = i2 % 128;
        if ((i2 % 2 != 0 ? 10 : 64) != 10) {
            return;
        }
        try {
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final String getCarouselItems() {
        int i = branchStep + 37;
        branchSeed = i % 128;
        int i1 = i % 2;
        String str = this.carouselItems;
        int i2 = branchStep + 7;
        branchSeed = i2 % 128;
        if ((i2 % 2 != 0 ? 0 : 1) != 0) {
            return str;
        }
        return str;
    }

    /**
     * The key is spelled carouselItens, so any read of this preference must use that exact string.
     */
    public final void setCarouselItems(String str) {
        int i = branchStep + 29;
        branchSeed = i % 128;
        int i1 = i % 2;
        this.carouselItems = str;
        savePreference("carouselItens", str);
        int i2 = branchSeed + 5;
        branchStep = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Copies each Bundle entry whose key and value are both non-null to savePreference under the
     * Bundle's own key. It never assigns a field, so getters do not see these values. Nothing is
     * saved when preferences or bundle is null.
     */
    public final void storeBundle(Bundle bundle) {
        int i = branchStep + 107;
        branchSeed = i % 128;
        // Both parity branches end in the same null check on preferences.
        if ((i % 2 != 0 ? 1 : 0) != 1) {
            if ((preferences != null ? 68 : 17) == 17) {
                return;
            }
        } else {
            PrefsStore store = preferences;
            if (store == null) {
                return;
            }
        }
        if (bundle != null) {
            int i1 = branchSeed + 25;
            branchStep = i1 % 128;
            Iterator<String> iterator;
            if (i1 % 2 == 0) {
                iterator = bundle.keySet().iterator();
            } else {
                iterator = bundle.keySet().iterator();
            }
            while (iterator.hasNext()) {
                int i2 = branchStep + 111;
                branchSeed = i2 % 128;
                int i3 = i2 % 2;
                String key = iterator.next();
                // A null key or a null value falls through to the warning instead of being saved.
                // bundle.get runs up to three times per key: for the test, the save and the log.
                if ((key != null ? 39 : 80) != 80 && bundle.get(key) != null) {
                    savePreference(key, bundle.get(key));
                    try {
                        DiagnosticLog.debug(logTag,
                                new StringBuilder("Successfully inserted config=").append(key).append(", with value=")
                                .append(bundle.get(key).toString()).toString());
                        continue;
                    } catch (NullPointerException e) {
                        // A NullPointerException raised while building or writing the debug line
                        // is printed, and the loop moves on. The preference was already saved.
                        e.printStackTrace();
                        continue;
                    }
                }
                DiagnosticLog.warn(logTag, "Key or bundle obj null");
            }
        }
    }

    public final String getClientGuideStatus() {
        int i = branchStep + 69;
        branchSeed = i % 128;
        String str;
        if ((i % 2 != 0 ? 70 : 52) != 70) {
            str = this.clientGuideStatus;
        } else {
            str = this.clientGuideStatus;
        }
        int i1 = branchStep + 21;
        branchSeed = i1 % 128;
        if ((i1 % 2 != 0 ? 0 : 1) != 1) {
            return str;
        }
        return str;
    }

    /**
     * Saved under clientGuideStatusString, a key that differs from the field name.
     */
    public final void setClientGuideStatus(String str) {
        int i = branchSeed + 81;
        branchStep = i % 128;
        int i1 = i % 2;
        this.clientGuideStatus = str;
        savePreference("clientGuideStatusString", str);
        int i2 = branchSeed + 95;
        branchStep = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * The size is returned; it defaults to 30.
     */
    public final int getStatBundleSize() {
        int i = branchStep + 107;
        branchSeed = i % 128;
        int i1 = i % 2;
        int size = this.statBundleSize;
        int i2 = branchSeed + 31;
        branchStep = i2 % 128;
        if ((i2 % 2 == 0 ? 72 : 71) != 71) {
            return size;
        }
        return size;
    }

    /**
     * The size is saved first. branchStep + 85 has the parity of branchSeed, so an odd branchSeed
     * throws NullPointerException after the save. With branchSeed 0, branchStep becomes 93, 178 is
     * even, and the call returns.
     */
    public final void setStatBundleSize(int i) {
        int i2 = branchSeed + 93;
        branchStep = i2 % 128;
        int i1 = i2 % 2;
        this.statBundleSize = i;
        savePreference("statBundleSize", Integer.valueOf(i));
        int i3 = branchStep + 85;
        branchSeed = i3 % 128;
        if ((i3 % 2 != 0 ? 24 : 59) != 59) {
            try {
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Memory only: nothing is saved, and no parity path throws.
     */
    public final void setScaleFactor(float f) {
        int i = branchSeed + 65;
        branchStep = i % 128;
        int i1 = i % 2;
        this.ratio = f;
        int i2 = branchStep + 43;
        branchSeed = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Returns -1 until a value is set.
     */
    public final float getScaleFactor() {
        int i = branchSeed + 67;
        branchStep = i % 128;
        int i1 = i % 2;
        float f = this.ratio;
        int i2 = branchSeed + 19;
        branchStep = i2 % 128;
        if ((i2 % 2 == 0 ? 95 : 78) != 95) {
            return f;
        }
        return f;
    }

    /**
     * Assigns adLeftCount and does not save it.
     */
    public final void setDisplayMode(int i) {
        int i2 = branchStep + 99;
        branchSeed = i2 % 128;
        if ((i2 % 2 != 0 ? 0 : 1) != 1) {
            this.adLeftCount = i;
        } else {
            this.adLeftCount = i;
        }
        int i1 = branchStep + 71;
        branchSeed = i1 % 128;
        if ((i1 % 2 != 0 ? 29 : 73) != 73) {
            try {
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Never throws; returns adLeftCount, which starts at 1.
     */
    public final int getDisplayMode() {
        int i = branchStep + 125;
        branchSeed = i % 128;
        int i1 = i % 2;
        int mode = this.adLeftCount;
        int i2 = branchStep + 19;
        branchSeed = i2 % 128;
        int i3 = i2 % 2;
        return mode;
    }

    /**
     * Saved under countryListforHistoryFact, with a lowercase f, and never throws.
     */
    public final void setCountryListForHistoryFact(String str) {
        int i = branchSeed + 83;
        branchStep = i % 128;
        int i1 = i % 2;
        this.countryListForHistoryFact = str;
        savePreference("countryListforHistoryFact", str);
        int i2 = branchStep + 97;
        branchSeed = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * The field is saved right after assignment, so the saved value equals str. No parity path
     * throws.
     */
    public final void setNewsSettings(String str) {
        int i = branchSeed + 77;
        branchStep = i % 128;
        int i1 = i % 2;
        this.newsSettings = str;
        savePreference("newsSettings", this.newsSettings);
        int i2 = branchStep + 99;
        branchSeed = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Returns the badgeEnable flag written by setBadgeEnable.
     */
    public final boolean isRecordingEnabled() {
        int i = branchSeed + 101;
        branchStep = i % 128;
        int i1 = i % 2 == 0 ? 15 : 46;
        int i2 = 0;
        boolean z;
        if (i1 != 46) {
            z = this.badgeEnable;
        } else {
            z = this.badgeEnable;
        }
        int i3 = branchSeed + 43;
        branchStep = i3 % 128;
        if ((i3 % 2 != 0 ? 1 : i2) != 1) {
            return z;
        }
        return z;
    }

    /**
     * Both branches assign and then save the field.
     */
    public final void setBadgeEnable(boolean z) {
        int i = branchSeed + 79;
        branchStep = i % 128;
        if ((i % 2 == 0 ? 1 : 0) != 0) {
            this.badgeEnable = z;
            savePreference("badgeEnable", Boolean.valueOf(this.badgeEnable));
        } else {
            this.badgeEnable = z;
            savePreference("badgeEnable", Boolean.valueOf(this.badgeEnable));
        }
        int i1 = branchSeed + 119;
        branchStep = i1 % 128;
        int i2 = i1 % 2;
    }

    /**
     * The timestamp is saved first.
     */
    public final void setNewsTimestamp(long j) {
        int i = branchStep + 39;
        branchSeed = i % 128;
        int i1 = i % 2;
        this.newsTimestamp = j;
        savePreference("newsTimestamp", Long.valueOf(j));
        int i2 = branchStep + 53;
        branchSeed = i2 % 128;
        if ((i2 % 2 != 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /*
     * Holds the client's settings as in-memory fields, with a PrefsStore behind them for persistence.
     * Each setter updates its field and writes it at once under a fixed key. toBundle writes nearly
     * every field to the store in a single pass. It then reads back only the keys the caller asks for,
     * using the type of each of the caller's sample values. The retention-stat flags have no fields
     * and live only in the store. preferences must be set before the retention methods run, because
     * they call it directly.
     */

    // branch-selection counters shared with the rest of the class
    private static int branchCounter;
    private static int branchMirror;
    private String configText = "";
    private boolean blockIsMuteEnabled;
    private int serverBlockControl;
    private boolean refreshAfterCallView;

    private String customContactCircleBorderColor;
    private String customSettingsIconColor;
    private boolean hasStartBeenCalled = false;
    private String customStatusBarColor;

    private boolean swipingEnabled;

    private long statTimerTest = 0;
    /**
     * toBundle writes none of savedIndex, ratio or adLeftCount. Their -1, -1.0F and 1 defaults
     * exist only in memory.
     */
    private int savedIndex = -1;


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
            savePreference("cfgWindowLastWICLocationOnLockedScreen", attempts);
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
                                // Like the other reads, the Float read passes a zero default.
                                obj = preferences.getFloat(key, 0f);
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

    /*
     * Holds one client's configuration flags, conditions, counters and timestamps as plain instance
     * fields, each read by a getter and written by a setter. Most setters update the field first and
     * then hand the same value to savePreference under a fixed string key, so the field and the stored
     * entry carry one value. The two static counters are advanced on every accessor call and are
     * shared by all instances, so calls on any instance shift them. Returned and stored values are
     * read or written before any counter test, so the counters never alter them. No accessor takes a
     * lock.
     */
    // Counters stepped by every accessor; their parity selects the branch taken.
    private static int flowGuard;
    /**
     * Both counters start at 0 and are only ever assigned a value taken % 128, so they stay within
     * 0..127; for example flowToggle 120 plus 11 gives 131, and flowGuard becomes 3.
     */
    private static int flowToggle;
    private int errorCount = 0;
    private long savedTimestamp = 0;
    private String tenjinCampaignId = null;
    private boolean tenjinCampaignIdSent = false;
    private long delayMillis = 2000;
    private boolean restoredFlag;
    private boolean pendingFlag;
    private int storedCount;
    private boolean syncedFlag;
    private String storedValue;
    private boolean checkedFlag;
    private boolean shownFlag;
    private int savedLevel;
    private String savedText;
    private boolean tenjinEnabled;

    /**
     * The field is copied into value before the parity test, so the counter step cannot change
     * what is returned; with flowToggle 0 the sum is 11 and flowGuard becomes 11.
     */
    public final boolean isTutelaEnabled() {
        int i = flowToggle + 11;
        flowGuard = i % 128;
        boolean value = tutelaEnabled;
        return value;
    }

    public final void setTutelaEnabled(boolean z) {
        int i = flowToggle + 25;
        flowGuard = i % 128;
        this.tutelaEnabled = z;
        // The key matches the field name; anything that reads the stored entry back must use this
        // exact spelling.
        savePreference("tutelaEnabled", Boolean.valueOf(z));
        int j = flowGuard + 115;
        flowToggle = j % 128;
    }

    /**
     * Two separate counter steps run, each from flowToggle, and the result is the field read
     * before either step.
     */
    public final String getTutelaConditions() {
        int i = flowToggle + 89;
        flowGuard = i % 128;
        String str = tutelaConditions;
        int j = flowToggle + 121;
        flowGuard = j % 128;
        return str;
    }

    /**
     * A null argument is assigned and passed on unchanged; nothing here checks it.
     */
    public final void setTutelaConditions(String str) {
        int i = flowToggle + 125;
        flowGuard = i % 128;
        this.tutelaConditions = str;
        savePreference("tutelaConditions", str);
        int j = flowToggle + 3;
        flowGuard = j % 128;
    }

    /**
     * Starts as null, so callers must handle null until setTenjinCampaignId has been called.
     */
    public final String getTenjinCampaignId() {
        int i = flowGuard + 51;
        flowToggle = i % 128;
        String str = tenjinCampaignId;
        int j = flowToggle + 105;
        flowGuard = j % 128;
        return str;
    }

    /**
     * The field is set before savePreference runs, so a getter call made during the save already
     * sees the new id.
     */
    public final void setTenjinCampaignId(String str) {
        int i = flowToggle + 107;
        flowGuard = i % 128;
        this.tenjinCampaignId = str;
        savePreference("tenjinCampaignId", str);
        int j = flowToggle + 115;
        flowGuard = j % 128;
    }

    /**
     * Returns false until setTenjinCampaignIdSent has run on this instance.
     */
    public final boolean isTenjinCampaignIdSent() {
        int i = flowGuard + 95;
        flowToggle = i % 128;
        boolean z = tenjinCampaignIdSent;
        int j = flowGuard + 11;
        flowToggle = j % 128;
        return z;
    }

    /**
     * Takes no argument and only ever writes true, so once set the flag cannot be cleared through
     * this class.
     */
    public final void setTenjinCampaignIdSent() {
        int i = flowToggle + 59;
        flowGuard = i % 128;
        tenjinCampaignIdSent = true;
        savePreference("tenjinCampaignIdSent", Boolean.TRUE);
        int j = flowGuard + 63;
        flowToggle = j % 128;
    }

    /**
     * Reads tenjinEnabled, which has no initializer and therefore starts false.
     */
    public final boolean isTenjinEnabled() {
        int i = flowToggle + 87;
        flowGuard = i % 128;
        boolean value = tenjinEnabled;
        return value;
    }

    public final void setTenjinEnabled(boolean z) {
        int i = flowToggle + 33;
        flowGuard = i % 128;
        this.tenjinEnabled = z;
        // The stored key is "isTenjinEnabled", not the field name, so code reading the stored
        // entry must use that key.
        savePreference("isTenjinEnabled", Boolean.valueOf(z));
        int j = flowGuard + 11;
        flowToggle = j % 128;
    }

    /**
     * Same shape as getTutelaConditions: the conditions string is read first, then the counters
     * are stepped twice.
     */
    public final String getTenjinConditions() {
        int i = flowToggle + 11;
        flowGuard = i % 128;
        String str = tenjinConditions;
        int j = flowToggle + 53;
        flowGuard = j % 128;
        return str;
    }

    /**
     * Steps flowToggle from flowGuard, the reverse direction of most setters here; the stored
     * string is unaffected.
     */
    public final void setTenjinConditions(String str) {
        int i = flowGuard + 37;
        flowToggle = i % 128;
        this.tenjinConditions = str;
        savePreference("tenjinConditions", str);
        int j = flowGuard + 81;
        flowToggle = j % 128;
    }

    /**
     * Boxed with Boolean.valueOf before savePreference, as all boolean setters here do.
     */
    public final void setPreventAcIfBlocked(boolean z) {
        int i = flowGuard + 9;
        flowToggle = i % 128;
        this.preventAcIfBlocked = z;
        savePreference("preventAcIfBlocked", Boolean.valueOf(z));
        int j = flowToggle + 47;
        flowGuard = j % 128;
    }

    /**
     * Defaults to false until setPreventAcIfBlocked stores true.
     */
    public final boolean isPreventAcIfBlocked() {
        int i = flowGuard + 73;
        flowToggle = i % 128;
        boolean z = preventAcIfBlocked;
        int j = flowToggle + 81;
        flowGuard = j % 128;
        return z;
    }

    /**
     * The limit is read before the counter step, so callers get the stored value or the default of
     * 150.
     */
    public final int getSendStatsLimit() {
        int i = flowGuard + 53;
        flowToggle = i % 128;
        int value = sendStatsLimit;
        int j = flowToggle + 71;
        flowGuard = j % 128;
        return value;
    }

    /**
     * The counter local is named step because the parameter already uses i; the parameter is the
     * value saved.
     */
    public final void setSendStatsLimit(int i) {
        int step = flowGuard + 55;
        flowToggle = step % 128;
        this.sendStatsLimit = i;
        savePreference("sendStatsLimit", Integer.valueOf(i));
        int j = flowToggle + 53;
        flowGuard = j % 128;
    }

    /**
     * Boxed with Long.valueOf under the key "aftercallDelayThreshold"; no getter for this field
     * appears in the class.
     */
    public final void setAftercallDelayThreshold(long j) {
        int i = flowToggle + 119;
        flowGuard = i % 128;
        this.aftercallDelayThreshold = j;
        savePreference("aftercallDelayThreshold", Long.valueOf(j));
        int k = flowToggle + 89;
        flowGuard = k % 128;
    }

    /**
     * Records whether an interstitial load succeeded under the key "interstitialLoadSuccess"; the
     * field starts false.
     */
    public final void setInterstitialLoadSuccess(boolean z) {
        int i = flowToggle + 103;
        flowGuard = i % 128;
        this.interstitialLoadSuccess = z;
        savePreference("interstitialLoadSuccess", Boolean.valueOf(z));
        int j = flowToggle + 65;
        flowGuard = j % 128;
    }

    /**
     * The only setter here that does not call savePreference, so the new delay lives only in this
     * instance's field and the default of 2000 is what any fresh instance starts with.
     */
    public final void setDelayMillis(long j) {
        int i = flowToggle + 61;
        flowGuard = i % 128;
        this.delayMillis = j;
    }

    /**
     * Returns false until setOptInHasBeenShown stores true.
     */
    public final boolean isOptInHasBeenShown() {
        int i = flowToggle + 95;
        flowGuard = i % 128;
        boolean z = optInHasBeenShown;
        int j = flowGuard + 29;
        flowToggle = j % 128;
        return z;
    }

    /**
     * Unlike the one-way setters, this accepts false as well, so the flag can be reset.
     */
    public final void setOptInHasBeenShown(boolean z) {
        int i = flowGuard + 27;
        flowToggle = i % 128;
        this.optInHasBeenShown = z;
        savePreference("optInHasBeenShown", Boolean.valueOf(z));
        int j = flowGuard + 57;
        flowToggle = j % 128;
    }

    /**
     * Returns the preferences field itself, the store instance, rather than any opt-in value read
     * from it.
     */
    public final PrefsStore getOptInConfig() {
        int i = flowToggle + 117;
        flowGuard = i % 128;
        PrefsStore prefsStore = preferences;
        int j = flowGuard + 103;
        flowToggle = j % 128;
        return prefsStore;
    }

    /**
     * Starts at 0 until setStartTiming stores a timestamp.
     */
    public final long getStartTiming() {
        int i = flowGuard + 23;
        flowToggle = i % 128;
        long j = startTiming;
        int k = flowToggle + 27;
        flowGuard = k % 128;
        return j;
    }

    /**
     * Timing setters store the long exactly as given; nothing checks ordering against endTiming or
     * other timings.
     */
    public final void setStartTiming(long j) {
        int i = flowGuard + 123;
        flowToggle = i % 128;
        this.startTiming = j;
        savePreference("startTiming", Long.valueOf(j));
        int k = flowGuard + 39;
        flowToggle = k % 128;
    }

    public final boolean isSdkInitialized() {
        int i = flowToggle + 75;
        flowGuard = i % 128;
        boolean z = sdkIsInitialized;
        int j = flowToggle + 89;
        flowGuard = j % 128;
        return z;
    }

    /**
     * One-way like setTenjinCampaignIdSent: only true is written, and only flowToggle is stepped
     * because no trailing counter update follows the save.
     */
    public final void setSdkInitialized() {
        int i = flowGuard + 41;
        flowToggle = i % 128;
        this.sdkIsInitialized = true;
        savePreference("sdkIsInitialized", Boolean.TRUE);
    }

    /**
     * Defaults to false, so a fresh instance reports no check in progress.
     */
    public final boolean isPermissionCheckRunning() {
        int i = flowGuard + 17;
        flowToggle = i % 128;
        boolean z = permissionCheckRunning;
        int j = flowToggle + 65;
        flowGuard = j % 128;
        return z;
    }

    /**
     * Both true and false are saved, so callers must call this again with false when the check
     * ends or the flag stays set.
     */
    public final void setPermissionCheckRunning(boolean z) {
        int i = flowGuard + 37;
        flowToggle = i % 128;
        this.permissionCheckRunning = z;
        savePreference("permissionCheckRunning", Boolean.valueOf(z));
        int j = flowGuard + 49;
        flowToggle = j % 128;
    }

    /**
     * Returns the long stored by setHandler, 0 until one has been set.
     */
    public final long getHandler() {
        int i = flowToggle + 49;
        flowGuard = i % 128;
        long j = handler;
        int k = flowToggle + 29;
        flowGuard = k % 128;
        return j;
    }

    /**
     * Saved under the key "handler" as a boxed Long.
     */
    public final void setHandler(long j) {
        int i = flowGuard + 61;
        flowToggle = i % 128;
        this.handler = j;
        savePreference("handler", Long.valueOf(j));
        int k = flowToggle + 1;
        flowGuard = k % 128;
    }

    /**
     * Defaults to true, one of the few flags that start set.
     */
    public final boolean isResumeSync() {
        int i = flowToggle + 109;
        flowGuard = i % 128;
        boolean z = resumeSync;
        int j = flowToggle + 97;
        flowGuard = j % 128;
        return z;
    }

    /**
     * Saved under the key "resumeSync"; passing false is the only way to turn the default off.
     */
    public final void setResumeSync(boolean z) {
        int i = flowGuard + 119;
        flowToggle = i % 128;
        this.resumeSync = z;
        savePreference("resumeSync", Boolean.valueOf(z));
        int j = flowToggle + 71;
        flowGuard = j % 128;
    }

    /**
     * Starts as an empty string rather than null.
     */
    public final String getNeverAskAgainTemp() {
        int i = flowGuard + 99;
        flowToggle = i % 128;
        String str = neverAskAgainTemp;
        int j = flowToggle + 49;
        flowGuard = j % 128;
        return str;
    }

    /**
     * The string is saved as given, including null.
     */
    public final void setNeverAskAgainTemp(String str) {
        int i = flowToggle + 115;
        flowGuard = i % 128;
        this.neverAskAgainTemp = str;
        savePreference("neverAskAgainTemp", str);
    }

    /**
     * Returns 0 until setEndTiming has stored a value.
     */
    public final long getEndTiming() {
        int i = flowToggle + 121;
        flowGuard = i % 128;
        long j = endTiming;
        int k = flowGuard + 87;
        flowToggle = k % 128;
        return j;
    }

    /**
     * Saved under the key "endTiming" as a boxed Long.
     */
    public final void setEndTiming(long j) {
        int i = flowToggle + 49;
        flowGuard = i % 128;
        this.endTiming = j;
        savePreference("endTiming", Long.valueOf(j));
        int k = flowToggle + 115;
        flowGuard = k % 128;
    }

    /**
     * Returns 0 until setInitTiming has stored a value.
     */
    public final long getInitTiming() {
        int i = flowGuard + 69;
        flowToggle = i % 128;
        long j = initTiming;
        int k = flowToggle + 3;
        flowGuard = k % 128;
        return j;
    }

    /**
     * Only one counter step runs, from flowGuard into flowToggle, after the save.
     */
    public final void setInitTiming(long j) {
        int i = flowGuard + 123;
        flowToggle = i % 128;
        this.initTiming = j;
        savePreference("initTiming", Long.valueOf(j));
    }

    /**
     * Returns 0 until setOptinTiming has stored a value.
     */
    public final long getOptinTiming() {
        int i = flowToggle + 89;
        flowGuard = i % 128;
        long j = optinTiming;
        int k = flowGuard + 101;
        flowToggle = k % 128;
        return j;
    }

    /**
     * Saved under the key "optinTiming"; both counter steps read flowGuard and write flowToggle.
     */
    public final void setOptinTiming(long j) {
        int i = flowGuard + 35;
        flowToggle = i % 128;
        this.optinTiming = j;
        savePreference("optinTiming", Long.valueOf(j));
        int k = flowGuard + 3;
        flowToggle = k % 128;
    }

    /**
     * Returns 0 until setWebTiming has stored a value.
     */
    public final long getWebTiming() {
        int i = flowGuard + 21;
        flowToggle = i % 128;
        long j = webTiming;
        int k = flowToggle + 15;
        flowGuard = k % 128;
        return j;
    }

    /**
     * Saved under the key "webTiming" as a boxed Long.
     */
    public final void setWebTiming(long j) {
        int i = flowToggle + 67;
        flowGuard = i % 128;
        this.webTiming = j;
        savePreference("webTiming", Long.valueOf(j));
        int k = flowToggle + 49;
        flowGuard = k % 128;
    }

    /**
     * Returns false until setFirstTimeDialogShown has run.
     */
    public final boolean isFirstTimeDialogShown() {
        int i = flowGuard + 41;
        flowToggle = i % 128;
        boolean z = firstTimeDialogShown;
        int j = flowGuard + 33;
        flowToggle = j % 128;
        return z;
    }

    /**
     * Writes only true, under the key "first_time_dialog_shown", which uses a different spelling
     * from the field name.
     */
    public final void setFirstTimeDialogShown() {
        int i = flowGuard + 25;
        flowToggle = i % 128;
        this.firstTimeDialogShown = true;
        savePreference("first_time_dialog_shown", Boolean.TRUE);
    }

    public final int getSmsPermissionStatus() {
        int i = flowGuard + 95;
        flowToggle = i % 128;
        int status = smsPermissionStatus;
        int j = flowToggle + 107;
        flowGuard = j % 128;
        return status;
    }

    /**
     * Any int is accepted and saved; no range check is applied to the status.
     */
    public final void setSmsPermissionStatus(int i) {
        int step = flowGuard + 91;
        flowToggle = step % 128;
        this.smsPermissionStatus = i;
        savePreference("smsPermissionStatus", Integer.valueOf(i));
    }

    /**
     * Starts as an empty string; the value is read before the counter step.
     */
    public final String getUserLogo() {
        int i = flowToggle + 65;
        flowGuard = i % 128;
        String str = userLogo;
        int j = flowToggle + 5;
        flowGuard = j % 128;
        return str;
    }

    /**
     * Saved under the key "userlogo", all lower case, unlike the field name.
     */
    public final void setUserLogo(String str) {
        int i = flowGuard + 31;
        flowToggle = i % 128;
        this.userLogo = str;
        savePreference("userlogo", str);
        int j = flowToggle + 77;
        flowGuard = j % 128;
    }

    /**
     * The field already starts true, so this call only changes it if it was set false elsewhere;
     * it always saves TRUE.
     */
    public final void setOnAdLeftApplication() {
        int i = flowGuard + 95;
        flowToggle = i % 128;
        this.onAdLeftApplication = true;
        savePreference("onAdLeftApplication", Boolean.TRUE);
        int j = flowToggle + 83;
        flowGuard = j % 128;
    }

    /*
     * Holds per-client settings and running tallies as instance fields; each setter stores the new
     * value in its field and then passes the same value, boxed for primitives, to savePreference under
     * a fixed string key. Getters only read the field and never call savePreference, so the value a
     * getter returns is whatever was last set on this instance or the field initializer. Every
     * accessor also moves the two static counters cycleA and cycleB: it adds an odd constant to one
     * counter, stores the sum modulo 128 in a counter, and branches on the parity of that sum. Because
     * the counters are static and have no synchronization, every instance shares them, and the branch
     * a call takes depends on the order of earlier calls across the whole process.
     */
    // Rolling counters updated on every accessor call
    private static int cycleA;
    private static final String TAG = ClientConfig.class.getSimpleName();
    /**
     * Paired with cycleA: most methods read one counter and write the other, so which branch a
     * call takes depends on which counter the previous call wrote last.
     */
    private static int cycleB;
    private int baseCount = 0;
    private int limitCount = 5;
    private String primaryText = "";
    private String secondaryText = "";
    private String extraText = "";
    private String labelText = "";
    private String valueText = "";
    private boolean pending = false;
    private boolean loaded = false;
    private int stepCount = 1;
    private boolean visible = true;
    private int selectedIndex = -1;
    private boolean started = false;
    private boolean stopped = false;
    private boolean requested = false;
    private boolean allowed = true;
    private String optionalText = null;
    private boolean received = false;
    private boolean updated = false;
    private boolean reported = false;
    private long startTimestamp = 0L;
    private long endTimestamp = 0L;
    private boolean available = true;
    private long updateTimestamp = 0L;
    private String noteText = "";
    private long syncTimestamp = 0L;
    private long checkTimestamp = 0L;
    private long resetTimestamp = 0L;
    private long requestTimestamp = 0L;
    private boolean dismissed = false;
    private int lastIndex = -1;
    private String tagText = "";
    private boolean shown = true;
    /**
     * Zero means setLatestDauReportedtimestamp has not been called on this instance, or was called
     * with 0.
     */
    private long latestDauReportedTimestamp = 0L;
    private boolean handled;
    private String pendingText;
    private int totalAftercallCounter;
    private int totalInterstitialControllerRequestCounter;
    private int totalInterstitialDFPRequestCounter;
    private int totalInterstitialFailed;
    private int totalInterstitialSuccess;
    private int totalLoadscreenStarted;
    private int totalTimeouts;

    /**
     * The field is assigned and savePreference is called before the parity check finishes, so both
     * paths have already stored the value. Null is stored as given. From zero counters: i = 105,
     * which is odd, so the ternary yields 45, 45 != 51 holds, and the first branch runs.
     */
    public final void setLastSmsMessageSent(String lastSmsMessageSent) {
        int i = cycleA + 105;
        cycleB = i % 128;
        if ((i % 2 == 0 ? 51 : 45) != 51) {
            this.lastSmsMessageSent = lastSmsMessageSent;
            savePreference("lastSmsMessageSent", lastSmsMessageSent);
        } else {
            this.lastSmsMessageSent = lastSmsMessageSent;
            savePreference("lastSmsMessageSent", lastSmsMessageSent);
        }
    }

    /**
     * Both sums read cycleA, which this method never writes, so cycleB ends as (cycleA + 113) %
     * 128. From zero counters, cycleB becomes 93 and then 113. The field is copied into i2 before
     * the second update, so the counters cannot change the returned value.
     */
    public final int getCardType() {
        int i = cycleA + 93;
        cycleB = i % 128;
        int i1 = i % 2;
        int i2 = cardType;
        int i3 = cycleA + 113;
        cycleB = i3 % 128;
        int i4 = i3 % 2;
        return i2;
    }

    /**
     * The second step reads the cycleB that the first step just wrote. From zero counters: cycleB
     * = 99, then cycleA = (99 + 11) % 128 = 110, which is even, so the ternary yields 98 and the
     * method returns normally.
     */
    public final void setCardType(int cardType) {
        int i1 = cycleA + 99;
        cycleB = i1 % 128;
        int i2 = i1 % 2;
        this.cardType = cardType;
        savePreference("cardType", Integer.valueOf(cardType));
        int i3 = cycleB + 11;
        cycleA = i3 % 128;
        if ((i3 % 2 != 0 ? 80 : 98) != 98) {
            try {
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * The flag is copied into z before the second counter step, so the value returned equals the
     * field at entry. Both sums read cycleB, so this call leaves cycleA at (cycleB + 97) % 128.
     */
    public final boolean isGuideListAlreadyCreated() {
        int i = cycleB + 5;
        cycleA = i % 128;
        int i1 = i % 2;
        boolean z = guideListAlreadyCreated;
        int i2 = cycleB + 97;
        cycleA = i2 % 128;
        if ((i2 % 2 != 0 ? 1 : 0) != 0) {
            return z;
        }
        return z;
    }

    /**
     * Sets the flag to true and persists it under "guideListAlreadyCreated".
     */
    public final void markGuideListAlreadyCreated() {
        int i = cycleA + 57;
        cycleB = i % 128;
        guideListAlreadyCreated = true;
        savePreference("guideListAlreadyCreated", Boolean.TRUE);
    }

    /**
     * Returns the stored long unchanged; 0 is both the initial value and a value a caller can set.
     */
    public final long getFavouriteTimestamp() {
        int i = cycleA + 89;
        cycleB = i % 128;
        int i1 = i % 2;
        long l = favouriteTimestamp;
        int i2 = cycleB + 51;
        cycleA = i2 % 128;
        int i3 = i2 % 2;
        return l;
    }

    /**
     * Stores and saves before the second counter step. From zero counters: cycleB = 27, then
     * cycleA = (27 + 37) % 128 = 64, which is even, so the ternary yields 0, 0 != 1 holds, and the
     * method returns at the first return.
     */
    public final void setFavouriteTimestamp(long favouriteTimestamp) {
        int i = cycleA + 27;
        cycleB = i % 128;
        int i1 = i % 2;
        this.favouriteTimestamp = favouriteTimestamp;
        savePreference("favouriteTimestamp", Long.valueOf(favouriteTimestamp));
        int i2 = cycleB + 37;
        cycleA = i2 % 128;
        if ((i2 % 2 != 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The local variable shadows the field of the same name, so the field is reached through this;
     * the value returned is the one read before the second counter update.
     */
    public final int getFavouriteCount() {
        int i = cycleA + 101;
        cycleB = i % 128;
        int i1 = i % 2;
        int favouriteCount = this.favouriteCount;
        int i2 = cycleA + 91;
        cycleB = i2 % 128;
        int i3 = i2 % 2;
        return favouriteCount;
    }

    /**
     * No bounds check, so negative counts are stored and saved as given. From zero counters, i =
     * 105 is odd, so the ternary yields 0 and the else branch performs the assignment and the
     * save.
     */
    public final void setFavouriteCount(int favouriteCount) {
        int i = cycleA + 105;
        cycleB = i % 128;
        if ((i % 2 == 0 ? 1 : 0) != 0) {
            this.favouriteCount = favouriteCount;
            savePreference("favouriteCount", Integer.valueOf(favouriteCount));
        } else {
            this.favouriteCount = favouriteCount;
            savePreference("favouriteCount", Integer.valueOf(favouriteCount));
        }
    }

    /**
     * From zero counters, i = 59 is odd, so the ternary yields 68 and the else branch reads the
     * flag; cycleA then becomes (59 + 19) % 128 = 78.
     */
    public final boolean isFavoriteTimeout() {
        int i = cycleA + 59;
        cycleB = i % 128;
        boolean z;
        if ((i % 2 == 0 ? 58 : 68) != 68) {
            z = favoriteTimeout;
        } else {
            z = favoriteTimeout;
        }
        int i1 = cycleB + 19;
        cycleA = i1 % 128;
        int i2 = i1 % 2;
        return z;
    }

    /**
     * Boolean.valueOf returns the shared Boolean.TRUE or Boolean.FALSE instance, so no new object
     * is boxed for the save. The first step writes cycleA and the second step reads it back to set
     * cycleB.
     */
    public final void setFavoriteTimeout(boolean favoriteTimeout) {
        int i = cycleB + 97;
        cycleA = i % 128;
        int i1 = i % 2;
        this.favoriteTimeout = favoriteTimeout;
        savePreference("favoriteTimeout", Boolean.valueOf(favoriteTimeout));
        int i2 = cycleA + 39;
        cycleB = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * The flag is copied into z on both branches before anything else runs, so the value returned
     * is the field at entry; it starts as true.
     */
    public final boolean isInterstitialInApp() {
        int i = cycleB + 51;
        cycleA = i % 128;
        boolean z;
        if ((i % 2 != 0 ? 90 : 60) != 60) {
            z = interstitialInApp;
        } else {
            z = interstitialInApp;
        }
        return z;
    }

    /**
     * From zero counters: cycleB = 107, then cycleA = (107 + 113) % 128 = 220 % 128 = 92. That is
     * even, so the ternary yields 77, 77 != 77 fails, and the method returns normally.
     */
    public final void setInterstitialInApp(boolean interstitialInApp) {
        int i = cycleA + 107;
        cycleB = i % 128;
        int i1 = i % 2;
        this.interstitialInApp = interstitialInApp;
        savePreference("interstitialInApp", Boolean.valueOf(interstitialInApp));
        int i2 = cycleB + 113;
        cycleA = i2 % 128;
        if ((i2 % 2 != 0 ? 11 : 77) != 77) {
            try {
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Both branches assign the field and call savePreference before any further step, so the
     * stored and saved values are already updated whichever path runs.
     */
    public final void setFanNumber(int fanNumber) {
        int i1 = cycleB + 99;
        cycleA = i1 % 128;
        if ((i1 % 2 != 0 ? 46 : 62) != 46) {
            this.fanNumber = fanNumber;
            savePreference("fanNumber", Integer.valueOf(fanNumber));
        } else {
            this.fanNumber = fanNumber;
            savePreference("fanNumber", Integer.valueOf(fanNumber));
        }
    }

    /**
     * Starts at 0. The field is copied into i1 first on both branches, so the value returned does
     * not depend on the parity result.
     */
    public final int getFanNumber() {
        int i = cycleB + 9;
        cycleA = i % 128;
        int i1;
        if ((i % 2 != 0 ? 1 : 0) != 1) {
            i1 = fanNumber;
        } else {
            i1 = fanNumber;
        }
        return i1;
    }

    /**
     * Both sums read cycleB, so cycleA ends as (cycleB + 53) % 128, whatever the first step wrote.
     */
    public final boolean isAppVersionSent() {
        int i = cycleB + 17;
        cycleA = i % 128;
        int i1 = i % 2;
        boolean z = appVersionSent;
        int i2 = cycleB + 53;
        cycleA = i2 % 128;
        int i3 = i2 % 2;
        return z;
    }

    /**
     * One-way: it only ever sets true and saves Boolean.TRUE; no method in this class clears the
     * flag. From zero counters: cycleB = 79, then cycleA = (79 + 97) % 128 = 48, which is even, so
     * the method returns normally.
     */
    public final void markAppVersionSent() {
        int i = cycleA + 79;
        cycleB = i % 128;
        int i1 = i % 2;
        appVersionSent = true;
        savePreference("appVersionSent", Boolean.TRUE);
        int i2 = cycleB + 97;
        cycleA = i2 % 128;
        if ((i2 % 2 != 0 ? 17 : 24) != 24) {
            try {
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Returns interstitialMaxTries, which has no setter in this class and so stays at its
     * initializer of 5.
     */
    public final int getRetryLimit() {
        int i = cycleB + 99;
        cycleA = i % 128;
        int i1 = i % 2;
        int interstitialMaxTries = this.interstitialMaxTries;
        int i2 = cycleB + 37;
        cycleA = i2 % 128;
        int i3 = i2 % 2;
        return interstitialMaxTries;
    }

    /**
     * The second sum reads cycleA, which this method does not change, so cycleB ends as (cycleA +
     * 31) % 128 and the first write to cycleB is replaced. A null or empty string is stored and
     * saved as given.
     */
    public final void setServerConfigForDebug(String serverConfigForDebug) {
        int i = cycleA + 49;
        cycleB = i % 128;
        int i1 = i % 2;
        this.serverConfigForDebug = serverConfigForDebug;
        savePreference("serverConfigForDebug", serverConfigForDebug);
        int i2 = cycleA + 31;
        cycleB = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Both sums read cycleA, so cycleB ends as (cycleA + 123) % 128; the count returned is the
     * field as read in the middle step.
     */
    public final int getTotalAftercallCounter() {
        int i = cycleA + 73;
        cycleB = i % 128;
        int i1 = i % 2;
        int totalAftercallCounter = this.totalAftercallCounter;
        int i2 = cycleA + 123;
        cycleB = i2 % 128;
        int i3 = i2 % 2;
        return totalAftercallCounter;
    }

    /**
     * Stores and saves before the second counter step, so the new count is in place before the
     * parity test runs. No check stops a caller from passing a smaller count.
     */
    public final void setTotalAftercallCounter(int totalAftercallCounter) {
        int i = cycleB + 13;
        cycleA = i % 128;
        int i1 = i % 2;
        this.totalAftercallCounter = totalAftercallCounter;
        savePreference("totalAftercallCounter", Integer.valueOf(totalAftercallCounter));
        int i2 = cycleA + 9;
        cycleB = i2 % 128;
        if ((i2 % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The field is copied into the local before either parity test, so the count returned equals
     * the field at entry. This method makes two updates, each reading cycleB and writing cycleA.
     */
    public final int getTotalInterstitialControllerRequestCounter() {
        int i = cycleB + 119;
        cycleA = i % 128;
        int totalInterstitialControllerRequestCounter;
        if ((i % 2 != 0 ? 6 : 24) != 24) {
            totalInterstitialControllerRequestCounter = this.totalInterstitialControllerRequestCounter;
        } else {
            totalInterstitialControllerRequestCounter = this.totalInterstitialControllerRequestCounter;
        }
        int i1 = cycleB + 87;
        cycleA = i1 % 128;
        if ((i1 % 2 != 0 ? 0 : 1) != 0) {
            return totalInterstitialControllerRequestCounter;
        }
        return totalInterstitialControllerRequestCounter;
    }

    /**
     * From zero counters: cycleB = 65, then cycleB = (0 + 9) % 128 = 9, because both sums read
     * cycleA. 9 is odd, so the ternary yields 21 and the method returns normally.
     */
    public final void setTotalInterstitialControllerRequestCounter(int
                                                                           totalInterstitialControllerRequestCounter) {
        int i = cycleA + 65;
        cycleB = i % 128;
        int i1 = i % 2;
        this.totalInterstitialControllerRequestCounter = totalInterstitialControllerRequestCounter;
        savePreference("totalInterstitialControllerRequestCounter", Integer.valueOf
                (totalInterstitialControllerRequestCounter));
        int i2 = cycleA + 9;
        cycleB = i2 % 128;
        if ((i2 % 2 == 0 ? 13 : 21) != 21) {
            try {
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Both branches copy the field into i1 before anything else, so the returned count equals the
     * field at entry.
     */
    public final int getTotalInterstitialDFPRequestCounter() {
        int i = cycleB + 125;
        cycleA = i % 128;
        int i1;
        if ((i % 2 != 0 ? 39 : 37) != 37) {
            i1 = totalInterstitialDFPRequestCounter;
        } else {
            i1 = totalInterstitialDFPRequestCounter;
        }
        return i1;
    }

    /**
     * Stores and saves on either branch before the parity outcome matters. It then writes cycleA
     * from cycleB, and writes cycleB from the new cycleA.
     */
    public final void setTotalInterstitialDFPRequestCounter(int totalInterstitialDFPRequestCounter) {
        int i1 = cycleB + 53;
        cycleA = i1 % 128;
        if ((i1 % 2 != 0 ? 36 : 10) != 36) {
            this.totalInterstitialDFPRequestCounter = totalInterstitialDFPRequestCounter;
            savePreference("totalInterstitialDFPRequestCounter", Integer.valueOf
                    (totalInterstitialDFPRequestCounter));
        } else {
            this.totalInterstitialDFPRequestCounter = totalInterstitialDFPRequestCounter;
            savePreference("totalInterstitialDFPRequestCounter", Integer.valueOf
                    (totalInterstitialDFPRequestCounter));
        }
        int i2 = cycleA + 11;
        cycleB = i2 % 128;
        if ((i2 % 2 == 0 ? 24 : 9) != 24) {
            return;
        }
        try {
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * From zero counters, i = 93, so i % 2 is 1, the ternary yields 0, 0 != 1 holds, and the first
     * branch returns the field.
     */
    public final int getTotalInterstitialSuccess() {
        int i = cycleB + 93;
        cycleA = i % 128;
        int totalInterstitialSuccess;
        if ((i % 2 != 0 ? 1 : 0) != 1) {
            totalInterstitialSuccess = this.totalInterstitialSuccess;
        } else {
            totalInterstitialSuccess = this.totalInterstitialSuccess;
        }
        return totalInterstitialSuccess;
    }

    /**
     * From zero counters, i = 75 is odd, so the ternary yields 0 and the first branch stores and
     * saves the count.
     */
    public final void setTotalInterstitialSuccess(int totalInterstitialSuccess) {
        int i = cycleA + 75;
        cycleB = i % 128;
        if ((i % 2 == 0 ? 1 : 0) != 1) {
            this.totalInterstitialSuccess = totalInterstitialSuccess;
            savePreference("totalInterstitialSuccess", Integer.valueOf(totalInterstitialSuccess));
        } else {
            this.totalInterstitialSuccess = totalInterstitialSuccess;
            savePreference("totalInterstitialSuccess", Integer.valueOf(totalInterstitialSuccess));
        }
    }

    /**
     * The count is read into the local before the second counter step, which reads the cycleA the
     * first step just wrote.
     */
    public final int getTotalInterstitialFailed() {
        int i = cycleB + 89;
        cycleA = i % 128;
        int i1 = i % 2;
        int totalInterstitialFailed = this.totalInterstitialFailed;
        int i2 = cycleA + 53;
        cycleB = i2 % 128;
        if ((i2 % 2 == 0 ? 8 : 45) != 8) {
            return totalInterstitialFailed;
        }
        return totalInterstitialFailed;
    }

    /**
     * From zero counters, i = 57 is odd, so the ternary yields 50, 50 != 88 holds, and the first
     * branch stores and saves the value; cycleA then becomes (57 + 37) % 128 = 94.
     */
    public final void setTotalInterstitialFailed(int totalInterstitialFailed) {
        int i = cycleA + 57;
        cycleB = i % 128;
        if ((i % 2 == 0 ? 88 : 50) != 88) {
            this.totalInterstitialFailed = totalInterstitialFailed;
            savePreference("totalInterstitialFailed", Integer.valueOf(totalInterstitialFailed));
        } else {
            this.totalInterstitialFailed = totalInterstitialFailed;
            savePreference("totalInterstitialFailed", Integer.valueOf(totalInterstitialFailed));
        }
        int i1 = cycleB + 37;
        cycleA = i1 % 128;
        int i2 = i1 % 2;
    }

    /**
     * From zero counters, i = 13 is odd, so the ternary yields 40 and the else branch reads the
     * field; cycleB then becomes (0 + 115) % 128 = 115, since both sums read cycleA.
     */
    public final int getTotalLoadscreenStarted() {
        int i = cycleA + 13;
        cycleB = i % 128;
        int i1;
        if ((i % 2 == 0 ? 84 : 40) != 40) {
            i1 = totalLoadscreenStarted;
        } else {
            i1 = totalLoadscreenStarted;
        }
        int i2 = cycleA + 115;
        cycleB = i2 % 128;
        int i3 = i2 % 2;
        return i1;
    }

    /**
     * Both branches store and save the count before the second counter step, which writes cycleB
     * from the cycleA this method just set.
     */
    public final void setTotalLoadscreenStarted(int totalLoadscreenStarted) {
        int i1 = cycleB + 13;
        cycleA = i1 % 128;
        if ((i1 % 2 != 0 ? 62 : 49) != 62) {
            this.totalLoadscreenStarted = totalLoadscreenStarted;
            savePreference("totalLoadscreenStarted", Integer.valueOf(totalLoadscreenStarted));
        } else {
            this.totalLoadscreenStarted = totalLoadscreenStarted;
            savePreference("totalLoadscreenStarted", Integer.valueOf(totalLoadscreenStarted));
        }
        int i2 = cycleA + 87;
        cycleB = i2 % 128;
        if ((i2 % 2 == 0 ? 0 : 1) != 1) {
            try {
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * From zero counters, i = 93 is odd, so the ternary yields 21, 21 != 21 fails, and the else
     * branch returns the field unchanged.
     */
    public final int getTotalTimeouts() {
        int i = cycleA + 93;
        cycleB = i % 128;
        int i1;
        if ((i % 2 == 0 ? 68 : 21) != 21) {
            i1 = totalTimeouts;
        } else {
            i1 = totalTimeouts;
        }
        return i1;
    }

    /**
     * Straight-line: store, save, then two counter updates whose parity results do not affect
     * control flow.
     */
    public final void setTotalTimeouts(int totalTimeouts) {
        int i1 = cycleA + 9;
        cycleB = i1 % 128;
        int i2 = i1 % 2;
        this.totalTimeouts = totalTimeouts;
        savePreference("totalTimeouts", Integer.valueOf(totalTimeouts));
        int i3 = cycleB + 97;
        cycleA = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Both sums read cycleA, so cycleB ends as (cycleA + 125) % 128; the count returned is the
     * field read between the two updates.
     */
    public final int getTotalInterstitialsShown() {
        int i = cycleA + 41;
        cycleB = i % 128;
        int i1 = i % 2;
        int i2 = totalInterstitialsShown;
        int i3 = cycleA + 125;
        cycleB = i3 % 128;
        int i4 = i3 % 2;
        return i2;
    }

    /**
     * Both sums read cycleB and both write cycleA, so the second write replaces the first and
     * cycleA ends as (cycleB + 37) % 128.
     */
    public final void setTotalInterstitialsShown(int totalInterstitialsShown) {
        int i1 = cycleB + 107;
        cycleA = i1 % 128;
        int i2 = i1 % 2;
        this.totalInterstitialsShown = totalInterstitialsShown;
        savePreference("totalInterstitialsShown", Integer.valueOf(totalInterstitialsShown));
        int i3 = cycleB + 37;
        cycleA = i3 % 128;
        if ((i3 % 2 != 0 ? 72 : 88) != 72) {
            return;
        }
        try {
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final long getLatestDauReportedtimestamp() {
        int i = cycleB + 123;
        cycleA = i % 128;
        int i1 = i % 2;
        long latestDauReportedTimestamp = this.latestDauReportedTimestamp;
        int i2 = cycleB + 21;
        cycleA = i2 % 128;
        int i3 = i2 % 2;
        return latestDauReportedTimestamp;
    }

    /**
     * The savePreference key is spelled with a lowercase t, unlike the field name; renaming either
     * side changes which key is written. From zero counters: i = 53 is odd, so the else branch
     * stores and saves. cycleB then becomes 121, which is odd, so the ternary yields 30, 30 != 0
     * holds, and the method returns.
     */
    public final void setLatestDauReportedtimestamp(long latestDauReportedtimestamp) {
        int i = cycleA + 53;
        cycleB = i % 128;
        if ((i % 2 == 0 ? 1 : 0) != 0) {
            this.latestDauReportedTimestamp = latestDauReportedtimestamp;
            savePreference("latestDauReportedtimestamp", Long.valueOf(latestDauReportedtimestamp));
        } else {
            this.latestDauReportedTimestamp = latestDauReportedtimestamp;
            savePreference("latestDauReportedtimestamp", Long.valueOf(latestDauReportedtimestamp));
        }
        int i1 = cycleA + 121;
        cycleB = i1 % 128;
        if ((i1 % 2 == 0 ? 0 : 30) != 0) {
            return;
        }
        try {
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * From zero counters, i = 101 is odd, so the ternary yields 94, 94 != 40 holds, and the first
     * branch returns the flag.
     */
    public final boolean isTenjinRunOnce() {
        int i = cycleA + 101;
        cycleB = i % 128;
        boolean hasTenjinRunOnce;
        if ((i % 2 == 0 ? 40 : 94) != 40) {
            hasTenjinRunOnce = this.hasTenjinRunOnce;
        } else {
            hasTenjinRunOnce = this.hasTenjinRunOnce;
        }
        return hasTenjinRunOnce;
    }

    /**
     * One-way: it sets the flag to true and saves Boolean.TRUE, and no method in this class resets
     * it.
     */
    public final void markTenjinRunOnce() {
        int i = cycleA + 119;
        cycleB = i % 128;
        int i1 = i % 2;
        hasTenjinRunOnce = true;
        savePreference("hasTenjinRunOnce", Boolean.TRUE);
        int i2 = cycleA + 35;
        cycleB = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * From zero counters, i = 103 is odd, so the ternary yields 93 and the first branch returns
     * the flag, which starts false.
     */
    public final boolean isMopubConsent() {
        int i = cycleA + 103;
        cycleB = i % 128;
        boolean z;
        if ((i % 2 == 0 ? 85 : 93) != 85) {
            z = hasMopubConsent;
        } else {
            z = hasMopubConsent;
        }
        return z;
    }

    /**
     * One-way like the other mark methods: it only sets true and saves Boolean.TRUE.
     */
    public final void markMopubConsent() {
        int i = cycleB + 79;
        cycleA = i % 128;
        int i1 = i % 2;
        hasMopubConsent = true;
        savePreference("hasMopubConsent", Boolean.TRUE);
        int i2 = cycleA + 57;
        cycleB = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Starts as an empty string rather than null. The value is copied into the local before either
     * parity test, so it is the field at entry.
     */
    public final String getShowConsent() {
        int i = cycleB + 43;
        cycleA = i % 128;
        String showConsent;
        if ((i % 2 != 0 ? 2 : 57) != 57) {
            showConsent = this.showConsent;
        } else {
            showConsent = this.showConsent;
        }
        int i1 = cycleA + 75;
        cycleB = i1 % 128;
        if ((i1 % 2 == 0 ? 84 : 66) != 66) {
            return showConsent;
        }
        return showConsent;
    }

    /**
     * From zero counters, i = 67 is odd, so the ternary yields 0, 0 != 1 holds, and the first
     * branch stores and saves the string, null included.
     */
    public final void setShowConsent(String str) {
        int i = cycleB + 67;
        cycleA = i % 128;
        if ((i % 2 != 0 ? 1 : 0) != 1) {
            this.showConsent = str;
            savePreference("showConsent", str);
        } else {
            this.showConsent = str;
            savePreference("showConsent", str);
        }
    }

    /**
     * Starts null, so callers must handle null until setCustomColorJson runs. From zero counters:
     * cycleB = 51, then cycleA = (51 + 77) % 128 = 128 % 128 = 0, which is even, so the method
     * returns normally.
     */
    public final String getCustomColorJson() {
        int i = cycleA + 51;
        cycleB = i % 128;
        int i1 = i % 2;
        String str = customColorJson;
        int i2 = cycleB + 77;
        cycleA = i2 % 128;
        if ((i2 % 2 != 0 ? 50 : 38) != 38) {
            return str;
        }
        return str;
    }

    /**
     * From zero counters, i = 13 is odd, so the ternary yields 18, 18 != 11 holds, and the first
     * branch runs; cycleA then becomes (13 + 65) % 128 = 78.
     */
    public final void setCustomColorJson(String str) {
        int i = cycleA + 13;
        cycleB = i % 128;
        if ((i % 2 == 0 ? 11 : 18) != 11) {
            this.customColorJson = str;
            savePreference("customColorJson", str);
        } else {
            this.customColorJson = str;
            savePreference("customColorJson", str);
        }
        int i1 = cycleB + 65;
        cycleA = i1 % 128;
        int i2 = i1 % 2;
    }

    /**
     * Calls DiagnosticLog.debug with TAG before reading the field, so a debug call happens on every
     * read. Both sums read cycleA, so from zero counters cycleB ends at 37, which is odd, and the
     * method returns normally.
     */
    public final String getCustomIconJson() {
        int i = cycleA + 111;
        cycleB = i % 128;
        int i1 = i % 2;
        DiagnosticLog.debug(TAG, "getCustomIconJson()");
        String str = this.customIconJson;
        int i2 = cycleA + 37;
        cycleB = i2 % 128;
        if ((i2 % 2 == 0 ? 41 : 36) != 36) {
            return str;
        }
        return str;
    }

    /**
     * From zero counters: cycleB = 87, then cycleB = (0 + 109) % 128 = 109, which is odd, so the
     * ternary yields 0, 0 != 1 holds, and the method returns at the first return.
     */
    public final void setCustomIconJson(String str) {
        int i = cycleA + 87;
        cycleB = i % 128;
        int i1 = i % 2;
        this.customIconJson = str;
        savePreference("customIconJson", str);
        int i2 = cycleA + 109;
        cycleB = i2 % 128;
        if ((i2 % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Both branches assign the field and call savePreference before anything else, so the new flag
     * is stored on either path.
     */
    public final void setServerForceDefaultUI(boolean z) {
        int i = cycleB + 119;
        cycleA = i % 128;
        if ((i % 2 != 0 ? 29 : 43) != 29) {
            this.serverForceDefaultUI = z;
            savePreference("serverForceDefaultUI", Boolean.valueOf(z));
        } else {
            this.serverForceDefaultUI = z;
            savePreference("serverForceDefaultUI", Boolean.valueOf(z));
        }
    }

    /**
     * The flag is copied into z on both branches before any further step, so the returned value is
     * the field at entry; it starts as true.
     */
    public final boolean isServerForceDefaultUI() {
        int i = cycleB + 115;
        cycleA = i % 128;
        boolean z;
        if ((i % 2 != 0 ? 12 : 72) != 12) {
            z = this.serverForceDefaultUI;
        } else {
            z = this.serverForceDefaultUI;
        }
        return z;
    }

    /**
     * Returns the useOverlayWic field. From zero counters, i = 13 is odd, so the ternary yields 0,
     * 0 != 1 holds, and the first branch returns it.
     */
    public final boolean isDebugMode() {
        int i = cycleA + 13;
        cycleB = i % 128;
        boolean z;
        if ((i % 2 == 0 ? 1 : 0) != 1) {
            z = this.useOverlayWic;
        } else {
            z = this.useOverlayWic;
        }
        return z;
    }

    /*
     * Holds per-client settings in instance fields with getters and setters. Each setter stores the
     * new value in its field, then passes the same value, boxed where it is primitive, to
     * savePreference under a fixed string key. Getters return the field as it is, except
     * getAftercallBrand, which hides the brand unless branding is enabled. Every accessor also
     * advances the static branchCounter and branchState, which all instances share. A static byte
     * table and decodeString turn three small arguments into strings.
     */
    // Encoded string table, filled by initEncodedBytes() and read by decodeString()
    private static byte[] encodedBytes = null;
    /**
     * Set only by initEncodedBytes; nothing shown reads it.
     */
    private static int decodeKey;
    /**
     * Always assigned a value modulo 128 of a non-negative sum, so it stays within 0..127, as does
     * branchCounter.
     */
    private static int branchState;
    private ConfigData configData = null;
    private boolean locked = false;
    private int count = 0;
    /**
     * Defaults to -1, the same value getAftercallBrand reports while branding is off, so the
     * result alone cannot tell an unset brand from disabled branding.
     */
    private int aftercallBrand = -1;
    private Date date;

    public final void setUseOverlayWic(boolean z) {
        // With branchCounter at 0 the sum is 57, so branchState becomes 57; the parity of sums
        // like this picks which branch an accessor takes.
        int i = branchCounter + 57;
        branchState = i % 128;
        int i1 = i % 2;
        // The field is written before it is persisted, so the saved preference and the value the
        // getters return agree.
        useOverlayWic = z;
        savePreference("useOverlayWic", Boolean.valueOf(useOverlayWic));
        int i2 = branchCounter + 107;
        branchState = i2 % 128;
        if ((i2 % 2 == 0 ? 0 : 1) != 1) {
            try {
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public final boolean isBrandingEnabled() {
        int i = branchCounter + 55;
        branchState = i % 128;
        boolean brandingEnabled;
        if ((i % 2 == 0 ? 41 : 17) != 17) {
            brandingEnabled = this.brandingEnabled;
        } else {
            brandingEnabled = this.brandingEnabled;
        }
        int i1 = branchCounter + 119;
        branchState = i1 % 128;
        if ((i1 % 2 == 0 ? 0 : 1) != 0) {
            return brandingEnabled;
        }
        return brandingEnabled;
    }

    public final void setBrandingEnabled(boolean brandingEnabled) {
        int i = branchState + 93;
        branchCounter = i % 128;
        int i1 = i % 2;
        this.brandingEnabled = brandingEnabled;
        // Reads the field back after the assignment, so the persisted value is exactly the one
        // just stored.
        savePreference("brandingEnabled", Boolean.valueOf(this.brandingEnabled));
        int i2 = branchCounter + 63;
        branchState = i2 % 128;
        int i3 = i2 % 2;
    }

    // Returns -1 while branding is disabled
    public final int getAftercallBrand() {
        int i = branchCounter + 99;
        branchState = i % 128;
        int i1 = i % 2 == 0 ? 83 : 73;
        int i2 = 0;
        // i1 is 73 when the sum is odd; on that path a false branding flag returns -1 early.
        if (i1 != 73) {
            boolean brandingEnabled = this.brandingEnabled;
            int i3;
            try {
                i3 = !brandingEnabled ? 61 : 11;
            } catch (Throwable e) {
                throw e;
            }
            if (i3 != 11) {
                return -1;
            }
        } else if ((this.brandingEnabled ? 1 : i2) != 1) {
            return -1;
        }
        // Reached only when brandingEnabled is true. After setAftercallBrand(3) the result is 3
        // with branding on and -1 with it off.
        int aftercallBrand = this.aftercallBrand;
        int i3 = branchCounter + 71;
        branchState = i3 % 128;
        if ((i3 % 2 == 0 ? 90 : 85) != 85) {
            return aftercallBrand;
        }
        return aftercallBrand;
    }

    public final boolean isDelayedResponseMode() {
        int i = branchCounter + 95;
        branchState = i % 128;
        boolean delayedResponseMode;
        if ((i % 2 == 0 ? 20 : 59) != 59) {
            delayedResponseMode = this.delayedResponseMode;
        } else {
            delayedResponseMode = this.delayedResponseMode;
        }
        int i1 = branchCounter + 19;
        branchState = i1 % 128;
        if ((i1 % 2 == 0 ? 11 : 9) != 9) {
            return delayedResponseMode;
        }
        return delayedResponseMode;
    }

    public final void setDelayedResponseMode(boolean delayedResponseMode) {
        int i = branchState + 115;
        branchCounter = i % 128;
        int i1 = i % 2;
        this.delayedResponseMode = delayedResponseMode;
        savePreference("delayedResponseMode", Boolean.valueOf(delayedResponseMode));
        int i2 = branchCounter + 101;
        branchState = i2 % 128;
        int i3 = i2 % 2;
    }

    public final void setAftercallBrand(int aftercallBrand) {
        int i = branchCounter + 49;
        branchState = i % 128;
        int i1 = i % 2;
        this.aftercallBrand = aftercallBrand;
        // Persisted even while branding is disabled, so the value shows up again as soon as
        // setBrandingEnabled(true) is called.
        savePreference("aftercallBrand", Integer.valueOf(aftercallBrand));
        int i2 = branchState + 3;
        branchCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    public final String getAdOverlayConfig() {
        int i = branchCounter + 31;
        branchState = i % 128;
        String adOverlayConfig;
        if ((i % 2 == 0 ? 69 : 12) != 12) {
            adOverlayConfig = this.adOverlayConfig;
        } else {
            adOverlayConfig = this.adOverlayConfig;
        }
        int i1 = branchCounter + 67;
        branchState = i1 % 128;
        if ((i1 % 2 == 0 ? 0 : 1) != 1) {
            return adOverlayConfig;
        }
        return adOverlayConfig;
    }

    public final void setAdOverlayConfig(String adOverlayConfig) {
        int i = branchCounter + 57;
        branchState = i % 128;
        if ((i % 2 == 0 ? 1 : 0) != 1) {
            this.adOverlayConfig = adOverlayConfig;
            // Both branches store and persist the string the same way, and a null argument is
            // stored and passed on unchanged.
            savePreference("adOverlayConfig", adOverlayConfig);
        } else {
            this.adOverlayConfig = adOverlayConfig;
            savePreference("adOverlayConfig", adOverlayConfig);
        }
    }

    /**
     * Must run before decodeString reads encodedBytes; it fills the table and also sets decodeKey.
     */
    private static void initEncodedBytes() {
        encodedBytes = new byte[]{79, 49, -18, -26, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52,
                -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        decodeKey = 209;
    }

    // Decodes a string from the encoded table; the arguments select offset, start value and length
    private static String decodeString(short s, int i, byte b) {
        // For example, b=0 gives a starting index of 25 and b=1 gives 3. i=0 gives a length of 23,
        // i=1 gives 14, and i=3 gives -4, which makes the array allocation throw
        // NegativeArraySizeException. s=0 gives a first value of 97.
        int i1 = 25 - b * 22;
        int i2 = s * 6 + 97;
        int i3 = 23 - i * 9;
        byte[] bs = encodedBytes;
        byte[] bs1 = new byte[i3];
        int i4;
        if (bs == null) {
            i2 = i3 + -i1 - 8;
            i4 = 0;
        } else {
            i4 = 0;
        }
        while (true) {
            int i5 = i4 + 1;
            // Each output byte keeps only the low eight bits of the running value. The index is
            // incremented before the next table read, so the first byte used is at the starting
            // index plus one. Each later value subtracts that table byte and then 8.
            bs1[i4] = (byte) i2;
            i1++;
            if (i5 == i3) {
                // The String(byte[], int) constructor puts 0 in each char's high byte, so every
                // char equals its byte's unsigned value.
                return new String(bs1, 0);
            }
            i2 = i2 + -bs[i1] - 8;
            i4 = i5;
        }
    }

    /**
     * Because T is erased, the cast is unchecked and the throwable is rethrown unchanged, so
     * checked exceptions escape without a throws clause. The RuntimeException return type lets a
     * caller write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Calls Object.hashCode directly, giving the identity-based hash.
     */
    private int superHashCode() {
        return super.hashCode();
    }

    /**
     * The counters the accessors advance start at 0; the string table is filled by
     * initEncodedBytes.
     */
    private static void initStaticData() {
        opCounter = 0;
        instanceCounter = 0;
    }

    /** With the kill flag on, the staging servers are not used; saved when save is true. */
    private void applyKillStaging(boolean save) {
        if (killStaging) {
            staging = false;
            if (save) {
                savePreference("staging", Boolean.FALSE);
            }
        }
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        savePreference("enabled", Boolean.valueOf(enabled));
    }

    /** The server's coverage-providers list (CoverageList) as JSON; null until one was stored. */
    public final String getCoverageProvidersJson() {
        return preferences == null ? null : preferences.getString("coverageProviders", null);
    }

    // ---- opt-in, overlay permission, autostart (permissions/*)

    /** Whether the opt-in is to be shown; the host app or server may turn it off. */
    public final boolean isOptInShouldShow() {
        return preferences == null || preferences.getBoolean("optInShouldShow", true);
    }

    public final void setOptInRequired(boolean required) {
        savePreference("optInShouldShow", Boolean.valueOf(required));
    }

    public final void setOptInSkipped(boolean skipped) {
        savePreference("optInSkipped", Boolean.valueOf(skipped));
    }

    /** Shows the opt-in again on the after-call screen (the web opt-in's "show again"). */
    public final void setShowOptInOnAftercall(boolean show) {
        savePreference("showOptInOnAftercall", Boolean.valueOf(show));
    }

    /** Counts the user's refusals of the draw-over-apps permission. */
    public final void registerOverlayDecline() {
        int declines = preferences == null ? 0 : preferences.getInt("overlayDeclines", 0);
        savePreference("overlayDeclines", Integer.valueOf(declines + 1));
    }

    /** True once the user refused the draw-over-apps permission. */
    public final boolean isOverlayPermissionDenied() {
        return preferences != null && preferences.getInt("overlayDeclines", 0) > 0;
    }

    /** Set by the server when the SDK must not ask for the draw-over-apps permission. */
    public final boolean isOverlayRequestDisabled() {
        return preferences != null && preferences.getBoolean("overlayRequestDisabled", false);
    }

    /** Ask for the permission unless its dialog is already showing. */
    public final boolean shouldAskOverlay() {
        return !overlayDialogShowing;
    }

    public final void setOverlayDialogShowing(boolean showing) {
        this.overlayDialogShowing = showing;
    }

    /** Whether the permission check may start again although triggers are restricted. */
    public final boolean isTriggerAllowed() {
        return preferences != null && preferences.getBoolean("triggerAllowed", false);
    }

    /** Whether the SDK checks that the phone lets the app start by itself (autostart). */
    public final boolean isAutoStartCheckEnabled() {
        return preferences == null || preferences.getBoolean("autoStartCheckEnabled", true);
    }

    /** "1" once the handshake with the server was done, "0" before. */
    public final String getHandshakeStatus() {
        return isHandshakeEnabled() ? "1" : "0";
    }

    // ---- caller-id window and after-call screen

    /** Where the user placed the caller-id window (setWindowLocation). */
    public final int getWindowLocation() {
        return cfgWindowLocation;
    }

    /** The caller-id window's last position while the screen was locked. */
    public final int getLockedWicPosition() {
        return cfgWindowLastWicLocationOnLockedScreen;
    }

    public final void setLockedWicPosition(int position) {
        cfgWindowLastWicLocationOnLockedScreen = position;
        savePreference("cfgWindowLastWICLocationOnLockedScreen", Integer.valueOf(position));
    }

    /** The last quick-reply text the user sent; "" before any. */
    public final String getMiscText() {
        return preferences == null ? "" : preferences.getString("miscText", "");
    }

    /** The host app's package, which the SDK's intents to the host app are sent to. */
    public final String getHostPackageName() {
        return appContext == null ? null : appContext.getPackageName();
    }

    /** The user answered the ad networks' consent dialog. */
    public final void setConsentAnswered() {
        savePreference("consentAnswered", Boolean.TRUE);
    }

    // ---- the old settings screen and call blocking (android/ui/SettingsActivity, CallBlocker)

    /** When the SDK's settings were first opened; the first call stores now. */
    public final Date getFirstOpenDate() {
        long first = preferences == null ? 0L : preferences.getLong("firstOpenDate", 0L);
        if (first == 0L) {
            first = System.currentTimeMillis();
            savePreference("firstOpenDate", Long.valueOf(first));
        }
        return new Date(first);
    }

    /** Call blocking in the settings: 0 off (server), 1 when the host app activated it, 2 always. */
    public final int getBlockingMode() {
        return preferences == null ? 1 : preferences.getInt("blockingMode", 1);
    }

    /** Whether the SDK looks callers up among the device contacts. */
    public final boolean isContactLookupEnabled() {
        return preferences == null || preferences.getBoolean("contactLookupEnabled", true);
    }

    /** Whether the user has the caller id on. */
    public final boolean isCallerIdEnabled() {
        return preferences == null || preferences.getBoolean("callerIdEnabled", true);
    }

    public final void setCallerIdEnabled(boolean enabled) {
        savePreference("callerIdEnabled", Boolean.valueOf(enabled));
    }

    /** The settings screen must read the permissions again when it resumes. */
    public final void setPendingSettingsRefresh(boolean pending) {
        savePreference("pendingSettingsRefresh", Boolean.valueOf(pending));
    }

    /** A blocked call is hung up (true) or muted (false). */
    public final void setBlockedByHangup(boolean hangup) {
        blockTypeHangup = hangup;
        savePreference("blockTypeHangup", Boolean.valueOf(hangup));
    }

    /** Sets isSdkInitialized either way (setSdkInitialized only turns it on). */
    public final void setInitialized(boolean initialized) {
        this.sdkIsInitialized = initialized;
        savePreference("sdkIsInitialized", Boolean.valueOf(initialized));
    }

    /** The order of the after-call carousel's items, as the server sent it ("carouselItens"). */
    public final String getCarouselOrder() {
        return carouselItems;
    }

    /** How the after-call cards are sorted (the debug dialog's choice). */
    public final int getCardSortMode() {
        return preferences == null ? 0 : preferences.getInt("cardSortMode", 0);
    }

    public final void setCardSortMode(int mode) {
        savePreference("cardSortMode", Integer.valueOf(mode));
    }

    /** Debug: ad requests answer no fill. */
    public final boolean isDebugForceNoFill() {
        return preferences != null && preferences.getBoolean("debugForceNoFill", false);
    }

    public final void setDebugForceNoFill(boolean noFill) {
        savePreference("debugForceNoFill", Boolean.valueOf(noFill));
    }

    /** Whether the caller-id window's last position was set from the window itself. */
    public final void setWindowLocationSetFromWic(boolean set) {
        cfgWindowLastLocationSetFromWic = set;
        savePreference("cfgWindowLastLocationSetFromWIC", Boolean.valueOf(set));
    }

    /** This device's id shared among the apps with this SDK; null until one is made. */
    public final String getDeviceId() {
        if (deviceId == null && preferences != null) {
            deviceId = preferences.getString("deviceId", null);
        }
        return deviceId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        savePreference("deviceId", deviceId);
    }

    /** True while the SDK loads (CalldoradoEventsManager clears it when loading ends). */
    /** Whether the permissions were asked (stored under "askedPermission"). */
    public final boolean isAskedPermission() {
        return askedPermission;
    }

    /** Whether an ad was shown since the opt-in was accepted. */
    public final void setAdShown(boolean shown) {
        savePreference("adShown", Boolean.valueOf(shown));
    }

    public final void setSdkLoading(boolean sdkLoading) {
        this.sdkLoading = sdkLoading;
        savePreference("sdkLoading", Boolean.valueOf(sdkLoading));
    }
}
