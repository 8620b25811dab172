/*
 * Encrypts and decrypts byte data with cipher objects taken from Encryptors and Decryptors, each
 * built from two decodeString results and a 16-byte IV filled by SecureRandom. encrypt(data, iv)
 * leaves the caller to keep the IV. That IV is later passed to decrypt(data, iv) or prepended to
 * the ciphertext for decrypt(data). encryptStatsData makes its own IV and returns both parts
 * Base64-encoded in one string. Each public method also updates the static stateSlot and
 * stateCounter fields, which all methods share.
 */
package com.calldorado.util;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import cipher.CharCipherTable;

import app.consent.AesCipher;

import core.Decryptors;
import core.Encryptors;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Random;

public final class EncryptionUtil {

    private static final String TAG = EncryptionUtil.class.getSimpleName();
    /**
     * Rolling values that every update keeps in 0..127 through % 128. Starting from stateCounter
     * 0, the static block computes 63, so stateSlot becomes 63.
     */
    private static int stateSlot = 1;
    private static int stateCounter;
    /**
     * decodeString reads alphabet and cipherKey as its lookup table and table key. initAlphabet
     * sets them.
     */
    private static char[] alphabet;
    private static char cipherKey;

    static
    {
        // This must run before any decodeString call, so the table fields are set when the first
        // cipher is obtained.
        initAlphabet();
        int state = stateCounter + 63;
        stateSlot = state % 128;
        if (state % 2 == 0) {
            ((EncryptionUtil) null).superHashCode();
        }
    }

    /**
     * Returns 16 random bytes from a new SecureRandom on each call, suitable for encrypt(data,
     * iv).
     */
    public static byte[] generateIv() {
        final byte[] iv;

        final Random random = new SecureRandom();

        iv = new byte[16];
        random.nextBytes(iv);

        // Traced from the static-block value: stateSlot 63 gives counter 70, stateCounter becomes
        // 70, and the even result returns iv directly.
        int counter = stateSlot + 7;
        stateCounter = counter % 128;
        if (counter % 2 == 0) {
            return iv;
        }
        try {
            ((EncryptionUtil) null).superHashCode();
            return iv;
        } catch(Throwable e) {
            throw e;
        }
    }

    /**
     * @param data The data that shall be encrypted.
     * @param iv   The initialization vector used for the encryption.
     * @return The encrypted data
     */
    public static byte[] encrypt(byte[] data, byte[] iv) {

        int state = stateCounter + 51;
        stateSlot = state % 128;
        state = state % 2;

        // The cipher is obtained with two decodeString results and the caller's iv. The second
        // string becomes bytes through getBytes() with the platform default charset.
        final AesCipher encryption = Encryptors.obtain(decodeString(
                (byte) (120-TextUtils.lastIndexOf("",
                (char) 48)),
                "", (24+(KeyEvent.getMaxKeyCode()>>16))).
                intern(), decodeString(
                (byte) (45-(ViewConfiguration.getLongPressTimeout()>>16)),
                "",
                (24-(Process.myTid()>>22))).intern().getBytes(),
                iv);

        final byte[] result = encryption.execute(data);
        
        // Release comes after execute has produced result. If execute throws, this line is never
        // reached.
        Encryptors.release(encryption);

        // Only the shared counters change here; result is returned untouched.
        int counter = stateSlot + 39;
        stateCounter = counter % 128;
        counter = counter % 2;

        return result;
    }

    /**
     * @param data The 16 byte IV followed by the encrypted data
     * @return The decrypted data as readable String
     * @throws UnsupportedEncodingException if UTF-8 is not supported
     */
    public static String decrypt(byte[] data) throws UnsupportedEncodingException {

        int state = stateCounter + 93;
        stateSlot = state % 128;
        state = state % 2;

        String decryptedString = null;

        // For null or empty input the method returns the four-character text "null", not a null
        // reference.
        if (data != null && data.length != 0) {
            // The input is split into the first 16 bytes as IV and the rest as ciphertext. A
            // 40-byte input gives a 16-byte IV and 24 bytes to decrypt. Input shorter than 16
            // bytes makes the new array's size negative and throws NegativeArraySizeException.
            byte[] iv = new byte[16];

            byte[] dataTemp = new byte[data.length - 16];
            System.arraycopy(data, 0, iv, 0, iv.length);
            System.arraycopy(data, iv.length, dataTemp, 0, dataTemp.length);


            final AesCipher decryption = Decryptors.obtain
                    (decodeString((byte) (121-Color.alpha(0)),
                    "", (24-(ViewConfiguration.getJumpTapTimeout()>>16))).
                    intern(), decodeString((byte) (45-(ViewConfiguration.getDoubleTapTimeout()>>16)), "",
                    ((ImageFormat.getBitsPerPixel(0) + 25))).
                            intern().getBytes(), iv);
            final byte[] decrypted = decryption.execute(dataTemp);
            Decryptors.release(decryption);

            // When execute returns null, decryptedString stays null and that is returned.
            if (decrypted != null) {
                // The plaintext is read as UTF-8. The declared UnsupportedEncodingException comes
                // from this constructor.
                decryptedString = new String(decrypted, 0, decrypted.length, "UTF-8");
            } else {
                int counter = stateCounter + 51;
                stateSlot = counter % 128;
                counter = counter % 2;
            }
        } else {
            decryptedString = "null";
        }
        return decryptedString;
    }

    /**
     * @param data The encrypted data that shall be decrypted.
     * @param iv   The initialization vector that is used to decrypt the data.
     * @return The decrypted string
     */
    public static String decrypt(byte[] data, byte[] iv) throws UnsupportedEncodingException {

        int counter = stateCounter + 3;
        stateSlot = counter % 128;
        counter = counter % 2;

        String decryptedString = null;


        // Unlike decrypt(data), data is not checked for null or empty, and the IV is supplied
        // separately.
        final AesCipher decryption = Decryptors.obtain(
                decodeString((byte) (121-(ViewConfiguration.getFadingEdgeLength()>>16)),
                "", (24-Color.red(0))).
                intern(), decodeString((byte) (45-Color.red(0)),
                "", ((24+(ExpandableListView.getPackedPositionType(0))))).
                intern().getBytes(),
                iv);
        final byte[] decrypted = decryption.execute(data);
        Decryptors.release(decryption);
        // Returns null when execute gives null; otherwise returns the UTF-8 text.
        if (decrypted != null) {
            decryptedString = new String(decrypted, 0, decrypted.length, "UTF-8");
            int state = stateCounter + 97;
            stateSlot = state % 128;
            state = state % 2;
        }
        return decryptedString;
    }

    /**
     * Creates a byte[] with 16 elements filled with random bytes
     * @return the initialization vector with random bytes
     */
    private static byte[] createIV() {
        final byte[] iv;
        final Random random = new SecureRandom();
        iv = new byte[16];
        random.nextBytes(iv);


        int counter = stateSlot + 37;
        stateCounter = counter % 128;
        counter = counter % 2;

        return iv;
    }

    /**
     * Encrypts stats data
     * @param data The stats data to encrypt
     * @return IV plus encrypted Data as String
     */
    public static String encryptStatsData (String data) {

        byte[] iV = createIV();

        final float minVolume = AudioTrack.getMinVolume();
        // The key arguments come from decodeString as in the other methods. The minVolume
        // comparison yields -1, 0 or 1 and adjusts the second string's length.
        final AesCipher encryption = Encryptors.obtain(decodeString((byte) (115-(ViewConfiguration.getMaximumFlingVelocity() >> 16)),
                 "",
                (25-TextUtils.getOffsetBefore("", 0))).
                intern(), decodeString((byte) (79 + (ViewConfiguration.getMaximumDrawingCacheSize()>>24)),
                 "",
                (25+(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1))).
                intern().getBytes(),
                iV);

        // This text is returned in place of a result if encoding the input as UTF-8 throws.
        String encrypted = "Encryption of DATA failed";

        try {
            byte[] encryptedBytes = encryption.execute(data.getBytes("UTF-8"));
            // The result has the form "<Base64 IV>&DATA=<Base64 ciphertext>", so a receiver can
            // split on "&DATA=" to recover the IV.
            encrypted = "" + "" + Base64Util.encodeBytes(iV) +
                    "&DATA=" + Base64Util.encodeBytes(encryptedBytes);
        } catch (UnsupportedEncodingException e) {
        }

        // Release follows the try, so it runs on success and after the caught encoding exception.
        // Other exceptions skip it.
        Encryptors.release(encryption);

        int state = stateSlot + 49;
        stateCounter = state % 128;
        state = state % 2;

        return encrypted;
    }


    /**
     * The output length is the int parameter cipherKey, which shadows the static field. The static
     * field is read separately as selKey. Characters are handled in pairs, using the row and
     * column positions that CharCipherTable gives under selKey.
     */
    private static String decodeString(byte key, String cipher, int cipherKey) {
        int        i;
        final char cipherText[];
        if (cipher != null) {
            int state0 = stateCounter + 101;
            stateSlot = state0 % 128;
            state0 = state0 % 2;
            cipherText = cipher.toCharArray();
        } else {
            cipherText = null;
        }
        final char alpha[]      = EncryptionUtil.alphabet;
        final char selKey       = EncryptionUtil.cipherKey;

        // Every slot of secretText is filled: an odd final slot by the block below, and the rest
        // two at a time by the loop.
        final char secretText[] = new char[cipherKey];

        //deal with the last character if odd number of characters
        if (cipherKey % 2 != 0) {
            int state = stateSlot + 25;
            stateCounter = state % 128;
            state = state % 2;

            if (state != 0) {
                cipherKey += 67;
                secretText[cipherKey] = (char) (cipherText[cipherKey] >> key);
            }
            else {
                // The odd last character is mapped by subtracting key. Lowering cipherKey leaves
                // an even count for the pair loop. For a length of 5, index 4 is handled here and
                // the loop then covers pairs 0-1 and 2-3.
                cipherKey--;
                secretText[cipherKey] = (char) (cipherText[cipherKey] - key);
            }
        }

        // A remaining count of 0 or 1 means there are no pairs, and only the last-character
        // handling applies.
        if (cipherKey > 1) {
            for (i = 0; i < cipherKey; i += 2) {
                int state4 = stateSlot + 63;
                stateCounter = state4 % 128;
                state4 = state4 % 2;
                //check for same char
                if (cipherText[i] == cipherText[i + 1]) {
                    secretText[i] = (char) (cipherText[i] - key);
                    secretText[i + 1] = (char) (cipherText[i + 1] - key);
                }
                else {
                    int row1 = CharCipherTable.rowOf(cipherText[i], selKey),
                            col1 = CharCipherTable.colOf(cipherText[i], selKey),
                            row2 = CharCipherTable.rowOf(cipherText[i + 1], selKey),
                            col2 = CharCipherTable.colOf(cipherText[i + 1], selKey);

                    //col1 and col2 is equal
                    if (col1 == col2) {

                        int state6 = stateSlot + 13;
                        stateCounter = state6 % 128;
                        state6 = state6 % 2;
                        row1 = CharCipherTable.normalize(row1, selKey);
                        row2 = CharCipherTable.normalize(row2, selKey);

                        secretText[i] = alpha[CharCipherTable.indexOf(row1, col1, selKey)];
                        secretText[i + 1] = alpha[CharCipherTable.indexOf(row2, col2, selKey)];
                        int state7 = stateSlot + 1;
                        stateCounter = state7 % 128;
                        state7 = state7 % 2;
                    }
                    //row1 and row2 is equal
                    else if (row1 == row2) {

                        col1 = CharCipherTable.normalize(col1, selKey);
                        col2 = CharCipherTable.normalize(col2, selKey);

                        secretText[i] = alpha[CharCipherTable.indexOf(row1, col1, selKey)];
                        secretText[i + 1] = alpha[CharCipherTable.indexOf(row2, col2, selKey)];
                        int state9 = stateCounter + 97;
                        stateSlot = state9 % 128;
                        state9 = state9 % 2;
                    }
                    else {
                        // Otherwise the two characters swap columns and keep their own rows.
                        secretText[i] = alpha[CharCipherTable.indexOf(row1, col2, selKey)];
                        secretText[i + 1] = alpha[CharCipherTable.indexOf(row2, col1, selKey)];
                    }

                }
            }
        }

        return new String(secretText);
    }


    /**
     * Package-private, so code in the same package can reset the table fields. The static block
     * calls it once at class load.
     */
    static void initAlphabet() {
        cipherKey = 0x07;
        alphabet = new char[]{};
    }

    /**
     * Returns Object's identity hash code for an instance.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
