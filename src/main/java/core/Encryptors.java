package core;

import javax.crypto.Cipher;

import app.consent.AesCipher;

/**
 * A pool of encrypting AesCipher instances: obtain hands out a released instance made with the
 * same password (re-initialised with the new IV) or a new one; release gives it back.
 */
public final class Encryptors {
    private static final CipherPool POOL = new CipherPool(Cipher.ENCRYPT_MODE);

    private Encryptors() {
    }

    public static AesCipher obtain(String password, byte[] salt, byte[] iv) {
        return POOL.obtain(password, salt, iv);
    }

    public static void release(AesCipher cipher) {
        POOL.release(cipher);
    }
}
