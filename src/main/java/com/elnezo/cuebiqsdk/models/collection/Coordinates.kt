/*
 * Computes the great-circle distance in meters between two latitude/longitude points given in
 * degrees.
 */
package com.elnezo.cuebiqsdk.models.collection

import com.elnezo.cuebiqsdk.utils.MathUtils

data class Coordinates(
    val latitude: Double,
    val longitude: Double
) {
    fun distance(toCoordinates: Coordinates): Double {

        // Haversine formula, 12756274 being the Earth's diameter in meters
        return with(copy(
            latitude = this.latitude - toCoordinates.latitude,
            longitude = this.longitude - toCoordinates.longitude
        )) {
            with(MathUtils) {
                Math.asin(
                    Math.sqrt(
                        hav(Math.toRadians(latitude)) +
                                cos(Math.toRadians(toCoordinates.latitude)) *
                                cos(Math.toRadians(this@Coordinates.latitude)) *
                                hav(Math.toRadians(longitude))
                    )
                ) * 12756274
            }
        }

    }
}
