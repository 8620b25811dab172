/*
 * Mirrors Metadata field for field, and toModel and fromModel copy each value across unchanged.
 * The only exceptions are ipAddress and locationStatus, which go through the conversions on their
 * own raw types. Every field except debugMode and locationStatus is nullable and defaults to null,
 * so a raw value can be built with only those two supplied.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawmodels

import com.elnezo.cuebiqsdk.sdk2.models.Metadata

import java.util.Date

data class MetadataRawV1(
        val lastSeen: Date?                               = null,
        val debugMode: Boolean,
        val batteryLevel: Float?                          = null,
        val dataConnectionType: String?                   = null,
        val isRoaming: Boolean?                           = null,
        val isInBackground: Boolean?                      = null,
        val ipAddress: IpAddressRawV1?                    = null,
        val locationStatus: LocationPermissionStatusRawV1
) {

    /**
     * ipAddress is converted only when present, so a null raw address stays null in the model.
     * locationStatus is non-null and is always converted.
     */
    fun toModel(): Metadata = Metadata(
            lastSeen           = lastSeen,
            debugMode          = debugMode,
            batteryLevel       = batteryLevel,
            dataConnectionType = dataConnectionType,
            isRoaming          = isRoaming,
            isInBackground     = isInBackground,
            ipAddress          = ipAddress?.toModel(),
            locationStatus     = locationStatus.toModel()
    )

    companion object {
        // The inverse of toModel uses the same field mapping. IpAddressRawV1.fromModel runs only
        // for a non-null address, so a missing address round-trips as null.
        fun fromModel(metadata: Metadata) = MetadataRawV1(
                lastSeen           = metadata.lastSeen,
                debugMode          = metadata.debugMode,
                batteryLevel       = metadata.batteryLevel,
                dataConnectionType = metadata.dataConnectionType,
                isRoaming          = metadata.isRoaming,
                isInBackground     = metadata.isInBackground,
                ipAddress          = metadata.ipAddress?.let { IpAddressRawV1.fromModel(it) },
                locationStatus     = LocationPermissionStatusRawV1.fromModel(metadata.locationStatus)
        )
    }
}
