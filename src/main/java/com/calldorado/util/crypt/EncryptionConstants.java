/*
 * Holds string constants for service endpoints, preference file names, older configuration keys
 * and values named as passwords, salts and keys, plus one byte array filled once when the class
 * loads. The static initializer copies a fixed-length ISO-8859-1 encoded string into
 * UMLAUT_CONFIG. Any throwable raised there is rethrown unchanged through sneakyThrow, so it
 * surfaces while the class is being initialized.
 */
package com.calldorado.util.crypt;

public class EncryptionConstants
{
    public static final String URL_TRAFFIC = "https://traffic.sdk-vendor.example";
    public static final String URL_TRAFFIC_STAGING = "https://staging-traffic.sdk-vendor.example";
    public static final String URL_STATS = "https://stats.sdk-vendor.example/r/Report.ashx";
    public static final String URL_STATS_STAGING = "https://staging-traffic.sdk-vendor.example/r/Report.ashx";
    public static final String OLD_CONFIG = "calldorado";
    public static final String OLD_SCREEN_PRIO = "calldorado.screenPrio";
    public static final String OLD_BANNER = "calldorado.adContainer";
    public static final String OLD_TARGETING = "calldorado.targeting";
    public static final String OLD_XML = "calldorado.xml";
    public static final String OLD_STATS = "com.calldorado.stats.receiver.shared_preferences";
    /**
     * These two are key names rather than values, unlike the ENCRYPTION_ constants further down.
     */
    public static final String SEC_SERVICE_PASS = "SEC_SERVICE_PASS";
    public static final String SEC_SERVICE_SALT = "SEC_SERVICE_SALT";
    // Shared prefs values
    public static final String ENCRYPTION_PASSWORD_SHARED_PREF = "";
    public static final String ENCRYPTION_NAME_SHARED_PREF = "calldorado_sec";
    public static final String ENCRYPTION_NAME_SHARED_PREF_CDO_6 = "cdo_prefs_sec";
    // Communication service values
    public static final String ENCRYPTION_PASSWORD_CALLDORADO_COMMUNICATION_SERVICE = "";
    public static final String ENCRYPTION_SALT_CALLDORADO_COMMUNICATION_SERVICE = "";
    // Scrapping service values
    public static final String ENCRYPTION_PASSWORD_CALLDORADO_SCRAPPING_SERVER = "";
    public static final String ENCRYPTION_SALT_CALLDORADO_SCRAPPING_SERVER = "";
    public static final String ENCRYPTION_API_KEY_TUTELA = "";

    public static final String ENCRYPTION_PASSWORD_CALLDORADO_STATS_COMMUNICATION_SERVICE = "";
    public static final String ENCRYPTION_SALT_CALLDORADO_STATS_COMMUNICATION_SERVICE = "";
    
    public static final String COLOR_SCHEME = "http://schemas.sdk-vendor.example/colors/";
    public static final String SETTINGS_SCHEME = "http://schemas.sdk-vendor.example/enabledviews/";

    /**
     * Fixed at 1927 bytes and filled by the static block below; final only pins the reference, so
     * the array contents themselves stay writable.
     */
    public static final byte[] UMLAUT_CONFIG = new byte[1927];

    static
    {
        // ISO-8859-1 maps each char to exactly one byte, so the encoded length equals the string
        // length; arraycopy needs at least 1927 source bytes, and whatever it throws is passed on
        // through sneakyThrow.
        try{System.arraycopy("".getBytes("ISO-8859-1"), 0, UMLAUT_CONFIG, 0, 1927);}catch(Throwable t){throw sneakyThrow(t);}}

    // Rethrows the original throwable unchanged, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception leave without a throws clause; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t), since the
        // method never returns normally.
        throw (T) thrown;
    }
}
