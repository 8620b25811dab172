package core;

import javax.crypto.Cipher;

import app.consent.AesCipher;

/**
 * A pool of decrypting AesCipher instances, as Encryptors is for encrypting ones.
 */
public final class Decryptors {
    private static final CipherPool POOL = new CipherPool(Cipher.DECRYPT_MODE);

    private Decryptors() {
    }

    public static AesCipher obtain(String password, byte[] salt, byte[] iv) {
        return POOL.obtain(password, salt, iv);
    }

    public static void release(AesCipher cipher) {
        POOL.release(cipher);
    }
}
