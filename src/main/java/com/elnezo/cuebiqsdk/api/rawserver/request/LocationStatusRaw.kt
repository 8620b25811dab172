/*
 * Captures a known synchronized location status together with device and app context as a request
 * payload. Both statuses are sent as their name strings. The date, locale and version fields are
 * read from the current and currentContextual providers when buildFrom is called.
 */
package com.elnezo.cuebiqsdk.api.rawserver.request

import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.currentContextual
import com.elnezo.cuebiqsdk.models.consent.SynchronizedLocationStatus
import java.util.Date

data class LocationStatusRaw(val locationServicesStatus: String,
                             val locationAuthStatus: String,
                             val deviceTimestamp: Date,
                             val locale: String?,
                             val osVersion: String?,
                             val appVersion: String?,
                             val sdkVersion: String?) {



    companion object {
        /**
         * Only the Known variant is accepted, so an unknown status cannot reach this payload. Each
         * call reads the date and context at that moment. The locale stays null when
         * current.locale() returns null.
         */
        fun buildFrom(synchronizedLocationStatus: SynchronizedLocationStatus.Known) = LocationStatusRaw(
                synchronizedLocationStatus.locationServiceStatus.name,
                synchronizedLocationStatus.locationPermissionStatus.name,
                current.date(),
                current.locale()?.toString(),
                current.osVersion().toString(),
                currentContextual.appVersion(),
                current.elnezoSDKVersion()
        )
    }
}
