/*
 * Stand-in for io.michaelrocks:libphonenumber-android's Phonenumber: that Android port is not served by any registry
 * here; its PhoneNumber is the one of com.googlecode.libphonenumber (served), under the name the callers import.
 */
package io.michaelrocks.libphonenumber.android;

public final class Phonenumber {
    private Phonenumber() {
    }

    public static class PhoneNumber extends com.google.i18n.phonenumbers.Phonenumber.PhoneNumber {
    }
}
