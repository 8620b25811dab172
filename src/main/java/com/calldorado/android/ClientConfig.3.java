/*
 * Keeps a client's settings in memory and writes each change through to a key-value store. Every
 * setter assigns its field and then calls savePreference with a fixed key. Every getter returns
 * the in-memory field. Two migration routines copy older SharedPreferences files into that store,
 * record a completion flag and then empty the source files. applyDisplaySettings turns a
 * "name=1;name=0" string into three display flags. All instances and methods share the static
 * counters opCounter and cursorB, which are advanced modulo 128 on almost every call without any
 * locking.
 */
package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;

import app.consent.PrefsStore;
import app.consent.ScreenSet;

import com.calldorado.util.LegacyPrefsMigrator;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONObject;

public class ClientConfig {
    private static final byte[] keyBytes = null;
    /**
     * Shared by every instance. Each update adds a constant and reduces the result modulo 128, so
     * a value that starts at 0 stays within 0..127. The parity of the intermediate sum picks which
     * branch an accessor runs; the stored value and the returned result are the same in either
     * branch.
     */
    private static int opCounter;
    private static int instanceCounter;
    private static final String logTag;
    private static int cursorB;
    private String logLevelString = "";
    private int limitValue = 1000;
    private boolean nativeAction = true, reviewDialog = false;
    private final Object configLock = new Object();
    private final Object accountLock = new Object();
    boolean enabled = true;
    boolean isActive = true;
    boolean autoSaveDisabled = false;
    boolean showNoResult = false;
    private int sclId = 0;
    private String configVersion = "";
    private boolean noNetwork = false;
    private Context appContext = null;
    private boolean appVersionSent = false;
    private boolean featureFlag = false;
    private int defaultCount = 5;
    private String lastKnownWaterfallStatus = "", lastAdLoaded = "";
    private int aftercallsLoadedWithAd = 0, totalAdsLoaded = 0;
    private boolean active = true;

    /**
     * Starts at 0 on each new object; nothing in the shown code loads it back from the store.
     */
    private int autoStartRequestCounter = 0;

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
        try {
            int i5 = 9 / 0;
            return i3;
        } catch (Throwable th) {
            throw th;
        }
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

    /**
     * Set to the construction time, so until setLastAftercallTime runs, getLastAftercallTime
     * reports when this object was created rather than 0. It is persisted under the key
     * lastKnownAftercallTime.
     */
    private long createdTime = System.currentTimeMillis();

    public final long getLastAftercallTime() {
        int i = cursorB + 9;
        opCounter = i % 128;
        int i2 = i % 2;
        long j = this.createdTime;
        int i3 = opCounter + 71;
        cursorB = i3 % 128;
        if (i3 % 2 != 0) {
            try {
                int i4 = 23 / 0;
                return j;
            } catch (Throwable th) {
                throw th;
            }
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
            this.createdTime = j;
            savePreference("lastKnownAftercallTime", Long.valueOf(j));
            return;
        }
        this.createdTime = j;
        savePreference("lastKnownAftercallTime", Long.valueOf(j));
        try {
            int i2 = 20 / 0;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Starts at 0, meaning no call has been recorded in this object yet.
     */
    private long lastCallCommitted = 0L;

    public final long getLastCallCommitted() {
        int i = cursorB + 95;
        opCounter = i % 128;
        if (i % 2 != 0) {
            return this.lastCallCommitted;
        }
        long j = this.lastCallCommitted;
        try {
            int i2 = 64 / 0;
        } catch (Throwable th) {
            throw th;
        }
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

    /**
     * Held only in memory and in the isWaterfallRunning key. Callers pair it with the waterfall
     * start and end times below, and the code does not tie them together.
     */
    private boolean waterfallRunning = false;

    public final boolean isWaterfallRunning() {
        int i = opCounter + 31;
        cursorB = i % 128;
        boolean z;
        if (i % 2 == 0) {
            z = this.waterfallRunning;
        } else {
            z = this.waterfallRunning;
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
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
            try {
                int i2 = 74 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
        int i3 = cursorB + 101;
        opCounter = i3 % 128;
        if (i3 % 2 != 0) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
        } catch (Throwable th) {
            throw th;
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
        try {
            int i4 = 66 / 0;
            return j;
        } catch (Throwable th) {
            throw th;
        }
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
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable th) {
                throw th;
            }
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
        try {
            ((ClientConfig) null).superHashCode();
            return j;
        } catch (Throwable th) {
            throw th;
        }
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
        try {
            ((ClientConfig) null).superHashCode();
            return str;
        } catch (Throwable th) {
            throw th;
        }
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
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable th) {
                throw th;
            }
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
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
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
        if (i3 % 2 == 0) {
            try {
                int i4 = 93 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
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
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable th) {
                throw th;
            }
        }
        int i4 = cursorB + 1;
        opCounter = i4 % 128;
        if (i4 % 2 == 0) {
            try {
                int i6 = 58 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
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
        try {
            int length = ((Object[]) null).length;
            return i3;
        } catch (Throwable th) {
            throw th;
        }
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
                        ((ClientConfig) null).superHashCode();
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
                            ((ClientConfig) null).superHashCode();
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
                Class<?> cls = Class.forName(decryptString(b, b1, (byte) (b1 + 1)));
                byte b2 = (byte) (instanceCounter & 7);
                prefix = (String) cls.getMethod(decryptString(b2, (byte) b2, (byte) keyBytes[38]), null).invoke(context1, null);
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
                    int i12 = 25 / 0;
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
        if (i % 2 == 0) {
            try {
                int i2 = 79 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
        return "YOUR_DEFAULT_APP_ID";
    }

    /**
     * Starts at 1 on each new object; setAbGroup persists it under useAb.
     */
    private int useAb = 1;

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
        try {
            int length = ((Object[]) null).length;
        } catch (Throwable th) {
            throw th;
        }
    }

    private boolean extraFlag;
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
    private PrefsStore preferences;

    /**
     * Reads active, which starts true and is written by setCfgPostLoading under cfgPostLoading.
     */
    public final boolean isCfgPostLoading() {
        int i = cursorB + 55;
        opCounter = i % 128;
        boolean z;
        if (i % 2 == 0) {
            z = this.active;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable th) {
                throw th;
            }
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
        if (i3 % 2 == 0) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable th) {
                throw th;
            }
        }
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
                int length = ((Object[]) null).length;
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
            try {
                int i3 = 71 / 0;
            } catch (Throwable th) {
                throw th;
            }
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
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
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
        if (i3 % 2 != 0) {
            try {
                int i4 = 8 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

}
