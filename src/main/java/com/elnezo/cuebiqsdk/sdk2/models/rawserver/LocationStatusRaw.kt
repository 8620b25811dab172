/*
 * Builds the location-status payload from a known permission and service status, storing both enum
 * values by name. The device time, locale, OS, app and SDK versions are read from current at the
 * moment of the call.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawserver

import com.elnezo.cuebiqsdk.sdk2.current
import com.elnezo.cuebiqsdk.sdk2.models.consent.LocationStatus
import java.util.Date

data class LocationStatusRaw(
        val locationServicesStatus: String,
        val locationAuthStatus: String,
        val deviceTimestamp: Date,
        val locale: String?,
        val osVersion: String?,
        val appVersion: String?,
        val sdkVersion: String?
) {

    companion object {
        /**
         * deviceTimestamp is the current time when this runs, not a time taken from
         * locationStatus. The locale is stored as its string form, or null when current has none.
         */
        @JvmStatic
        fun fromLocationService(locationStatus: LocationStatus.Known) = LocationStatusRaw(
                locationServicesStatus = locationStatus.locationServiceStatus.name,
                locationAuthStatus = locationStatus.locationPermissionStatus.name,
                deviceTimestamp = current.date(),
                locale = current.locale()?.toString(),
                osVersion = current.osVersion().toString(),
                appVersion = current.appVersion(),
                sdkVersion = current.elnezoSDKVersion()
        )
    }

}
