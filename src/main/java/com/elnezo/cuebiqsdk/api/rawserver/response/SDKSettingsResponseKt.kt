package com.elnezo.cuebiqsdk.api.rawserver.response

import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.kotlinfeat.extension.addSeconds
import com.elnezo.cuebiqsdk.models.settings.CollectionReceiverParams
import com.elnezo.cuebiqsdk.models.settings.SDKSettings

/**
 * The settings the server answered, with the default for each value it left out. The next
 * settings call is due maxAge seconds from now; without a max-age, at the next initialization.
 */
internal fun fromRawToModel(raw: SDKSettingsResponse, eTag: String?, maxAge: Long?): SDKSettings {
    val default = SDKSettings.default
    val defaultParams = default.collectionReceiverParams
    return SDKSettings(
        eTag = eTag,
        nextSettingsAPICallAt = maxAge?.let { current.date().addSeconds(it) },
        collectionReceiverParams = CollectionReceiverParams(
            locationRequestIntervalInSeconds = raw.locationRequestIntervalInSeconds ?: defaultParams.locationRequestIntervalInSeconds,
            locationRequestFastestInSeconds = raw.locationRequestFastestInSeconds ?: defaultParams.locationRequestFastestInSeconds,
            locationRequestMaxWaitInSeconds = raw.locationRequestMaxWaitInSeconds ?: defaultParams.locationRequestMaxWaitInSeconds,
            locationRequestSmallestDisplacementInMeters = raw.locationRequestSmallestDisplacementInMeters
                ?: defaultParams.locationRequestSmallestDisplacementInMeters
        ),
        maxBufferSize = raw.maxBufferSize ?: default.maxBufferSize,
        minBufferSize = raw.minBufferSize ?: default.minBufferSize,
        thresholdForDwellingInMeters = raw.thresholdForDwellingInMeters ?: default.thresholdForDwellingInMeters,
        shouldCallIPV4API = raw.shouldCallIPV4API ?: default.shouldCallIPV4API,
        dwellTimeForIPV4APIInSeconds = raw.dwellTimeForIPV4APIInSeconds ?: default.dwellTimeForIPV4APIInSeconds,
        minAndroidVersionSupported = raw.minAndroidVersionSupported ?: default.minAndroidVersionSupported,
        shouldCollectIfAdvertisingIdentifierDisabled = raw.shouldCollectIfAdvertisingIdentifierDisabled
            ?: default.shouldCollectIfAdvertisingIdentifierDisabled,
        isFlushSchedulingActive = raw.isFlushSchedulingActive ?: default.isFlushSchedulingActive,
        flushJobDeadlineInSeconds = raw.flushJobDeadlineInSeconds ?: default.flushJobDeadlineInSeconds
    )
}
