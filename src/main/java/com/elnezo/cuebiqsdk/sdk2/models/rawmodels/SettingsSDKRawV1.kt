/*
 * Holds one set of SDK settings as plain values covering location requests, batch sizes, IP
 * address API calls, version limits and a version number.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawmodels

/**
 * As a data class, two instances with equal fields compare equal.
 */
data class SettingsSDKRawV1(
    val locationRequestInterval: Int,
    val locationRequestFastest: Int,
    val locationRequestMaxWait: Int,
    val locationRequestSmallestDisplacement: Float,

    val minBatchSize: Int,
    val maxBatchSize: Int,
    val thresholdMeters: Int,

    val ipAddressAPICouldBeCall: Boolean,
    val thresholdSecondsToCallIpAddressAPI: Long,
    val minAndroidVersion: Int,
    val trackOptOutDevice: Boolean,

    val customEventsLocationRequestTypeAccuracy: String,

    val version: Int
)
