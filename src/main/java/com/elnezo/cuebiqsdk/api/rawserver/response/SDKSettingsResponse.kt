/*
 * Holds SDK settings, with every field nullable so that any single setting can be absent without
 * failing construction.
 */
package com.elnezo.cuebiqsdk.api.rawserver.response

/**
 * No field has a default, so every argument must be passed, even if only as null;
 * isFlushSchedulingActive alone is a var and can be reassigned after construction.
 */
internal data class SDKSettingsResponse(
    val locationRequestIntervalInSeconds: Int?,
    val locationRequestFastestInSeconds: Int?,
    val locationRequestMaxWaitInSeconds: Int?,
    val locationRequestSmallestDisplacementInMeters: Float?,

    val maxBufferSize: Int?,
    val minBufferSize: Int?,

    val thresholdForDwellingInMeters: Int?,
    val shouldCallIPV4API: Boolean?,
    val dwellTimeForIPV4APIInSeconds: Long?,

    val minAndroidVersionSupported: Int?,
    val shouldCollectIfAdvertisingIdentifierDisabled: Boolean?,
    var isFlushSchedulingActive: Boolean?,
    val flushJobDeadlineInSeconds: Long?
)
