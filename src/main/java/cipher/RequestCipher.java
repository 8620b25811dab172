/*
 * The look-up service's (DataUtilityService) request cipher: it encrypts the look-up request with
 * the key and IV hidden in the service's string tables. The cipher and its keys are missing from
 * the sources, and no working cipher is written in their place (hidden strings): create and init
 * stop with an exception, so the number look-up ends there.
 */
package cipher;

import app.consent.AesCipher;

public final class RequestCipher {

    private RequestCipher() {
    }

    public static AesCipher create(String password, byte[] salt, byte[] iv) {
        throw new UnsupportedOperationException("cipher.RequestCipher is missing");
    }

    public static void init(AesCipher cipher) {
        throw new UnsupportedOperationException("cipher.RequestCipher is missing");
    }
}
