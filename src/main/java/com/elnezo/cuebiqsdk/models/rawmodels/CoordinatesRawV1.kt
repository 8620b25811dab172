/*
 * Holds a latitude and longitude pair for storage; toModel and fromModel copy both values across
 * in the same order, with no rounding or range checks.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.collection.Coordinates

data class CoordinatesRawV1(
    val latitude: Double,
    val longitude: Double
) {

    @Suppress("NOTHING_TO_INLINE")
    inline fun toModel(): Coordinates =
        Coordinates(latitude, longitude)

    companion object {
        @Suppress("NOTHING_TO_INLINE")
        inline fun fromModel(coordinates: Coordinates): CoordinatesRawV1 =
            CoordinatesRawV1(
                coordinates.latitude,
                coordinates.longitude
            )
    }
}
