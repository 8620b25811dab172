/*
 * Holds one client's configuration flags, conditions, counters and timestamps as plain instance
 * fields, each read by a getter and written by a setter. Most setters update the field first and
 * then hand the same value to savePreference under a fixed string key, so the field and the stored
 * entry carry one value. The two static counters are advanced on every accessor call and are
 * shared by all instances, so calls on any instance shift them. Returned and stored values are
 * read or written before any counter test, so the counters never alter them. No accessor takes a
 * lock.
 */
package com.calldorado.android;

import app.consent.PrefsStore;

public class ClientConfig {
    // Counters stepped by every accessor; their parity selects the branch taken.
    private static int flowGuard;
    /**
     * Both counters start at 0 and are only ever assigned a value taken % 128, so they stay within
     * 0..127; for example flowToggle 120 plus 11 gives 131, and flowGuard becomes 3.
     */
    private static int flowToggle;
    private final Object configLock = new Object();
    boolean enabled = true;
    private int sclId = 0;
    private int errorCount = 0;
    private String configVersion = "";
    private int oemCount = 4;
    private String accountId = "";
    private boolean wasLastCallRecorded = false;
    private String showAdsHolder = "";
    private String reOptinDialogConditions = "";
    private String reOptinNotificationConditions = "";
    private String reActivateDialogConditions = "";
    private String reActivateNotificationConditions = "";
    private boolean reOptinEnable = false;
    private long deleteDataStatId = 0;
    private String customColorJson = null;
    private String customIconJson = null;
    private String cfgGuid = "0";
    private boolean active = true;
    private boolean tutelaEnabled = false;
    private String tutelaConditions = "";
    private String hostAppBlockActivity = null;
    private int ringerVolume = 0;
    /**
     * Default of 30; no accessor in this class changes it.
     */
    private int statBundleSize = 30;
    private boolean isNewUser = true;
    private boolean isOptinReady = false;
    private long savedTimestamp = 0;
    /**
     * Default of 150, which getSendStatsLimit returns until setSendStatsLimit stores another
     * value.
     */
    private int sendStatsLimit = 150;
    private String tenjinCampaignId = null;
    private boolean tenjinCampaignIdSent = false;
    private String tenjinConditions = "";
    private boolean hasTenjinRunOnce = false;
    private boolean preventAcIfBlocked = false;
    /**
     * Default of 3000, replaced only through setAftercallDelayThreshold.
     */
    private long aftercallDelayThreshold = 3000;
    private boolean interstitialLoadSuccess = false;
    /**
     * Starts at -1.0f and no accessor in this class assigns it.
     */
    private float ratio = -1.0f;
    private int adLeftCount = 1;
    private long delayMillis = 2000;
    private boolean optInHasBeenShown = false;
    private boolean sdkIsInitialized = false;
    private boolean permissionCheckRunning = false;
    private long startTiming = 0;
    private long handler = 0;
    private boolean resumeSync = true;
    private String neverAskAgainTemp = "";
    private long endTiming = 0;
    private long initTiming = 0;
    private long optinTiming = 0;
    private long webTiming = 0;
    private boolean firstTimeDialogShown = false;
    /**
     * Starts at -1, which getSmsPermissionStatus returns until setSmsPermissionStatus stores a
     * value.
     */
    private int smsPermissionStatus = -1;
    private String userLogo = "";
    private boolean onAdLeftApplication = true;
    private String howToBlock = "";
    /**
     * The same reference is handed out by getOptInConfig, so callers share this store with the
     * instance.
     */
    private PrefsStore preferences;
    private boolean restoredFlag;
    private boolean pendingFlag;
    private int storedCount;
    private boolean syncedFlag;
    private String storedValue;
    private boolean checkedFlag;
    private boolean shownFlag;
    private int savedIndex;
    private int savedLevel;
    private String savedText;
    private String cachedText;
    private boolean featureFlag;
    private boolean tenjinEnabled;

    /**
     * The field is copied into value before the parity test, so the counter step cannot change
     * what is returned; with flowToggle 0 the sum is 11 and flowGuard becomes 11.
     */
    public final boolean isTutelaEnabled() {
        int i = flowToggle + 11;
        flowGuard = i % 128;
        boolean value = tutelaEnabled;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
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
        if (j % 2 == 0) {
            int k = 93 / 0;
        }
    }

    /**
     * Two separate counter steps run, each from flowToggle, and the result is the field read
     * before either step.
     */
    public final String getTutelaConditions() {
        int i = flowToggle + 89;
        flowGuard = i % 128;
        String str = tutelaConditions;
        if (i % 2 != 0) {
            int k = 93 / 0;
        }
        int j = flowToggle + 121;
        flowGuard = j % 128;
        if (j % 2 != 0) {
            int length = ((Object[]) null).length;
        }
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
        if (j % 2 != 0) {
            int k = 64 / 0;
        }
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
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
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
        if (j % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Same shape as getTutelaConditions: the conditions string is read first, then the counters
     * are stepped twice.
     */
    public final String getTenjinConditions() {
        int i = flowToggle + 11;
        flowGuard = i % 128;
        String str = tenjinConditions;
        if (i % 2 != 0) {
            int k = 71 / 0;
        }
        int j = flowToggle + 53;
        flowGuard = j % 128;
        if (j % 2 != 0) {
            int length = ((Object[]) null).length;
        }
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
        if (j % 2 != 0) {
            int length = ((Object[]) null).length;
        }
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
        if (j % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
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
        if (j % 2 != 0) {
            int k = 34 / 0;
        }
    }

    /**
     * The only setter here that does not call savePreference, so the new delay lives only in this
     * instance's field and the default of 2000 is what any fresh instance starts with.
     */
    public final void setDelayMillis(long j) {
        int i = flowToggle + 61;
        flowGuard = i % 128;
        this.delayMillis = j;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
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
        if (j % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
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
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        int j = flowGuard + 57;
        flowToggle = j % 128;
        if (j % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Returns the preferences field itself, the store instance, rather than any opt-in value read
     * from it.
     */
    public final PrefsStore getOptInConfig() {
        int i = flowToggle + 117;
        flowGuard = i % 128;
        PrefsStore prefsStore = preferences;
        if (i % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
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
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        int k = flowToggle + 29;
        flowGuard = k % 128;
        if (k % 2 != 0) {
            int m = 49 / 0;
        }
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
        if (k % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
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
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        int j = flowToggle + 49;
        flowGuard = j % 128;
        if (j % 2 != 0) {
            int k = 0 / 0;
        }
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
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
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
        if (k % 2 == 0) {
            int m = 13 / 0;
        }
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
        if (k % 2 != 0) {
            int m = 64 / 0;
        }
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
        if (k % 2 != 0) {
            int m = 95 / 0;
        }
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
        if (i % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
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
        if (k % 2 == 0) {
            int length = ((Object[]) null).length;
        }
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
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        int k = flowToggle + 15;
        flowGuard = k % 128;
        if (k % 2 != 0) {
            int length = ((Object[]) null).length;
        }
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
        if (i % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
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
        if (step % 2 == 0) {
            int k = 27 / 0;
        }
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
        if (j % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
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
        if (i % 2 == 0) {
            int k = 6 / 0;
        }
        int j = flowToggle + 77;
        flowGuard = j % 128;
        if (j % 2 != 0) {
            int k = 53 / 0;
        }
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
        if (j % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    /**
     * No setter for this field exists in the class, so it returns the empty-string default unless
     * assigned elsewhere.
     */
    public final String getHowToBlock() {
        int i = flowGuard + 45;
        flowToggle = i % 128;
        String str = howToBlock;
        if (i % 2 == 0) {
            int k = 79 / 0;
        }
        int j = flowToggle + 89;
        flowGuard = j % 128;
        if (j % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }
}
