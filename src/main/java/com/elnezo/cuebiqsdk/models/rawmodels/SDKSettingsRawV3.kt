/*
 * Holds a flat copy of SDKSettings and converts it field by field in both directions. fromModel
 * builds it from a model and toModel rebuilds the model. The nested collectionReceiverParams is
 * handed to CollectionReceiverParamsRawV1's own converters. equals and hashCode are written out
 * over all twelve properties. Because isFlushSchedulingActive and flushJobDeadlineInSeconds are
 * var, changing either after the object is stored as a hash key changes its hash.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.settings.SDKSettings
import java.util.Date

/**
 * The alias is private, so it is only shorthand inside this file and callers elsewhere see
 * SDKSettingsRawV3.
 */
private typealias RawSDKSettings = SDKSettingsRawV3

data class SDKSettingsRawV3(

    val etag: String?,

    val nextSettingsAPICallAt: Date?,

    val collectionReceiverParams: CollectionReceiverParamsRawV1,

    val maxBufferSize: Int,

    val minBufferSize: Int,

    val thresholdForDwellingInMeters: Int,

    val shouldCallIPV4API: Boolean,

    val dwellTimeForIPV4APIInSeconds: Long,

    val minAndroidVersionSupported: Int,

    val shouldCollectIfAdvertisingIdentifierDisabled: Boolean,

    var isFlushSchedulingActive: Boolean,

    var flushJobDeadlineInSeconds: Long

) {

    companion object {
        /**
         * Copies every model property into the constructor argument of the same meaning; the
         * model's eTag becomes etag here, and the nested params go through
         * CollectionReceiverParamsRawV1.fromModel.
         */
        fun fromModel(
            sdkSettings: SDKSettings
        ): RawSDKSettings = RawSDKSettings(
            etag = sdkSettings.eTag,
            nextSettingsAPICallAt = sdkSettings.nextSettingsAPICallAt,
            collectionReceiverParams = sdkSettings.collectionReceiverParams.let { CollectionReceiverParamsRawV1.fromModel(it) },
            maxBufferSize = sdkSettings.maxBufferSize,
            minBufferSize = sdkSettings.minBufferSize,
            thresholdForDwellingInMeters = sdkSettings.thresholdForDwellingInMeters,
            shouldCallIPV4API = sdkSettings.shouldCallIPV4API,
            dwellTimeForIPV4APIInSeconds = sdkSettings.dwellTimeForIPV4APIInSeconds,
            minAndroidVersionSupported = sdkSettings.minAndroidVersionSupported,
            shouldCollectIfAdvertisingIdentifierDisabled = sdkSettings.shouldCollectIfAdvertisingIdentifierDisabled,
            isFlushSchedulingActive = sdkSettings.isFlushSchedulingActive,
            flushJobDeadlineInSeconds = sdkSettings.flushJobDeadlineInSeconds
        )
    }


    /**
     * Inverse of fromModel: each property goes back under the model's name. A round trip keeps
     * every value, as far as the nested params converter does.
     */
    fun toModel(): SDKSettings = SDKSettings(
        eTag = etag,
        nextSettingsAPICallAt = nextSettingsAPICallAt,
        collectionReceiverParams = collectionReceiverParams.toModel(),
        maxBufferSize = maxBufferSize,
        minBufferSize = minBufferSize,
        thresholdForDwellingInMeters = thresholdForDwellingInMeters,
        shouldCallIPV4API = shouldCallIPV4API,
        dwellTimeForIPV4APIInSeconds = dwellTimeForIPV4APIInSeconds,
        minAndroidVersionSupported = minAndroidVersionSupported,
        shouldCollectIfAdvertisingIdentifierDisabled = shouldCollectIfAdvertisingIdentifierDisabled,
        isFlushSchedulingActive = isFlushSchedulingActive,
        flushJobDeadlineInSeconds = flushJobDeadlineInSeconds
    )

    /**
     * Uses the usual 31-multiplier fold in the same property order as equals, so equal objects get
     * equal hashes. Null etag or date adds 0, a Boolean adds 1 or 0, and a Long adds its own
     * hashCode, which folds the high and low 32 bits. Example: with etag and date both null,
     * result is 0 until the params hash is added.
     */
    override fun hashCode(): Int {
        var result = etag?.hashCode() ?: 0
        result = 31 * result + (nextSettingsAPICallAt?.hashCode() ?: 0)
        result = 31 * result + collectionReceiverParams.hashCode()
        result = 31 * result + maxBufferSize
        result = 31 * result + minBufferSize
        result = 31 * result + thresholdForDwellingInMeters
        result = 31 * result + (if (shouldCallIPV4API) 1 else 0)
        result = 31 * result + (dwellTimeForIPV4APIInSeconds.hashCode())
        result = 31 * result + minAndroidVersionSupported
        result = 31 * result + (if (shouldCollectIfAdvertisingIdentifierDisabled) 1 else 0)
        result = 31 * result + (if (isFlushSchedulingActive) 1 else 0)
        result = 31 * result + (flushJobDeadlineInSeconds.hashCode())
        return result
    }

    /**
     * The identity check skips the field walk, and the type check also rejects null, so the later
     * reads of other's fields are smart-cast.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RawSDKSettings) return false

        // The == comparison tolerates null on either side, so two null etags count as equal.
        if (etag != other.etag) return false
        if (nextSettingsAPICallAt != other.nextSettingsAPICallAt) return false
        if (collectionReceiverParams != other.collectionReceiverParams) return false
        if (maxBufferSize != other.maxBufferSize) return false
        if (minBufferSize != other.minBufferSize) return false
        if (thresholdForDwellingInMeters != other.thresholdForDwellingInMeters) return false
        if (shouldCallIPV4API != other.shouldCallIPV4API) return false
        if (dwellTimeForIPV4APIInSeconds != other.dwellTimeForIPV4APIInSeconds) return false
        if (minAndroidVersionSupported != other.minAndroidVersionSupported) return false
        if (shouldCollectIfAdvertisingIdentifierDisabled != other.shouldCollectIfAdvertisingIdentifierDisabled) return false
        if (isFlushSchedulingActive != other.isFlushSchedulingActive) return false
        if (flushJobDeadlineInSeconds != other.flushJobDeadlineInSeconds) return false

        return true
    }
}
