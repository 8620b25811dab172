package com.elnezo.cuebiqsdk.models.consent

/**
 * Whether the device's location service is on; UNKNOWN when it cannot be read.
 */
enum class LocationServiceStatus {
    ON,
    OFF,
    UNKNOWN
}
