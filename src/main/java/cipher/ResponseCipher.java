/*
 * The look-up service's (DataUtilityService) response cipher: it decrypts the look-up server's
 * reply with the key and IV hidden in the service's string tables. The cipher and its keys are
 * missing from the sources, and no working cipher is written in their place (hidden strings):
 * create and init stop with an exception, so the number look-up ends there.
 */
package cipher;

import app.consent.AesCipher;

public final class ResponseCipher {

    private ResponseCipher() {
    }

    public static AesCipher create(String password, byte[] salt, byte[] iv) {
        throw new UnsupportedOperationException("cipher.ResponseCipher is missing");
    }

    public static void init(AesCipher cipher) {
        throw new UnsupportedOperationException("cipher.ResponseCipher is missing");
    }
}
