/*
 * Models a location status in one of two forms: Unknown, a singleton with no data, or Known, which
 * pairs a service status with a permission status. Each form returns its subtype name through
 * getSubtype, which JsonSerializable requires.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawmodels

import com.elnezo.cuebiqsdk.sdk2.models.serializer.JsonSerializable

internal sealed class LocationStatusRawV1: JsonSerializable {

    object Unknown : LocationStatusRawV1() {
        override fun getSubtype() = "unknown"

        // Equal to any instance of the same class, not only to this one
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return Unknown::class.java == other?.javaClass
        }

        /**
         * The hash is taken from the class so it agrees with equals: every instance that the class
         * check accepts gets the same hash.
         */
        override fun hashCode(): Int = Unknown::class.java.hashCode()
    }

    data class Known(
            val locationServiceStatus: LocationServiceStatusRawV1,
            val locationPermissionStatus: LocationPermissionStatusRawV1
    ) : LocationStatusRawV1() {
        override fun getSubtype() = "known"
    }
}
