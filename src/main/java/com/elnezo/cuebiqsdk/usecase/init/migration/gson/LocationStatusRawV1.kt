/*
 * Holds the stored V1 form of a location status: either Unknown, or Known with service and
 * permission statuses kept in their raw V1 forms.
 */
package com.elnezo.cuebiqsdk.usecase.init.migration.gson

import com.elnezo.cuebiqsdk.models.rawmodels.LocationPermissionStatusRawV1
import com.elnezo.cuebiqsdk.models.rawmodels.LocationServiceStatusRawV1
import com.elnezo.cuebiqsdk.parsing.serializer.JsonSerializable

sealed class LocationStatusRawV1 : JsonSerializable {

    /**
     * The exhaustive when means a new variant won't compile until it is given its own tag here.
     */
    override val subtype: String get() =
        when (this) {
            is Unknown -> "unknown"
            is Known -> "known"
        }

    data object Unknown : LocationStatusRawV1()

    data class Known(
        val locationServiceStatus: LocationServiceStatusRawV1,
        val locationPermissionStatus: LocationPermissionStatusRawV1
    ) : LocationStatusRawV1()

}
