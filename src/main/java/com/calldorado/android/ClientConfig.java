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

import com.calldorado.data.BillingInfo;
import com.calldorado.data.BlockControl;
import com.calldorado.data.CacheLoader;
import com.calldorado.data.ChangeListHelper;
import com.calldorado.data.EventTracker;
import com.calldorado.data.Search;
import com.calldorado.data.Setting;
import java.util.Date;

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
    private BillingInfo billingInfo = null;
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
    /**
     * This field uses the nested CardAdapter type by its fully qualified name, because the class
     * imports nothing from that package.
     */
    private com.calldorado.android.ui.CardList.CardAdapter cardAdapter;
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
        // Counter arithmetic; an even value ends in a call on a null reference
        int i = opCounter + 115;
        // For example, with opCounter at 0, i is 115 and cursorB becomes 115. Because 115 is odd,
        // the branch is skipped. If opCounter is within 115 of Integer.MAX_VALUE, the sum wraps
        // negative and the remainder keeps the negative sign.
        cursorB = i % 128;
        if ((i % 2 == 0 ? 1 : 0) == 1) {
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                // The catch rethrows the same Throwable unchanged. Any exception raised here
                // therefore leaves the static initializer, where the JVM wraps it in
                // ExceptionInInitializerError. Later attempts to use the class then fail with
                // NoClassDefFoundError.
                throw e;
            }
        }
    }
}
