/*
 * String keys and an enum for the third-party consent flow. The keys cover an extra list,
 * re-opt-in hours and days, PP and EULA consent status, and drop-out source and step, plus a
 * four-space INDENT string.
 */
package com.calldorado.optin;

public class ThirdPartyConstants {

    public static final String EXTRA_THIRD_PARTY_LIST = "EXTRA_THIRD_PARTY_LIST";

    public static final String INDENT = "    ";

    public static final String REOPTIN_HOURS_INTERVAL = "reoptin_hours_interval";

    public static final String REOPTIN_DAYS = "reoptin_days";

    public static final String STATUS_CONSENT_PP_GRANTED = "status_consent_pp_granted";
    public static final String STATUS_CONSENT_EULA_GRANTED = "status_consent_eula_granted";

    /**
     * Seven provider constants. Ordinals follow declaration order, so inserting one in the middle
     * shifts the ordinals of those after it.
     */
    public enum Providers {
        OPEN_SIGNAL,
        ELNEZO,
        TUTELA,
        P3,
        TENJIN,
        OBRAZO,
        OUTLOGIC
    }

    public static final String DROP_OUT_SOURCE = "drop_out_source";
    public static final String DROP_OUT_STEP = "drop_out_step";

}
