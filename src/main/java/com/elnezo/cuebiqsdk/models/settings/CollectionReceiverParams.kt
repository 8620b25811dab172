/*
 * Immutable group of three location request timings in seconds and one minimum displacement in
 * meters.
 */
package com.elnezo.cuebiqsdk.models.settings

data class CollectionReceiverParams(
    val locationRequestIntervalInSeconds: Int,
    val locationRequestFastestInSeconds: Int,
    val locationRequestMaxWaitInSeconds: Int,
    val locationRequestSmallestDisplacementInMeters: Float
)
