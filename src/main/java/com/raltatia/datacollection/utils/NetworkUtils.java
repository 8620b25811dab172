/*
 * Helpers for signed network requests: an HMAC-SHA256 digest rendered as uppercase hex, a JSON
 * request body for OkHttp, and the byte-to-hex conversion the digest uses.
 */
package com.raltatia.datacollection.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.ByteString;

public class NetworkUtils {

    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * The key is parsed as hex by Okio. Malformed hex throws an unchecked exception that is not
     * caught here, while algorithm or key-spec failures return an empty string.
     */
    public static String hmacSha256Hex(byte[] data, String key) {
        Mac sha256_HMAC;
        try {
            sha256_HMAC = Mac.getInstance("HmacSHA256");
            byte[] keyBytes = ByteString.decodeHex(key).toByteArray();
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "HmacSHA256");
            sha256_HMAC.init(secretKey);
            byte[] bytes = sha256_HMAC.doFinal(data);
            char[] hexChars = NetworkUtils.toHex(bytes);
            return new String(hexChars);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            // IGNORE
        }
        return "";
    }

    public static RequestBody createJsonBody(byte[] data) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
    }

    /**
     * Each byte becomes two uppercase hex characters, high nibble first. The byte 0xAF gives
     * v=175, 175>>>4=10 gives 'A' and 175&0x0F=15 gives 'F'; the byte -1 masks to 255 and gives
     * "FF".
     */
    public static char[] toHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = NetworkUtils.HEX_DIGITS[v >>> 4];
            hexChars[j * 2 + 1] = NetworkUtils.HEX_DIGITS[v & 0x0F];
        }
        return hexChars;
    }
}
