/*
 * Stand-in for io.michaelrocks:libphonenumber-android's PhoneNumberUtil: that Android port is not served by any
 * registry here; it hands each call on to com.googlecode.libphonenumber (served), which carries its metadata in its
 * own jar, so the Context the port reads its assets through is not needed.
 */
package io.michaelrocks.libphonenumber.android;

import android.content.Context;

import com.google.i18n.phonenumbers.NumberParseException;

public class PhoneNumberUtil {
    private final com.google.i18n.phonenumbers.PhoneNumberUtil util;

    private PhoneNumberUtil(com.google.i18n.phonenumbers.PhoneNumberUtil util) {
        this.util = util;
    }

    public static PhoneNumberUtil createInstance(Context context) {
        return new PhoneNumberUtil(com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance());
    }

    public Phonenumber.PhoneNumber parse(CharSequence numberToParse, String defaultRegion) throws NumberParseException {
        Phonenumber.PhoneNumber phoneNumber = new Phonenumber.PhoneNumber();
        util.parse(numberToParse, defaultRegion, phoneNumber);
        return phoneNumber;
    }

    public int getCountryCodeForRegion(String regionCode) {
        return util.getCountryCodeForRegion(regionCode);
    }
}
