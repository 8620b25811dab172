/*
 * Immutable SDK configuration with a built-in default, where isCurrentOSVersionSupported compares
 * the running OS version with a configured minimum on every read.
 */
package com.elnezo.cuebiqsdk.models.settings

import android.os.Build
import com.elnezo.cuebiqsdk.current
import java.util.Date

data class SDKSettings(
    val eTag: String?,
    val nextSettingsAPICallAt: Date?,
    val collectionReceiverParams: CollectionReceiverParams,
    val maxBufferSize: Int,
    val minBufferSize: Int,
    val thresholdForDwellingInMeters: Int,
    val shouldCallIPV4API: Boolean,
    val dwellTimeForIPV4APIInSeconds: Long,
    val minAndroidVersionSupported: Int,
    val shouldCollectIfAdvertisingIdentifierDisabled: Boolean,
    val isFlushSchedulingActive: Boolean,
    val flushJobDeadlineInSeconds: Long
){
    /**
     * True when current.osVersion() is at least the minimum, so with the default JELLY_BEAN
     * minimum a device at that level or newer passes.
     */
    val isCurrentOSVersionSupported: Boolean
        get() = current.osVersion() >= minAndroidVersionSupported

    companion object {
        /**
         * Fallback values: no eTag or next call date, buffer sizes from 10 to 100, a location
         * interval of 600 s (ten minutes), a flush deadline of 21600 s (six hours) and an IPv4
         * dwell of 7200 s (two hours).
         */
        val default = SDKSettings(
            eTag = null,
            nextSettingsAPICallAt = null,
            collectionReceiverParams = CollectionReceiverParams(
                locationRequestIntervalInSeconds = 600,
                locationRequestFastestInSeconds = 240,
                locationRequestMaxWaitInSeconds = 3600,
                locationRequestSmallestDisplacementInMeters = 10F
            ),
            maxBufferSize = 100,
            minBufferSize = 10,
            thresholdForDwellingInMeters = 30,
            shouldCallIPV4API = true,
            dwellTimeForIPV4APIInSeconds = 7200,
            minAndroidVersionSupported = Build.VERSION_CODES.JELLY_BEAN,
            shouldCollectIfAdvertisingIdentifierDisabled = false,
            isFlushSchedulingActive = true,
            flushJobDeadlineInSeconds = 21600
        )
    }
}
