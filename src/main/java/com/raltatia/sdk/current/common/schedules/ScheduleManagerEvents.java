/*
 * Lists event constants in groups: schedule kinds (EMPTY, ONE_SHOT, PERIODIC,
 * REFRESH_BASE_ROUTINES), then device triggers for screen, battery, Wi-Fi, calls, motion, boot,
 * recent location, power, location-and-time changes and intensive data transfer, most as on/off
 * pairs.
 */
package com.raltatia.sdk.current.common.schedules;

public enum ScheduleManagerEvents {
    EMPTY,
    ONE_SHOT,
    PERIODIC,
    REFRESH_BASE_ROUTINES,

    SCREEN_ON,                      /* Screen ON*/
    SCREEN_OFF,                     /* Screen OFF*/
    BATTERY_LOW,
    BATTERY_OKAY,
    WIFI_ON,
    WIFI_OFF,
    WIFI_CONNECTED,                 /* WiFi network Connected*/
    WIFI_DISCONNECTED,              /* WiFi network Disconnected*/
    CALL_STARTED,
    CALL_ENDED,
    SIGNIFICANT_MOTION,

    DEVICE_BOOT,
    DEVICE_SHUTDOWN,

    HAS_RECENT_LOCATION,
    LACKS_RECENT_LOCATION,

    POWER_CONNECTED,
    POWER_DISCONNECTED,
    SIGNIFICANT_LOCATION_AND_TIME_CHANGE,

    INTENSIVE_DATA_TRANSFER_OFF,
    INTENSIVE_DATA_TRANSFER_ON
}
