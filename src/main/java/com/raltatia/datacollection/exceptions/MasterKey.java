/*
 * Carries the Encoder that Cryptor uses to decode its embedded key material.
 */
package com.raltatia.datacollection.exceptions;

public class MasterKey {

    public Encoder encoder;

    public MasterKey(Encoder encoder) {
        this.encoder = encoder;
    }
}
