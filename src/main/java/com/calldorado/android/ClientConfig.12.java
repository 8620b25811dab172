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
package com.calldorado.android;
import com.calldorado.data.EventTracker;

/**
 * No constructor is declared, so initial values come only from the field initializers below; the
 * fields without an initializer (handled, pendingText and the total counters) start at Java's
 * default of false, null or 0.
 */
public class ClientConfig {
    // Rolling counters updated on every accessor call
    private static int cycleA;
    private static final String TAG;
    /**
     * Paired with cycleA: most methods read one counter and write the other, so which branch a
     * call takes depends on which counter the previous call wrote last.
     */
    private static int cycleB;
    boolean active = true;
    private int baseCount = 0;
    private int limitCount = 5;
    private String primaryText = "";
    private String secondaryText = "";
    private String extraText = "";
    private String labelText = "";
    private String valueText = "";
    private boolean pending = false;
    private long lastTimestamp = 0L;
    private String customColorJson = null;
    private String customIconJson = null;
    private EventTracker eventTracker = null;
    private final Object lock = new Object();
    private boolean loaded = false;
    private int stepCount = 1;
    private boolean visible = true;
    private boolean hasTenjinRunOnce = false;
    private int selectedIndex = -1;
    private long delayMillis = 2000L;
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
    private int sessionCount = 0;
    private String tagText = "";
    private boolean shown = true;
    private String lastSmsMessageSent = "";
    /**
     * Stored with no range check, so any int, including negatives, passes through setCardType
     * unchanged.
     */
    private int cardType = 0;
    private boolean guideListAlreadyCreated = false;
    private long favouriteTimestamp = 0L;
    private int favouriteCount = 0;
    /**
     * Starts false; isFavoriteTimeout reports false until setFavoriteTimeout(true) is called.
     */
    private boolean favoriteTimeout = false;
    /**
     * Starts true, so isInterstitialInApp returns true until a caller passes false.
     */
    private boolean interstitialInApp = true;
    private int fanNumber = 0;
    private boolean appVersionSent = false;
    private String serverConfigForDebug = "";
    /**
     * getRetryLimit returns this field, and no method in this class assigns it, so the limit it
     * reports stays 5.
     */
    private int interstitialMaxTries = 5;
    private int totalInterstitialsShown = 0;
    /**
     * Zero means setLatestDauReportedtimestamp has not been called on this instance, or was called
     * with 0.
     */
    private long latestDauReportedTimestamp = 0L;
    private boolean hasMopubConsent = false;
    private String showConsent = "";
    /**
     * Starts true, so isServerForceDefaultUI returns true until a caller passes false.
     */
    private boolean serverForceDefaultUI = true;
    /**
     * Read only by isDebugMode, and no method in this class assigns it, so that method returns
     * false unless something else writes this field.
     */
    private boolean useOverlayWic = false;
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
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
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
                int length = ((Object[]) null).length;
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
     * The in-memory flag follows the parity of cycleA + 57, while savePreference always receives
     * Boolean.TRUE. From zero counters, i = 57 is odd, so the ternary yields 1 and the flag
     * becomes true. With cycleA odd, the sum is even and the field is set to false.
     */
    public final void markGuideListAlreadyCreated() {
        int i = cycleA + 57;
        cycleB = i % 128;
        if ((i % 2 == 0 ? 0 : 1) != 0) {
            guideListAlreadyCreated = true;
        } else {
            guideListAlreadyCreated = false;
        }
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
            ((ClientConfig) null).superHashCode();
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
            try {
                int i1 = 73 / 0;
            } catch (Throwable e) {
                throw e;
            }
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
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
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
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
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
                int i3 = 62 / 0;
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
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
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
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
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
                int length = ((Object[]) null).length;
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
            ((ClientConfig) null).superHashCode();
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
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            totalInterstitialControllerRequestCounter = this.totalInterstitialControllerRequestCounter;
        }
        int i1 = cycleB + 87;
        cycleA = i1 % 128;
        if ((i1 % 2 != 0 ? 0 : 1) != 0) {
            return totalInterstitialControllerRequestCounter;
        }
        try {
            int length = ((Object[]) null).length;
            return totalInterstitialControllerRequestCounter;
        } catch (Throwable e) {
            throw e;
        }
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
                int length = ((Object[]) null).length;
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
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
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
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int i2 = cycleA + 11;
        cycleB = i2 % 128;
        if ((i2 % 2 == 0 ? 24 : 9) != 24) {
            return;
        }
        try {
            ((ClientConfig) null).superHashCode();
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
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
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
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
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
        try {
            int i3 = 28 / 0;
            return totalInterstitialFailed;
        } catch (Throwable e) {
            throw e;
        }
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
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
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
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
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
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int i2 = cycleA + 87;
        cycleB = i2 % 128;
        if ((i2 % 2 == 0 ? 0 : 1) != 1) {
            try {
                int i3 = 61 / 0;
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
            try {
                int i2 = 8 / 0;
            } catch (Throwable e) {
                throw e;
            }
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
            int length = ((Object[]) null).length;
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
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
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
            int i2 = 93 / 0;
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
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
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
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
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
            try {
                int i1 = 84 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            showConsent = this.showConsent;
        }
        int i1 = cycleA + 75;
        cycleB = i1 % 128;
        if ((i1 % 2 == 0 ? 84 : 66) != 66) {
            try {
                int i2 = 35 / 0;
                return showConsent;
            } catch (Throwable e) {
                throw e;
            }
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
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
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
            try {
                int length = ((Object[]) null).length;
                return str;
            } catch (Throwable e) {
                throw e;
            }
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
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        int i1 = cycleB + 65;
        cycleA = i1 % 128;
        int i2 = i1 % 2;
    }

    /**
     * Calls DebugLog.debug with TAG before reading the field, so a debug call happens on every
     * read. Both sums read cycleA, so from zero counters cycleB ends at 37, which is odd, and the
     * method returns normally.
     */
    public final String getCustomIconJson() {
        int i = cycleA + 111;
        cycleB = i % 128;
        int i1 = i % 2;
        DebugLog.debug(TAG, "getCustomIconJson()");
        String str = this.customIconJson;
        int i2 = cycleA + 37;
        cycleB = i2 % 128;
        if ((i2 % 2 == 0 ? 41 : 36) != 36) {
            try {
                int i3 = 87 / 0;
                return str;
            } catch (Throwable e) {
                throw e;
            }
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
            ((ClientConfig) null).superHashCode();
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
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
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
            try {
                int i1 = 46 / 0;
            } catch (Throwable e) {
                throw e;
            }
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
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        return z;
    }
}
