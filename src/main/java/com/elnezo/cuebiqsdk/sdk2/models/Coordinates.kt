package com.elnezo.cuebiqsdk.sdk2.models

import com.elnezo.cuebiqsdk.sdk2.MathUtils

data class Coordinates(
        val latitude: Double,
        val longitude: Double
) {

    /**
     * Get a distance between two points.
     * @param toCoordinates coordinate to compare with this one
     * @return Distance between two sets of coordinates
     */
    fun distance(toCoordinates: Coordinates): Double {

        // Holds a difference in degrees, not a position.
        val deltaCoordinates = Coordinates(
                latitude = latitude - toCoordinates.latitude,
                longitude = longitude - toCoordinates.longitude
        )

        // Haversine term for the great-circle distance; asin(sqrt(h)) times the diameter gives
        // meters along the surface.
        val haversine = MathUtils.hav(Math.toRadians(deltaCoordinates.latitude)) +
                MathUtils.cos(Math.toRadians(latitude)) * MathUtils.cos(Math.toRadians(toCoordinates.latitude)) * MathUtils.hav(Math.toRadians(deltaCoordinates.longitude))

        // Earth's diameter in meters
        val ret = Math.asin(Math.sqrt(haversine)) * 12756274

        return ret
    }
}
