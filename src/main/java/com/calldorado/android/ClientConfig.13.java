/*
 * Holds per-client settings in instance fields with getters and setters. Each setter stores the
 * new value in its field, then passes the same value, boxed where it is primitive, to
 * savePreference under a fixed string key. Getters return the field as it is, except
 * getAftercallBrand, which hides the brand unless branding is enabled. Every accessor also
 * advances the static branchCounter and branchState, which all instances share. A static byte
 * table and decodeString turn three small arguments into strings.
 */
package com.calldorado.android;

import com.calldorado.data.ConfigData;
import java.util.Date;

public class ClientConfig {
    // Encoded string table, filled by initEncodedBytes() and read by decodeString()
    private static byte[] encodedBytes = null;
    // Counters that drive the branch checks in the accessors below
    private static int branchCounter;
    /**
     * Set only by initEncodedBytes; nothing shown reads it.
     */
    private static int decodeKey;
    /**
     * Always assigned a value modulo 128 of a non-negative sum, so it stays within 0..127, as does
     * branchCounter.
     */
    private static int branchState;
    boolean enabled = true;
    boolean pending = false;
    private long timestamp = 0L;
    private ConfigData configData = null;
    private boolean updated = false;
    /**
     * Starts at -1 rather than 0.
     */
    private int selectedIndex = -1;
    private boolean active = true;
    private boolean delayedResponseMode = false;
    private int counter = 0;
    private boolean locked = false;
    private boolean visible = true;
    private int count = 0;
    private String label = "";
    private boolean useOverlayWic = false;
    private boolean brandingEnabled = false;
    /**
     * Defaults to -1, the same value getAftercallBrand reports while branding is off, so the
     * result alone cannot tell an unset brand from disabled branding.
     */
    private int aftercallBrand = -1;
    private Date date;
    /**
     * Has no initializer, so getAdOverlayConfig returns null until setAdOverlayConfig is called.
     */
    private String adOverlayConfig;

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
                int length = ((Object[]) null).length;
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
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            brandingEnabled = this.brandingEnabled;
        }
        int i1 = branchCounter + 119;
        branchState = i1 % 128;
        if ((i1 % 2 == 0 ? 0 : 1) != 0) {
            return brandingEnabled;
        }
        try {
            int i2 = 68 / 0;
            return brandingEnabled;
        } catch (Throwable e) {
            throw e;
        }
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
                int i4 = 84 / 0;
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
            try {
                int length = ((Object[]) null).length;
                return aftercallBrand;
            } catch (Throwable e) {
                throw e;
            }
        }
        return aftercallBrand;
    }

    public final boolean isDelayedResponseMode() {
        int i = branchCounter + 95;
        branchState = i % 128;
        boolean delayedResponseMode;
        if ((i % 2 == 0 ? 20 : 59) != 59) {
            delayedResponseMode = this.delayedResponseMode;
            try {
                int i1 = 10 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            delayedResponseMode = this.delayedResponseMode;
        }
        int i1 = branchCounter + 19;
        branchState = i1 % 128;
        if ((i1 % 2 == 0 ? 11 : 9) != 9) {
            try {
                ((ClientConfig) null).superHashCode();
                return delayedResponseMode;
            } catch (Throwable e) {
                throw e;
            }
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
            try {
                int i1 = 67 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            adOverlayConfig = this.adOverlayConfig;
        }
        int i1 = branchCounter + 67;
        branchState = i1 % 128;
        if ((i1 % 2 == 0 ? 0 : 1) != 1) {
            try {
                int i2 = 41 / 0;
                return adOverlayConfig;
            } catch (Throwable e) {
                throw e;
            }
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
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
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
}
