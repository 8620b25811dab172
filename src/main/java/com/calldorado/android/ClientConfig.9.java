/*
 * Holds client configuration in memory. Each setter assigns a field and then passes the same value
 * to savePreference under a string key. Getters only return the field and never read storage back.
 * The scale factor and display mode are kept in memory only and never saved. storeBundle copies
 * Bundle entries straight to savePreference without touching any field. Every accessor also
 * advances the static pair branchSeed and branchStep, and the parity reached decides whether a
 * call returns or throws, so a call's outcome depends on every earlier call on any instance.
 */
package com.calldorado.android;
import android.os.Bundle;

import app.consent.PrefsStore;
import app.consent.ScreenSet;

import com.calldorado.android.ui.CardList;
import java.util.Iterator;

/**
 * Client configuration values. Setters hand each value to savePreference under its key.
 */
public class ClientConfig {
    // Stepped by every accessor; on some parities an accessor deliberately throws.
    private static int branchSeed;
    private static final String logTag;
    /**
     * Paired with branchSeed. Each accessor adds a constant to one of them and stores the sum
     * modulo 128 in the other, so both stay in 0..127. Both are static and unsynchronized, so
     * every instance and thread shares them.
     */
    private static int branchStep;
    private boolean nativeAction = true;
    private final Object accountLock = new Object();
    boolean enabled = true;
    boolean autoSaveDisabled = false;
    private boolean askedPermission = false;
    private boolean statsEnabled = true;
    private String reportUrl = "https://stats.sdk.example/r/Report.ashx";
    private boolean newXmlLoaded = false;
    private String accountId = "";
    private String buildId = "";
    private boolean wasLastCallRecorded = false;
    private String reActivateDialogConditions = "";
    private boolean firstTimeWic = true;
    private String cfgGuid = "0";
    private boolean active = true;
    private boolean demoMode = false;
    private String acceptedConditions = "";
    private String marsMediaConditions = "";
    private String p3Conditions = "";
    private String tutelaConditions = "";
    private String wicType = "";
    private boolean wicMinimized = false;
    private long apiReferrerTimestamp = 0L;
    private long apiReferrerDelay = 0L;
    private long broadcastReferrerTimestamp = 0L;
    private long broadcastReferrerDelay = 0L;
    private boolean isBlockingActivated = false;
    private boolean sdkStartCalled = false;
    private String hostAppBlockActivity = null;
    private int ringerVolume = 0;
    private int statBundleSize = 30;
    private boolean isNewUser = true;
    private boolean isOptinReady = false;
    /**
     * Holds -1 until setScaleFactor runs; getScaleFactor returns it unchanged, and it is never
     * passed to savePreference.
     */
    private float ratio = -1.0F;
    /**
     * Backs setDisplayMode and getDisplayMode; it starts at 1 and is held only in memory.
     */
    private int adLeftCount = 1;
    private long newsTimestamp;
    private String newsSettings;
    private boolean badgeEnable;
    /**
     * When this is null, storeBundle returns without saving anything.
     */
    private PrefsStore preferences;
    private int dummyReturnCode;
    private boolean wicShown;
    private String useLanguage;
    private String weatherLocation;
    private String callerIdShown;
    private String customAppNameColor;
    private int launchCount;
    private ScreenSet callStateRecord;
    private CardList.CardItem2 cardList;
    private String customTopBarColor;
    private String csAPI;
    private String googlePlayReferral;
    private String externalAdUnitId;
    private String accountEmail;
    private String customTopbarAppNameText;
    private boolean exitAfterInterstitial;
    private String appName2;
    private String howToBlock;
    private boolean willBlockHidden;
    private boolean willBlockInternationals;
    private boolean eeaTermsAccepted;
    private String carouselItems;
    private String clientGuideStatus;
    private String countryListForHistoryFact;

    /**
     * Returns the field, but throws first when branchSeed + 121 is even. With branchSeed 0 the sum
     * is 121, which is odd, so the value comes back. With branchSeed 1 the sum is 122, and reading
     * the length of a null array raises NullPointerException after branchStep has already become
     * 122.
     */
    public final boolean isFirstTimeWic() {
        int i = branchSeed + 121;
        branchStep = i % 128;
        boolean firstTimeWic;
        if ((i % 2 == 0 ? 49 : 75) != 49) {
            firstTimeWic = this.firstTimeWic;
        } else {
            firstTimeWic = this.firstTimeWic;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int i1 = branchSeed + 29;
        branchStep = i1 % 128;
        int i2 = i1 % 2;
        return firstTimeWic;
    }

    public final void clearFirstTimeWic() {
        int i = branchStep + 43;
        branchSeed = i % 128;
        if ((i % 2 != 0 ? 1 : 0) != 0) {
            firstTimeWic = true;
        } else {
            firstTimeWic = false;
        }
        // False is written under firstTimeWic on every call, whichever parity branch ran above.
        savePreference("firstTimeWic", Boolean.FALSE);
    }

    /**
     * The code is assigned and saved before the parity test. If branchSeed is even after the first
     * step (branchStep 1 gives 108), branchSeed + 11 is odd and the call returns. An odd
     * branchSeed makes the sum even, and 36 / 0 raises ArithmeticException even though the value
     * is already saved.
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
                int i4 = 36 / 0;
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
     * Returns customTopbarAppNameText, not any other data. If branchStep + 91 is odd, as
     * branchStep 0 gives 91, then 40 / 0 raises ArithmeticException. With branchStep 1 the sum is
     * 92 and the field is returned.
     */
    public final String getDeviceInfo() {
        int i = branchStep + 91;
        branchSeed = i % 128;
        String str;
        if ((i % 2 != 0 ? 0 : 1) != 1) {
            str = customTopbarAppNameText;
            try {
                int i1 = 40 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            str = customTopbarAppNameText;
        }
        return str;
    }

    /**
     * Returns normally only when branchStep is odd: branchStep 1 gives 66 and 82, both even. With
     * branchStep 0 the first sum is 65, which is odd, and 64 / 0 throws. The second test never
     * changes the outcome, because branchStep is not modified in between and 81 - 65 is even.
     */
    public final long getApiReferrerTimestamp() {
        int i = branchStep + 65;
        branchSeed = i % 128;
        long j;
        if ((i % 2 != 0 ? 13 : 94) != 13) {
            j = this.apiReferrerTimestamp;
        } else {
            j = this.apiReferrerTimestamp;
            try {
                int i1 = 64 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int i1 = branchStep + 81;
        branchSeed = i1 % 128;
        if ((i1 % 2 != 0 ? 41 : 95) != 41) {
            return j;
        }
        try {
            int length = ((Object[]) null).length;
            return j;
        } catch (Throwable e) {
            throw e;
        }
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
     * The delay is saved first, and the later test uses the unchanged branchStep. An even
     * branchStep (0 gives 47, odd) makes 48 / 0 throw ArithmeticException after the save. An odd
     * branchStep (1 gives 48) returns normally.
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
            int i3 = 48 / 0;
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

    /**
     * When branchStep + 35 is odd, superHashCode is invoked through a null ClientConfig reference
     * before the value is returned. An even sum returns directly.
     */
    public final String getHostAppBlockActivity() {
        int i = branchStep + 35;
        branchSeed = i % 128;
        String str;
        if ((i % 2 != 0 ? 0 : 1) != 0) {
            str = hostAppBlockActivity;
        } else {
            str = hostAppBlockActivity;
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        int i1 = branchSeed + 3;
        branchStep = i1 % 128;
        int i2 = i1 % 2;
        return str;
    }

    /**
     * The value is saved before the check. branchSeed becomes (branchStep + 97) % 128, and adding
     * 57 keeps the parity of branchStep. With branchStep 0, branchSeed is 97 and 154 is even, so a
     * NullPointerException follows the save. With branchStep 1, branchSeed is 98, 155 is odd, and
     * the call returns.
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
            int length = ((Object[]) null).length;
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
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int i1 = branchSeed + 83;
        branchStep = i1 % 128;
        if ((i1 % 2 == 0 ? 63 : 36) != 36) {
            try {
                int i2 = 28 / 0;
                return str;
            } catch (Throwable e) {
                throw e;
            }
        }
        return str;
    }

    /**
     * Both branches assign and save. When branchStep + 3 is odd (branchStep 0), 31 / 0 then
     * throws, so the caller sees ArithmeticException although the value is already stored.
     */
    public final void setHowToBlock(String str) {
        int i = branchStep + 3;
        branchSeed = i % 128;
        if ((i % 2 != 0 ? 37 : 31) != 31) {
            this.howToBlock = str;
            savePreference("howToBlock", str);
            try {
                int i1 = 31 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            this.howToBlock = str;
            savePreference("howToBlock", str);
        }
    }

    /**
     * The later test uses branchStep + 41. An odd sum reaches the superHashCode call through a
     * null reference before returning.
     */
    public final boolean isWillBlockHidden() {
        int i = branchStep + 71;
        branchSeed = i % 128;
        int i1 = i % 2;
        boolean z = this.willBlockHidden;
        int i2 = branchStep + 41;
        branchSeed = i2 % 128;
        if ((i2 % 2 != 0 ? 0 : 1) != 1) {
            try {
                ((ClientConfig) null).superHashCode();
                return z;
            } catch (Throwable e) {
                throw e;
            }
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
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        return z;
    }

    /**
     * Both branches assign and save. If branchSeed is odd, branchSeed + 99 is even and a
     * NullPointerException follows the save. branchSeed 0 gives 99 and returns normally.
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
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * An odd branchSeed makes branchSeed + 45 even, and 61 / 0 throws. With branchSeed even, for
     * example 0, i is 45, branchStep becomes 45, and 45 + 59 = 104 is even. So once the first test
     * passes, the superHashCode branch is not reached by this method's own stepping.
     */
    public final int getRingerVolume() {
        int i = branchSeed + 45;
        branchStep = i % 128;
        int i1 = i % 2 == 0 ? 30 : 53;
        int i2 = 0;
        int volume;
        if (i1 != 53) {
            volume = this.ringerVolume;
            try {
                int i3 = 61 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            volume = this.ringerVolume;
        }
        int i3 = branchStep + 59;
        branchSeed = i3 % 128;
        if ((i3 % 2 == 0 ? 1 : i2) != 0) {
            return volume;
        }
        try {
            ((ClientConfig) null).superHashCode();
            return volume;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Both branches assign and save. With branchStep even, branchStep + 13 is odd (0 gives 13), so
     * a NullPointerException follows the save. An odd branchStep returns normally.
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
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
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

    /**
     * Returns only when branchStep is odd. branchStep 0 gives 123, which is odd, and 75 / 0 throws
     * ArithmeticException. The later sum with 65 has the same parity as the one with 123, so the
     * second test never throws independently.
     */
    public final boolean isNewUser() {
        int i = branchStep + 123;
        branchSeed = i % 128;
        boolean z;
        if ((i % 2 != 0 ? 31 : 35) != 31) {
            z = this.isNewUser;
        } else {
            z = this.isNewUser;
            try {
                int i1 = 75 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int i1 = branchStep + 65;
        branchSeed = i1 % 128;
        if ((i1 % 2 != 0 ? 97 : 68) != 97) {
            return z;
        }
        try {
            int length = ((Object[]) null).length;
            return z;
        } catch (Throwable e) {
            throw e;
        }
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
     * The value is saved first. branchStep becomes (branchSeed + 17) % 128, and adding 59 gives a
     * sum with the parity of branchSeed. So an odd branchSeed reaches the superHashCode call
     * through a null reference after the save.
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
                ((ClientConfig) null).superHashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Reports the flag that markSdkStarted sets. When branchStep + 115 is odd, superHashCode is
     * called through a null reference before returning.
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
        try {
            ((ClientConfig) null).superHashCode();
            return z;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Sets the flag and saves true under a key that does not match the field name. No parity path
     * here throws.
     */
    public final void markSdkStarted() {
        int i = branchStep + 109;
        branchSeed = i % 128;
        if (i % 2 != 0) {}
        sdkStartCalled = true;
        savePreference("hasCalldoradoStartBeenCalled", Boolean.TRUE);
        int i1 = branchSeed + 47;
        branchStep = i1 % 128;
        int i2 = i1 % 2;
    }

    /**
     * branchSeed becomes (branchStep + 111) % 128, so branchSeed + 7 has the parity of branchStep.
     * An even branchStep reaches the superHashCode call through a null reference.
     */
    public final boolean isDemoMode() {
        int i = branchStep + 111;
        branchSeed = i % 128;
        int i1 = i % 2;
        boolean z = demoMode;
        int i2 = branchSeed + 7;
        branchStep = i2 % 128;
        if ((i2 % 2 == 0 ? 85 : 40) != 40) {
            try {
                ((ClientConfig) null).superHashCode();
                return z;
            } catch (Throwable e) {
                throw e;
            }
        }
        return z;
    }

    /**
     * The value is saved first. An even branchStep makes branchStep + 79 odd (0 gives 79), and a
     * NullPointerException follows. branchStep 1 gives 80 and returns.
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
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * An even branchStep makes branchStep + 7 odd, which leads to the superHashCode call through a
     * null reference. An odd branchStep returns directly.
     */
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
        try {
            ((ClientConfig) null).superHashCode();
            return str;
        } catch (Throwable e) {
            throw e;
        }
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
        // Both parity branches end in the same null check on preferences. The odd branch
        // (branchStep 0 gives 107) first calls superHashCode through a null reference.
        if ((i % 2 != 0 ? 1 : 0) != 1) {
            if ((preferences != null ? 68 : 17) == 17) {
                return;
            }
        } else {
            PrefsStore store = preferences;
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
            if (store == null) {
                return;
            }
        }
        if (bundle != null) {
            int i1 = branchSeed + 25;
            branchStep = i1 % 128;
            Iterator<String> iterator;
            // branchSeed was just set to (branchStep + 107) % 128. If it is odd, i1 is even, and
            // reading a null array's length throws NullPointerException before any key is saved.
            // With branchStep 1, branchSeed is 108, i1 is 133, and the loop runs.
            if (i1 % 2 == 0) {
                iterator = bundle.keySet().iterator();
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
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

    /**
     * Throws NullPointerException when branchStep is even (0 gives 69). When branchStep is odd,
     * adding 69 and adding 21 both give even sums, so the superHashCode branch below is not
     * reached from here.
     */
    public final String getClientGuideStatus() {
        int i = branchStep + 69;
        branchSeed = i % 128;
        String str;
        if ((i % 2 != 0 ? 70 : 52) != 70) {
            str = this.clientGuideStatus;
        } else {
            str = this.clientGuideStatus;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int i1 = branchStep + 21;
        branchSeed = i1 % 128;
        if ((i1 % 2 != 0 ? 0 : 1) != 1) {
            try {
                ((ClientConfig) null).superHashCode();
                return str;
            } catch (Throwable e) {
                throw e;
            }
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
     * branchSeed + 31 has the same parity as branchStep, because 107 + 31 = 138. An even
     * branchStep makes 94 / 0 throw. With branchStep 1, branchSeed becomes 108, the sum is 139,
     * and the size is returned; it defaults to 30.
     */
    public final int getStatBundleSize() {
        int i = branchStep + 107;
        branchSeed = i % 128;
        int i1 = i % 2;
        int size = this.statBundleSize;
        int i2 = branchSeed + 31;
        branchStep = i2 % 128;
        if ((i2 % 2 == 0 ? 72 : 71) != 71) {
            try {
                int i3 = 94 / 0;
                return size;
            } catch (Throwable e) {
                throw e;
            }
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
                int length = ((Object[]) null).length;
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
     * Returns -1 until a value is set. When branchSeed + 19 is even, that is when branchSeed is
     * odd, superHashCode is called through a null reference first.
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
        try {
            ((ClientConfig) null).superHashCode();
            return f;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Assigns adLeftCount and does not save it. An even branchStep (0 gives 99) throws
     * ArithmeticException after the assignment. With an odd branchStep, both 99 and 71 added give
     * even sums and the call returns.
     */
    public final void setDisplayMode(int i) {
        int i2 = branchStep + 99;
        branchSeed = i2 % 128;
        if ((i2 % 2 != 0 ? 0 : 1) != 1) {
            this.adLeftCount = i;
            try {
                int i1 = 71 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            this.adLeftCount = i;
        }
        int i1 = branchStep + 71;
        branchSeed = i1 % 128;
        if ((i1 % 2 != 0 ? 29 : 73) != 73) {
            try {
                int length = ((Object[]) null).length;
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
     * Returns the badgeEnable flag written by setBadgeEnable. Throws ArithmeticException when
     * branchSeed is odd, since branchSeed 1 gives 102. With branchSeed even, both sums are odd and
     * the flag is returned.
     */
    public final boolean isRecordingEnabled() {
        int i = branchSeed + 101;
        branchStep = i % 128;
        int i1 = i % 2 == 0 ? 15 : 46;
        int i2 = 0;
        boolean z;
        if (i1 != 46) {
            z = this.badgeEnable;
            try {
                int i3 = 24 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            z = this.badgeEnable;
        }
        int i3 = branchSeed + 43;
        branchStep = i3 % 128;
        if ((i3 % 2 != 0 ? 1 : i2) != 1) {
            try {
                int length = ((Object[]) null).length;
                return z;
            } catch (Throwable e) {
                throw e;
            }
        }
        return z;
    }

    /**
     * Both branches assign and then save the field. An odd branchSeed makes branchSeed + 79 even,
     * and a NullPointerException follows the save. branchSeed 0 gives 79 and returns normally.
     */
    public final void setBadgeEnable(boolean z) {
        int i = branchSeed + 79;
        branchStep = i % 128;
        if ((i % 2 == 0 ? 1 : 0) != 0) {
            this.badgeEnable = z;
            savePreference("badgeEnable", Boolean.valueOf(this.badgeEnable));
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            this.badgeEnable = z;
            savePreference("badgeEnable", Boolean.valueOf(this.badgeEnable));
        }
        int i1 = branchSeed + 119;
        branchStep = i1 % 128;
        int i2 = i1 % 2;
    }

    /**
     * The timestamp is saved first, and the later test uses the unchanged branchStep. branchStep 0
     * gives 53, which is odd, so a NullPointerException follows the save. branchStep 1 gives 54
     * and the call returns.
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
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }
}
