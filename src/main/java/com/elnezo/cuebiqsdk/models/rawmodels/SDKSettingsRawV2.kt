/*
 * Converts settings between the SDKSettings model and a flat raw form for version two. toModel
 * builds the model field by field and hands the nested receiver parameters to
 * CollectionReceiverParamsRawV1. fromModel does the reverse. The two flush scheduling values have
 * no field here, so a round trip through this form replaces them with SDKSettings.default values.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.settings.SDKSettings
import java.util.Date

/**
 * Both conversions pass arguments by position, so reordering these fields or the SDKSettings
 * constructor parameters can silently swap same-typed values, such as the two buffer sizes.
 */
data class SDKSettingsRawV2(
    val etag: String?,
    val nextSettingsAPICallAt: Date?,
    val collectionReceiverParams: CollectionReceiverParamsRawV1,
    val maxBufferSize: Int,
    val minBufferSize: Int,
    val thresholdForDwellingInMeters: Int,
    val shouldCallIPV4API: Boolean,
    val dwellTimeForIPV4APIInSeconds: Long,
    val minAndroidVersionSupported: Int,
    val shouldCollectIfAdvertisingIdentifierDisabled: Boolean
) {
    // Flush scheduling values are not part of this raw version, so the defaults are used.
    fun toModel(): SDKSettings =
        SDKSettings(
            etag, nextSettingsAPICallAt,
            collectionReceiverParams.toModel(),
            maxBufferSize, minBufferSize,
            thresholdForDwellingInMeters,
            shouldCallIPV4API, dwellTimeForIPV4APIInSeconds,
            minAndroidVersionSupported, shouldCollectIfAdvertisingIdentifierDisabled,
            SDKSettings.default.isFlushSchedulingActive, SDKSettings.default.flushJobDeadlineInSeconds
        )

    companion object {
        // Copies every model field except the flush scheduling pair, which this form cannot hold.
        fun fromModel(sdkSettings: SDKSettings): SDKSettingsRawV2 =
            SDKSettingsRawV2(
                sdkSettings.eTag,
                sdkSettings.nextSettingsAPICallAt,
                CollectionReceiverParamsRawV1.fromModel(sdkSettings.collectionReceiverParams),
                sdkSettings.maxBufferSize,
                sdkSettings.minBufferSize,
                sdkSettings.thresholdForDwellingInMeters,
                sdkSettings.shouldCallIPV4API,
                sdkSettings.dwellTimeForIPV4APIInSeconds,
                sdkSettings.minAndroidVersionSupported,
                sdkSettings.shouldCollectIfAdvertisingIdentifierDisabled
            )
    }
}
