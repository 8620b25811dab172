/*
 * Flattens a Category.Location into a compact record of positional, single-letter fields, keeping
 * its altitude, accuracy, coordinates, speed and bearing.
 */
package com.elnezo.cuebiqsdk.api.rawserver.request

import com.elnezo.cuebiqsdk.models.collection.Category

data class GeoRaw(
        val a: Double,
        val b: Float,
        val c: Double,
        val d: Double,
        val i: Int,
        val j: Float
) {

    companion object {

        /**
         * The arguments are positional: a gets altitude, b accuracy, c latitude, d longitude, i
         * speed and j bearing.
         */
        fun buildFrom(location: Category.Location): GeoRaw {
            return GeoRaw(
                    location.altitude,
                    location.accuracy,
                    location.coordinates.latitude,
                    location.coordinates.longitude,
                    location.speed,
                    location.bearing
            )
        }
    }
}
