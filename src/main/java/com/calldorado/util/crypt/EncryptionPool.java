/*
 * The shared cipher that encrypts the package list another app with this SDK is sent (PriorityBroadcaster), with a password, salt and IV the callers decode from their hidden
 * string tables. The cipher and its keys are missing from the sources and no working cipher is
 * written in their place (hidden strings): getEncryption stops with an exception, so the exchange of
 * package lists between apps with this SDK ends there.
 */
package com.calldorado.util.crypt;

import app.consent.AesCipher;

public final class EncryptionPool {

    private EncryptionPool() {
    }

    public static AesCipher getEncryption(String password, byte[] salt, byte[] iv, String provider) {
        throw new UnsupportedOperationException("util.crypt.EncryptionPool is missing");
    }
}
