package com.calldorado.util;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The calling code of every country libphonenumber knows, by two-letter country code ("DK" -> 45).
 */
public class CountryCodes {
    private final Map<String, Integer> prefixes = new HashMap<>();

    public CountryCodes() {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        for (String region : util.getSupportedRegions()) {
            prefixes.put(region, util.getCountryCodeForRegion(region));
        }
    }

    public Map<String, Integer> getPrefixes() {
        return prefixes;
    }
}
