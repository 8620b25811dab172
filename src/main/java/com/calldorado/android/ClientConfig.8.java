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
package com.calldorado.android;

import app.consent.PrefsStore;
import app.consent.ScreenSet;

public class ClientConfig {
    // Counters advanced on every accessor call; their parity selects the branch that runs.
    private static int opCounter;
    private static final String logTag;
    /**
     * Partner of opCounter. An accessor usually reads one counter, adds an odd constant and writes
     * the remainder modulo 128 into the other. Both counters start at 0 and only ever receive such
     * remainders, so they stay within 0..127. The largest sum, 127 plus 125, cannot overflow an
     * int.
     */
    private static int cursorB;
    boolean enabled = true;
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
    private String reportUrl = "https://stats.analytics.example/r/Report.ashx";
    /**
     * Written by setLastCallRecorded, but isLastCallRecorded reads the preference store rather
     * than this field, so the getter reports what the store holds.
     */
    private boolean wasLastCallRecorded = false;
    /**
     * Backs getSyncTrigger and setSyncTrigger, and is persisted under the key syncTrigger rather
     * than under this field's name.
     */
    private String showAdsHolder = "";
    private String reOptinDialogConditions = "";
    private String reOptinNotificationConditions = "";
    private String reActivateDialogConditions = "";
    private String reActivateNotificationConditions = "";
    private boolean reOptinEnable = false;
    private boolean active = true;
    private boolean staging = false;
    private boolean demoMode = false;
    private boolean delayedResponseMode = false;
    private boolean killStaging = false;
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
    private String wicType = "";
    private boolean wicMinimized = false;
    /**
     * Dereferenced without a null check by isLastCallRecorded, so it must be assigned before that
     * method runs.
     */
    private PrefsStore preferences;
    private boolean manualSearch;
    private boolean debugConfig;
    private boolean wsf;
    private long debugAdTimeout;
    private int enableCache;
    private String callerIdCreatedTime;
    private String activeSubs;
    private String ownedItems;
    private String skuId;
    private String storeId;
    /**
     * Has no initializer, so getExternalAdUnitId returns null until setExternalAdUnitId runs,
     * unlike the condition strings that start out empty.
     */
    private String externalAdUnitId;
    private String distributionPartnerId;
    private String googlePlayReferral;
    private int loadType;
    private String deviceLabel;
    private int tooltipCounter;
    private int currentTooltipCount;
    private ScreenSet callStateRecord;
    private boolean contactImage;
    private boolean hasShare;
    private boolean adPrioManagerEnabled;
    private boolean exitAfterInterstitial;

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
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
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
        try {
            int i5 = 2 / 0;
            return z;
        } catch (Throwable th) {
            throw th;
        }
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
                Object[] objArr = (Object[]) null;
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
            try {
                int i3 = 57 / 0;
            } catch (Throwable th) {
                throw th;
            }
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
            Object[] objArr = (Object[]) null;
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
                Object[] objArr = (Object[]) null;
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
            Object[] objArr2 = (Object[]) null;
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
        if (i % 2 != 0) {
        }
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
            try {
                int i3 = 48 / 0;
            } catch (Throwable th) {
                throw th;
            }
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
                Object[] objArr = (Object[]) null;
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
                Object[] objArr = (Object[]) null;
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
            try {
                ((ClientConfig) null).superHashCode();
                return z;
            } catch (Throwable th) {
                throw th;
            }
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
                Object[] objArr = (Object[]) null;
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
            try {
                int i3 = 92 / 0;
            } catch (Throwable th) {
                throw th;
            }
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
            try {
                ((ClientConfig) null).superHashCode();
                return z;
            } catch (Throwable th) {
                throw th;
            }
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
            Object[] objArr = (Object[]) null;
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
        try {
            ((ClientConfig) null).superHashCode();
        } catch (Throwable th) {
            throw th;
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
            int i6 = 19 / 0;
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
        if (i5 == 1) {
            try {
                int i6 = 7 / 0;
            } catch (Throwable th) {
                throw th;
            }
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
        if (i3 != 7) {
            try {
                int i4 = 44 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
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
        try {
            ((ClientConfig) null).superHashCode();
        } catch (Throwable th) {
            throw th;
        }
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
        if (i3 == 1) {
            try {
                int i4 = 32 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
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
                Object[] objArr = (Object[]) null;
                int length = objArr.length;
            } catch (Throwable th) {
                throw th;
            }
        }
        int i4 = cursorB + 41;
        opCounter = i4 % 128;
        if (i4 % 2 != 0) {
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable th2) {
                throw th2;
            }
        }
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
        if (i3 != 1) {
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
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
                Object[] objArr = (Object[]) null;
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
                Object[] objArr = (Object[]) null;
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
            try {
                int i4 = 94 / 0;
            } catch (Throwable th) {
                throw th;
            }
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
                Object[] objArr = (Object[]) null;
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
        if (i3 % 2 == 0) {
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable th2) {
                throw th2;
            }
        }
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
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
        } else {
            z = this.wicMinimized;
        }
        int i3 = cursorB + 43;
        opCounter = i3 % 128;
        if (i3 % 2 != 0) {
            try {
                int i4 = 86 / 0;
            } catch (Throwable th2) {
                throw th2;
            }
        }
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
            try {
                int i1 = 42 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
        int i3 = cursorB + 119;
        opCounter = i3 % 128;
        if (i3 % 2 == 0) {
            return;
        }
        try {
            Object[] objArr = (Object[]) null;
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
            ((ClientConfig) null).superHashCode();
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
            try {
                int i2 = 65 / 0;
            } catch (Throwable th) {
                throw th;
            }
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
                Object[] objArr = (Object[]) null;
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
        if (i3 % 2 != 0) {
            try {
                int i4 = 12 / 0;
            } catch (Throwable th2) {
                throw th2;
            }
        }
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
                Object[] objArr = (Object[]) null;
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
            try {
                int i2 = 34 / 0;
            } catch (Throwable th) {
                throw th;
            }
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
            try {
                int i3 = 45 / 0;
            } catch (Throwable th) {
                throw th;
            }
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
        if (i3 % 2 == 0) {
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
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
        if (i2 % 2 == 0) {
            try {
                int i3 = 86 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
    }
}
