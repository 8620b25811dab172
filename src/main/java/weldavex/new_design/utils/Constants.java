/*
 * Holds app-wide constants. These are request codes for permissions and Places results,
 * notification ids and a channel name, a geofence radius, snooze lengths in minutes, and four
 * block-mode codes.
 */
package weldavex.new_design.utils;

public class Constants {
    public static final String TENJI_API_KEY = "YOUR_TENJI_API_KEY";

    /* Firebase remote config key deciding enable or disable Places API */
    public static final String PLACES_FIREBASE_CONFIG_KEY = "places_api_mode";

    /* Request code for requesting Places API */
    public static final int REQUEST_PLACES_RESULT = 130;

    /* Request code for requesting background location permission */
    public static final int REQUEST_CODE_BACKGROUND_LOCATION_PERMISSION = 120;

    public static final Float GEO_FENCE_RAIDUS = 100f;

    /**
     * 28 is the Android API level of Android 9 (Pie).
     */
    public static final int PIE_API_VERSION = 28;

    public static final int REQUEST_CODE_CALL_LOG_PERMISSION = 100;


    /**
     * Block modes are numbered 0 to 3 and each value must stay distinct from the others.
     */
    public static final int BLOCK_CONTACT_BLOCKED = 3;

    public static final int BLOCK_FROM_CALL_LOG = 2;

    public static final int BLOCK_STARTS_WITH = 1;

    public static final int BLOCK_EXACTLY = 0;

    public static final int NOT_DISTURB_NOTIFICATION_ID = 301;

    public static final int NOT_DISTURB_AT_LOCATION_NOTIFICARION_ID = 12222;

    public static final int NOT_DISTURB_30_MIN_SNOOZE = 30;

    /**
     * 60 * 6 = 360, which is six hours in the same minute unit as the 30-minute snooze.
     */
    public static final int NOT_DISTURB_6_HOURS_SNOOZE = 60 * 6;

    public static final String DND_LOCATION_NOTIFICATION_CHANNEL = "dnd_location_channel";

    public static final String DND_SWITCH_OFF = "dnd_switch_off";
}
