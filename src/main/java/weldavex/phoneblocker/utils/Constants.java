/*
 * Shared integer codes, request codes, notification channel and id values, and preference keys
 * used across the app. Everything here is a compile-time static final except the boxed Float
 * radius.
 */
package weldavex.phoneblocker.utils;

public class Constants {

    /**
     * Blocking-method codes run from 0 to 3. SharedPreference.getBlockingMethod falls back to
     * BLOCK_EXACTLY when nothing is stored.
     */
    public static final int BLOCK_EXACTLY = 0;
    public static final int BLOCK_STARTS_WITH = 1;
    public static final int BLOCK_FROM_CALL_LOG = 2;
    public static final int BLOCK_CONTACT_BLOCKED = 3;

    public static final int REQUEST_CODE_CALL_LOG_PERMISSION = 100;
    public static final int REQUEST_CODE_LOCATION = 120;
    public static final int REQUEST_PLACES_RESULT = 130;

    public static final Float GEO_FENCE_RAIDUS = 100f;

    public static final int NOT_DISTURB_30_MIN_SNOOZE = 30;
    /**
     * Six hours in the same unit as the 30 value: 6 × 60 = 360.
     */
    public static final int NOT_DISTURB_6_HOURS_SNOOZE = 360;

    public static final String DND_NOTIFICATION_CHANNEL = "dnd_channel";
    public static final String DND_LOCATION_NOTIFICATION_CHANNEL = "dnd_location_channel";
    public static final int NOT_DISTURB_NOTIFICATION_ID = 301;
    public static final String DND_SWITCH_OFF = "dnd_switch_off";

    public static final String TENJI_API_KEY = "YOUR_API_KEY";
    public static final String PLACES_FIREBASE_CONFIG_KEY = "places_api_mode";

    public static final int PIE_API_VERSION = 28;

    public static final int NOT_DISTURB_AT_LOCATION_NOTIFICARION_ID = 12222;

}
