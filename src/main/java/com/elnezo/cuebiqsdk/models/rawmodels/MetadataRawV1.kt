/*
 * Raw form of collection metadata, copying each field and converting only the nested IP address
 * and location status to and from their model types.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.collection.Metadata
import java.util.Date

/**
 * Only debugMode and locationStatus lack defaults; every other field defaults to null, and
 * locationStatus holds a permission status.
 */
data class MetadataRawV1(
    val lastSeen: Date? = null,
    val debugMode: Boolean,
    val batteryLevel: Float? = null,
    val dataConnectionType: String? = null,
    val isRoaming: Boolean? = null,
    val isInBackground: Boolean? = null,
    val ipAddress: IpAddressRawV1? = null,
    val locationStatus: LocationPermissionStatusRawV1
) {

    /**
     * Arguments are passed by position, so their order must match the Metadata constructor; a null
     * ipAddress stays null.
     */
    fun toModel(): Metadata {
        return Metadata(
            lastSeen,
            debugMode,
            batteryLevel,
            dataConnectionType,
            isRoaming,
            isInBackground,
            ipAddress?.toModel(),
            locationStatus.toModel()
        )
    }

    companion object {
        /**
         * A missing model IP address gives a null raw ipAddress rather than an empty string.
         */
        fun fromModel(metadata: Metadata): MetadataRawV1 {
            return MetadataRawV1(
                metadata.lastSeen,
                metadata.debugMode,
                metadata.batteryLevel,
                metadata.dataConnectionType,
                metadata.isRoaming,
                metadata.isInBackground,
                metadata.ipAddress?.let { IpAddressRawV1.Companion.fromModel(it) },
                LocationPermissionStatusRawV1.Companion.fromModel(metadata.locationStatus)

            )
        }
    }
}
