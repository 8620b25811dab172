/*
 * Area codes the look-up service (DataUtilityService) splits off an Indian number (country code
 * 91, leading 0 dropped) before it asks the data sources: the trunk codes of the largest cities,
 * each tried in this order with startsWith.
 */
package com.calldorado.util;

public final class AreaCodeUtil {

    private AreaCodeUtil() {
    }

    /** Delhi, Mumbai, Kolkata, Chennai, Bengaluru, Hyderabad, Pune, Ahmedabad. */
    public static final String[] INDIAN_AREA_CODES = {"11", "22", "33", "44", "80", "40", "20", "79"};
}
