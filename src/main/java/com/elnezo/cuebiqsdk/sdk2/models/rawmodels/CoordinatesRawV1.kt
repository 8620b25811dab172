/*
 * Copies latitude and longitude between Coordinates and a raw record, in both directions, without
 * changing their values.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawmodels

import com.elnezo.cuebiqsdk.sdk2.models.Coordinates

/**
 * The RAW version of [Coordinates].
 *
 */
data class CoordinatesRawV1(val latitude: Double, val longitude: Double) {
    companion object {
        fun fromModel(coordinates: Coordinates): CoordinatesRawV1 {
            return CoordinatesRawV1(coordinates.latitude, coordinates.longitude)
        }
    }

    fun toModel() =
            Coordinates(latitude, longitude)
}
