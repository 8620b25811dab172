/*
 * Holds the raw V1 form of the SDK settings and converts it to and from the SDKSettings model.
 * fromModel and toModel copy the ten shared fields one to one, and the collection receiver params
 * go through their own converters. toModel fills two further model fields from SDKSettings.default
 * because the raw form has no field for them. Equality and hashing are written out by hand, and
 * both cover the same ten fields.
 */
package com.elnezo.cuebiqsdk.usecase.init.migration.gson

import com.elnezo.cuebiqsdk.api.rawserver.request.HashCombiner
import com.elnezo.cuebiqsdk.models.rawmodels.CollectionReceiverParamsRawV1
import com.elnezo.cuebiqsdk.models.settings.SDKSettings
import java.util.Date

data class SDKSettingsRawV1(
    val eTag: String?,
    val nextSettingsAPICallAt: Date?,
    val collectionReceiverParams: CollectionReceiverParamsRawV1,
    val maxBufferSize: Int,
    val minBufferSize: Int,
    val thresholdForDwellingInMeters: Int,
    val shouldCallIPV4API: Boolean,
    val dwellTimeForIPV4APIInSeconds: Long,
    val minAndroidVersionSupported: Int,
    val shouldCollectIfAdvertisingIdentifierDisabled: Boolean
){

    /**
     * Folds the fields into a running result in declaration order. Each step adds one field's hash
     * and multiplies by 31, while the Int fields go through HashCombiner.combine with the running
     * result and 31. With eTag and nextSettingsAPICallAt both null, the result is still 0 after
     * the first two steps.
     */
    override fun hashCode(): Int {
        var result = (eTag?.hashCode() ?: 0) * 31
        result = (result + (nextSettingsAPICallAt?.hashCode() ?: 0)) * 31
        result = (collectionReceiverParams.hashCode() + result) * 31
        result = HashCombiner.combine(maxBufferSize, result, 31)
        result = HashCombiner.combine(minBufferSize, result, 31)
        result = HashCombiner.combine(thresholdForDwellingInMeters, result, 31)
        // Booleans contribute 1 or 0
        result = (result + if (shouldCallIPV4API) 1 else 0) * 31
        // Long.hashCode mixes the high and low 32 bits, so a value of 30 hashes to 30.
        result = (dwellTimeForIPV4APIInSeconds.hashCode() + result) * 31
        result = HashCombiner.combine(minAndroidVersionSupported, result, 31)
        // The last field is added without a final multiply by 31.
        return result + if (shouldCollectIfAdvertisingIdentifierDisabled) 1 else 0
    }

    /**
     * Compares the same ten fields that hashCode uses, in the same order, and returns false at the
     * first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SDKSettingsRawV1) return false
        if (eTag != other.eTag) return false
        if (nextSettingsAPICallAt != other.nextSettingsAPICallAt) return false
        if (collectionReceiverParams != other.collectionReceiverParams) return false
        if (maxBufferSize != other.maxBufferSize) return false
        if (minBufferSize != other.minBufferSize) return false
        if (thresholdForDwellingInMeters != other.thresholdForDwellingInMeters) return false
        if (shouldCallIPV4API != other.shouldCallIPV4API) return false
        if (dwellTimeForIPV4APIInSeconds != other.dwellTimeForIPV4APIInSeconds) return false
        if (minAndroidVersionSupported != other.minAndroidVersionSupported) return false
        if (shouldCollectIfAdvertisingIdentifierDisabled != other.shouldCollectIfAdvertisingIdentifierDisabled) return false
        return true
    }


    companion object {
        /**
         * Copies the fields one to one; the model's flush scheduling fields are not kept.
         */
        fun fromModel(sdkSettings: SDKSettings): SDKSettingsRawV1 {
            return SDKSettingsRawV1(
                eTag = sdkSettings.eTag,
                nextSettingsAPICallAt = sdkSettings.nextSettingsAPICallAt,
                collectionReceiverParams = CollectionReceiverParamsRawV1.fromModel(sdkSettings.collectionReceiverParams),
                maxBufferSize = sdkSettings.maxBufferSize,
                minBufferSize = sdkSettings.minBufferSize,
                thresholdForDwellingInMeters = sdkSettings.thresholdForDwellingInMeters,
                shouldCallIPV4API = sdkSettings.shouldCallIPV4API,
                dwellTimeForIPV4APIInSeconds = sdkSettings.dwellTimeForIPV4APIInSeconds,
                minAndroidVersionSupported = sdkSettings.minAndroidVersionSupported,
                shouldCollectIfAdvertisingIdentifierDisabled = sdkSettings.shouldCollectIfAdvertisingIdentifierDisabled
            )
        }
    }

    /**
     * isFlushSchedulingActive and flushJobDeadlineInSeconds have no raw V1 field. They therefore
     * always take the SDKSettings.default values, whatever the settings held before fromModel.
     */
    fun toModel(): SDKSettings {
        return SDKSettings(
            eTag = eTag,
            nextSettingsAPICallAt = nextSettingsAPICallAt,
            collectionReceiverParams = collectionReceiverParams.toModel(),
            maxBufferSize = maxBufferSize,
            minBufferSize = minBufferSize,
            thresholdForDwellingInMeters = thresholdForDwellingInMeters,
            shouldCallIPV4API = shouldCallIPV4API,
            dwellTimeForIPV4APIInSeconds = dwellTimeForIPV4APIInSeconds,
            minAndroidVersionSupported = minAndroidVersionSupported,
            shouldCollectIfAdvertisingIdentifierDisabled = shouldCollectIfAdvertisingIdentifierDisabled,
           isFlushSchedulingActive = SDKSettings.default.isFlushSchedulingActive,
            flushJobDeadlineInSeconds = SDKSettings.default.flushJobDeadlineInSeconds
        )
    }

}
