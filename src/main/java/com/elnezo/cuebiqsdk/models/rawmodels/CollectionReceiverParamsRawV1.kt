package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.settings.CollectionReceiverParams

data class CollectionReceiverParamsRawV1(
    val locationRequestIntervalInSeconds: Int,
    val locationRequestFastestInSeconds: Int,
    val locationRequestMaxWaitInSeconds: Int,
    val locationRequestSmallestDisplacementInMeters: Float
) {

    /**
     * Each field is folded in with multiplier 31, and overflow wraps. For example, interval 60,
     * fastest 30 and maxWait 120 give 60*31+30=1890, then 1890*31+120=58710, before the
     * displacement hash is added.
     */
    override fun hashCode(): Int {
        var result = locationRequestIntervalInSeconds
        result = 31 * result + locationRequestFastestInSeconds
        result = 31 * result + locationRequestMaxWaitInSeconds
        result = 31 * result + locationRequestSmallestDisplacementInMeters.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CollectionReceiverParamsRawV1) return false
        if (locationRequestIntervalInSeconds != other.locationRequestIntervalInSeconds) return false
        if (locationRequestFastestInSeconds != other.locationRequestFastestInSeconds) return false
        if (locationRequestMaxWaitInSeconds != other.locationRequestMaxWaitInSeconds) return false
        // Compares like Float.compare, so NaN equals NaN and 0.0 differs from -0.0, consistent
        // with hashCode.
        if (locationRequestSmallestDisplacementInMeters.compareTo(other.locationRequestSmallestDisplacementInMeters) != 0)
            return false
        return true
    }

    companion object { fun fromModel(receiverParams: CollectionReceiverParams) = CollectionReceiverParamsRawV1(
        locationRequestIntervalInSeconds = receiverParams.locationRequestIntervalInSeconds,
        locationRequestFastestInSeconds = receiverParams.locationRequestFastestInSeconds,
        locationRequestMaxWaitInSeconds = receiverParams.locationRequestMaxWaitInSeconds,
        locationRequestSmallestDisplacementInMeters = receiverParams.locationRequestSmallestDisplacementInMeters
    )}

    /**
     * The arguments are positional. Reordering them or the constructor parameters would silently
     * swap the three Int values.
     */
    fun toModel() = CollectionReceiverParams(locationRequestIntervalInSeconds, locationRequestFastestInSeconds,
        locationRequestMaxWaitInSeconds, locationRequestSmallestDisplacementInMeters)
}
