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
package com.calldorado.android;
import android.support.annotation.NonNull;

import app.consent.PrefsStore;
import app.consent.ScreenSet;

import com.calldorado.data.Search;
import com.calldorado.data.CacheLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientConfig {
    // Counters used by the control-flow code in other parts of this class
    private static int flowCounter;
    private static final String logTag;
    private static int flowSeed;

    /**
     * Filled lazily by getSearch from the stored "search" JSON, and stays null while nothing valid
     * is stored.
     */
    private Search search;
    private String accountId = "";
    private int maxShowTime = 1000;
    private boolean enabled = true;
    private boolean autoSaveDisabled = false;
    private final Object configLock = new Object();
    boolean nativeAction = true;
    boolean reviewDialog = false;
    /**
     * Counts consecutive pending-communication failures. onPendingCommFailed wraps it back to 0
     * once it passes 10, and it and resetPendingCommFailed both persist the new value.
     */
    private int pendingCommFailed = 0;
    private int displayDelay = 1000;
    private int maxNotificationsPerSource = 0;
    private int searchThrottle = 4;
    private String mobileMode = "";
    private int communicationRetryCount = 5;
    private boolean shouldMakeRA = false;
    private boolean sharedMoved = false;
    private boolean askedPermission = false;
    private boolean enforcePriority = true;
    private String reportUrl = "https://stats.sdk-vendor.example/r/Report.ashx";
    private boolean showTryWnd = false;
    private String siid = "";
    private String sil = "";
    private boolean sif = false;
    private String logLevelString = "";
    private String buildId = "";
    private String reOptinDialogConditions = "";
    private int cfgWindowLocation = 1;
    /**
     * A value of -1 means no last WIC location has been saved yet; setWindowLastWicLocation
     * replaces it.
     */
    private int cfgWindowLastWicLocation = -1;

    private int attempts = 0; // Last saved WIC position on the locked screen.
    private boolean cfgShowSettingsNoteDialog = true; // Whether the settings note dialog should be shown.
    private boolean cfgBackFromAppSettings = false; // Whether the user has returned from the app settings.
    private boolean cfgNotAskWicPermissionAgain = false; // Whether the WIC permission should not be asked again.
    private boolean cfgWicPermissionDeniedBefore = false; // Whether the WIC permission has been denied before.


    private boolean cfgIsOptInAccepted = true; // Whether the user has accepted the opt-in
    private boolean cfgUserOptOut = true; // Whether the user has opted out

    /**
     * Index into the server address list. setTrafficServer rebuilds that list with a single entry,
     * so it resets this index to 0 to keep it in range.
     */
    private int serverAddressesPointer = 0;
    /**
     * Kept apart from cfgGuid, with no setter here; it is only read through getCfgGuidInit.
     */
    private String cfgGuidInit = "0";
    private String cfgGuid = "0"; // The current GUID, "0" if none is set.
    private int cfgCtx = 10000;
    private int cfgCt = 34000;

    private Object searchLock = new Object(); // guards the lazy loading of the search settings

    private long clientTimeout = 0;
    private long lastRun = 0;
    private boolean isFirstStart = true;
    private int previousVersion = 0;

    /**
     * Backing store read by getDelayDate and getSearch. It must be non-null before either of them
     * is called.
     */
    private PrefsStore preferences;
    /**
     * Copy of the last date given to setDelayDate. getDelayDate ignores this field and always
     * reads storage.
     */
    private Date delayDate;
    private int oemCount;
    private boolean bannerVisible;
    private int startAnimationCounter;
    private boolean killSwitch;
    private boolean showOptInDialog;
    private int tooltipCounter;
    private int currentTooltipCount;
    private ScreenSet screenSet;
    private com.calldorado.android.ui.CardList.CardListController cardListController;
    private boolean updatePending;
    private boolean active;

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
}
