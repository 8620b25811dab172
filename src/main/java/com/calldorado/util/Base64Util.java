/*
 * Base64 for the SDK's encrypted search and server messages (no line breaks), through
 * android.util.Base64. encode and encodeBytes are the same; decode takes the encoded bytes.
 */
package com.calldorado.util;

import android.util.Base64;

public final class Base64Util {

    private Base64Util() {
    }

    public static String encodeBytes(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encode(byte[] data) {
        return encodeBytes(data);
    }

    /** Null when the input is not Base64. */
    public static byte[] decode(byte[] encoded) {
        try {
            return Base64.decode(encoded, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
