package com.calldorado.util;

import app.consent.AesCipher;
import core.Decryptors;
import core.Encryptors;
import core.GridMath;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Random;

public final class CryptoUtils {
    private static int flowState = 1;
    private static char[] alphabet = {};
    private static char gridSize = '\u0006';
    private static final String TAG = CryptoUtils.class.getSimpleName();
    private static int flowCounter;

    static {
        int i = (flowState + 59) % 128;
        flowCounter = i;
    }

    public static byte[] generateRandomBytes() {
        Random random = new SecureRandom();
        byte[] bArr = new byte[16];
        random.nextBytes(bArr);

        int i = (flowState + 51) % 128;
        flowCounter = i;
        if (i % 2 == 0) {
            return bArr;
        }
        int length = ((Object[]) null).length;
        return bArr;
    }

    public static byte[] encrypt(byte[] plainText, byte[] iv) {
        int i = (flowState + 9) % 128;
        flowCounter = i;
        AesCipher cipher = Encryptors.obtain(decode(24, "", (byte) 9).intern(), decode(24, "", (byte) 41).intern().getBytes(), iv);
        byte[] doFinal = cipher.execute(plainText);
        Encryptors.release(cipher);
        int i2 = (flowState + 89) % 128;
        flowCounter = i2;
        return doFinal;
    }

    // The first 16 bytes of the input are the IV, the rest is the cipher text.
    public static String decryptToString(byte[] bArr) throws UnsupportedEncodingException {
        int i = (flowCounter + 93) % 128;
        flowState = i;
        if (bArr != null && bArr.length != 0) {
            byte[] iv = new byte[16];
            byte[] cipherText = new byte[(bArr.length - 16)];
            System.arraycopy(bArr, 0, iv, 0, 16);
            System.arraycopy(bArr, 16, cipherText, 0, bArr.length - 16);
            AesCipher cipher = Decryptors.obtain(decode(24, "", (byte) 9).intern(), decode(24, "", (byte) 41).intern().getBytes(), iv);
            byte[] doFinal = cipher.execute(cipherText);
            Decryptors.release(cipher);
            if (doFinal == null) {
                int i2 = (flowState + 99) % 128;
                flowCounter = i2;
                if (i2 % 2 != 0) {
                    ((CryptoUtils) null).baseHashCode();
                    return null;
                }
                return null;
            }
            return new String(doFinal, 0, doFinal.length, "");
        }
        return "";
    }

    public static String decryptToStringWithKey(byte[] bArr, byte[] iv) throws UnsupportedEncodingException {
        byte[] bArr3;
        int i = (flowState + 61) % 128;
        flowCounter = i;
        if (i % 2 != 0) {
            AesCipher cipher = Decryptors.obtain(decode(47, "", (byte) 90).intern(), decode(116, "", (byte) 91).intern().getBytes(), iv);
            bArr3 = cipher.execute(bArr);
            Decryptors.release(cipher);
        } else {
            AesCipher cipher = Decryptors.obtain(decode(24, "", (byte) 9).intern(), decode(24, "", (byte) 41).intern().getBytes(), iv);
            bArr3 = cipher.execute(bArr);
            Decryptors.release(cipher);
        }
        if (bArr3 != null) {
            return new String(bArr3, 0, bArr3.length, "");
        }
        int i3 = (flowState + 119) % 128;
        flowCounter = i3;
        if (i3 % 2 != 0) {
            int length = ((Object[]) null).length;
            return null;
        }
        return null;
    }

    // Decodes a string whose character pairs were substituted on a grid of gridSize columns.
    private static String decode(int i, String str, byte b) {
        char[] cArr = null;
        if (str != null) {
            cArr = str.toCharArray();
            int i1 = (flowState + 85) % 128;
            flowCounter = i1;
        }
        char[] table = alphabet;
        char size = gridSize;
        char[] result = new char[i];
        if (i % 2 != 0) {
            int i1 = (flowCounter + 23) % 128;
            flowState = i1;
            if (i1 % 2 == 0) {
                i += 80;
                result[i] = (char) (cArr[i] * b);
            } else {
                i--;
                result[i] = (char) (cArr[i] - b);
            }
        }
        if (i > 1) {
            int i1 = (flowCounter + 59) % 128;
            flowState = i1;
            for (int i3 = 0; i3 < i; i3 += 2) {
                char first = cArr[i3];
                char second = cArr[i3 + 1];
                if (first != second) {
                    int row1 = GridMath.row(first, size);
                    int column1 = GridMath.column(first, size);
                    int row2 = GridMath.row(second, size);
                    int column2 = GridMath.column(second, size);
                    if (column1 == column2) {
                        int shifted1 = GridMath.shift(row1, size);
                        int shifted2 = GridMath.shift(row2, size);
                        result[i3] = table[GridMath.cell(shifted1, column1, size)];
                        result[i3 + 1] = table[GridMath.cell(shifted2, column2, size)];
                    } else if (row1 != row2) {
                        result[i3] = table[GridMath.cell(row1, column2, size)];
                        result[i3 + 1] = table[GridMath.cell(row2, column1, size)];
                    } else {
                        int shifted1 = GridMath.shift(column1, size);
                        int shifted2 = GridMath.shift(column2, size);
                        result[i3] = table[GridMath.cell(row1, shifted1, size)];
                        result[i3 + 1] = table[GridMath.cell(row2, shifted2, size)];
                    }
                } else {
                    result[i3] = (char) (first - b);
                    result[i3 + 1] = (char) (second - b);
                }
            }
        }
        return new String(result);
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
