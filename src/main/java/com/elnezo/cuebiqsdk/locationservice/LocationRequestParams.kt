package com.elnezo.cuebiqsdk.locationservice

import com.elnezo.cuebiqsdk.models.settings.CollectionReceiverParams

/**
 * How often and how finely locations are asked for, in milliseconds and meters.
 */
internal data class LocationRequestParams(
    val intervalInMillis: Long,
    val fastestIntervalInMillis: Long,
    val maxWaitTimeInMillis: Long,
    val smallestDisplacementInMeters: Float
) {
    companion object {
        fun fromSDKSettings(params: CollectionReceiverParams) = LocationRequestParams(
            intervalInMillis = params.locationRequestIntervalInSeconds * 1000L,
            fastestIntervalInMillis = params.locationRequestFastestInSeconds * 1000L,
            maxWaitTimeInMillis = params.locationRequestMaxWaitInSeconds * 1000L,
            smallestDisplacementInMeters = params.locationRequestSmallestDisplacementInMeters
        )
    }
}
