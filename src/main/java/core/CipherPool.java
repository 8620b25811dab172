package core;

import java.util.ArrayList;
import java.util.List;

import app.consent.AesCipher;

/**
 * Released AesCipher instances of one mode, reused for the same password so the key is not
 * derived again.
 */
final class CipherPool {
    private final int mode;
    private final List<AesCipher> free = new ArrayList<>();

    CipherPool(int mode) {
        this.mode = mode;
    }

    synchronized AesCipher obtain(String password, byte[] salt, byte[] iv) {
        for (int i = 0; i < free.size(); i++) {
            AesCipher cipher = free.get(i);
            if (password != null && password.equals(cipher.getPassword())) {
                free.remove(i);
                AesCipher.initCipher(cipher, iv, mode);
                return cipher;
            }
        }
        return AesCipher.create(password, salt, iv, mode);
    }

    synchronized void release(AesCipher cipher) {
        if (cipher != null && !free.contains(cipher)) {
            free.add(cipher);
        }
    }
}
