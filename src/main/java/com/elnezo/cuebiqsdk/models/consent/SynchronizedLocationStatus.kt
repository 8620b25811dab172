/*
 * Models the location state last synced with the server, starting as Unknown. current() reads
 * service and permission status from currentContextual and pairs them in Known, unless the service
 * status is UNKNOWN.
 */
package com.elnezo.cuebiqsdk.models.consent

import com.elnezo.cuebiqsdk.currentContextual

sealed class SynchronizedLocationStatus {

    object Unknown : SynchronizedLocationStatus()

    data class Known(val locationServiceStatus: LocationServiceStatus, val locationPermissionStatus: LocationPermissionStatus) : SynchronizedLocationStatus()

    companion object {
        fun current(): SynchronizedLocationStatus {
            with(currentContextual) {
                val lServiceStatus = locationServiceStatus()
                val lPermissionStatus = locationPermissionStatus()

                // An UNKNOWN service status yields Unknown even when a permission status was read,
                // so that permission value is discarded.
                return when (lServiceStatus) {
                    LocationServiceStatus.UNKNOWN -> Unknown
                    else -> Known(lServiceStatus, lPermissionStatus)
                }

            }
        }
    }
}
