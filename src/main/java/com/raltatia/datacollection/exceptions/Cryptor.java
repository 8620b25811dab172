/*
 * Decrypts API-key material with AES in CBC mode. decryptString rebuilds an AES key from an
 * embedded Base64 value: it splits the decoded bytes into two interleaved halves, XORs them, and
 * Base64-decodes the result into the key. It then decrypts the Base64 input with decryptAes, which
 * expects a 16-byte IV in front of the ciphertext. Failures reach the caller as exceptions.
 */
package com.raltatia.datacollection.exceptions;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Cryptor {

    public Encoder encoder;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public Cryptor(Encoder encoder) {
        this.encoder = encoder;
    }

    /**
     * keyStr must be 16, 24 or 32 bytes, or cipher.init throws InvalidKeyException. Input shorter
     * than 16 bytes makes the second copyOfRange throw IllegalArgumentException.
     */
    public byte[] decryptAes(byte[] keyStr, byte[] encryptedData)
            throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException,
            InvalidAlgorithmParameterException {
        // The first 16 bytes carry the IV, the rest is the cipher text.
        byte[] ivStr = Arrays.copyOfRange(encryptedData, 0, 16);
        byte[] encryptedDataPadded = Arrays.copyOfRange(encryptedData, 16, encryptedData.length);
        IvParameterSpec iv = new IvParameterSpec(ivStr);
        SecretKeySpec skeySpec = new SecretKeySpec(keyStr, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        return cipher.doFinal(encryptedDataPadded);
    }

    public String decryptString(String hash)
            throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException,
            InvalidAlgorithmParameterException {
        MasterKey masterKey = new MasterKey(encoder);
        byte[] decodedKeyMmm = masterKey.encoder.decode("j70UBiwX+EEvEvvLOHGsa7ACvCXhSVLX44k+R7flsTVAjW6yN7TsShhH464mFcVRmM22jkYy8Wpp+f9muL08Op==");

        // An odd decoded length drops the last byte. For six bytes a0 b0 a1 b1 a2 b2, the halves
        // become a0 a1 a2 and b0 b1 b2.
        int lenMmm = decodedKeyMmm.length / 2;

        byte[] strKeyA = new byte[lenMmm];
        byte[] strKeyB = new byte[lenMmm];

        // Even bytes go to the first half, odd bytes to the second one.
        for (int i = 0; i < lenMmm; i++) {
            strKeyA[i] = decodedKeyMmm[i * 2];
            strKeyB[i] = decodedKeyMmm[i * 2 + 1];
        }

        final byte[] strKeyAB = xorKeys(strKeyA, strKeyB);

        // The XOR result is itself Base64 text, read in the platform charset and decoded again to
        // get the AES key bytes.
        final byte[] decodedKey = encoder.decode(new String(strKeyAB));
        final byte[] encryptedData = encoder.decode(hash);
        return new String(decryptAes(decodedKey, encryptedData));
    }

    /**
     * XORs A with B, reusing B cyclically by index modulo its length, and returns an empty array
     * when either input is empty or A is longer than B. Here both halves have equal length, so
     * each byte pairs with its partner, for example 0x0F against 0xF0 gives 0xFF.
     */
    private byte[] xorKeys(byte[] strKeyA, byte[] strKeyB) {
        byte[] strKeyAB;

        int strKeyALen = strKeyA.length;
        int strKeyBLen = strKeyB.length;
        if (strKeyALen == 0 || strKeyBLen == 0) {
            strKeyAB = new byte[0];
        } else if (strKeyALen > strKeyBLen) {
            strKeyAB = new byte[0];
        } else {
            strKeyAB = new byte[strKeyALen];

            for (int i = 0; i < strKeyALen; i++) {
                strKeyAB[i] = (byte) (strKeyA[i] ^ strKeyB[i % strKeyBLen]);
            }
        }
        return strKeyAB;
    }
}
