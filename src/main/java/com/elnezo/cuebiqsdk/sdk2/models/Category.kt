/*
 * Models recorded data as a timestamped event list, a timestamped location fix, or a location
 * paired with events; being sealed, a when over it needs no else branch.
 */
package com.elnezo.cuebiqsdk.sdk2.models

import java.util.Date

/**
 * Category class that can be used to determine which type of data we have available.
 */
sealed class Category {

    data class Event( val eventList: List<CEvent>, val timestamp: Date ): Category() {

        /**
         * Equal only for the same class with equal event lists and timestamps.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Event

            if (eventList != other.eventList) return false
            if (timestamp != other.timestamp) return false

            return true
        }

        /**
         * Mixes both field hashes with factor 31, so equal events hash equally.
         */
        override fun hashCode(): Int {
            var result = eventList.hashCode()
            result = 31 * result + timestamp.hashCode()
            return result
        }
    }

    data class Location(
            val coordinates: Coordinates,
            val accuracy: Float,
            val altitude: Double,
            val bearing: Float,
            val speed: Int,
            val timestamp: Date
    ): Category()

    data class Both( val location: Location, val event: List<CEvent> ): Category()
}
