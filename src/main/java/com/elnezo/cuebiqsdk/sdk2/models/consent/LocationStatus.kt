/*
 * Merges location service and permission state into one serializable value, whose subtype string
 * is "unknown" or "known" depending on the variant.
 */
package com.elnezo.cuebiqsdk.sdk2.models.consent

import com.elnezo.cuebiqsdk.sdk2.models.serializer.JsonSerializable

sealed class LocationStatus : JsonSerializable {

    override val subtype: String
        get() = when(this) {
            is Unknown->"unknown"
            is Known->"known"
        }

    object Unknown : LocationStatus() {

        // Any instance of this class counts as equal, not only the singleton
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return Unknown::class.java == other?.javaClass
        }

        /**
         * Hashes on the class so that all Unknown instances hash alike, which matches equals.
         */
        override fun hashCode(): Int = Unknown::class.java.hashCode()
    }

    data class Known(
        val locationServiceStatus: LocationServiceStatus,
        val locationPermissionStatus: LocationPermissionStatus
    ) : LocationStatus()

    companion object {

        fun build(
            service: LocationServiceStatus,
            permission: LocationPermissionStatus
        ): LocationStatus = when(service) {
            // An UNKNOWN service drops the permission: build(UNKNOWN, any permission) yields
            // Unknown. Every other service yields Known holding both values.
            LocationServiceStatus.UNKNOWN -> Unknown
            else -> Known(service, permission)
        }

    }
}
