package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.collection.Category
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

import java.util.Date

/**
 * V2 of [com.elnezo.cuebiqsdk.models.collection.Category].
 */
@JsonSubTypes(
    JsonSubTypes.Type(name = "location", value = CategoryRawV2.Location::class),
    JsonSubTypes.Type(name = "event", value = CategoryRawV2.Event::class),
    JsonSubTypes.Type(name = "both", value = CategoryRawV2.Both::class)
)
/**
 * Serialized JSON carries a "type" field whose value picks the subclass from the names above.
 * Jackson rejects input whose type value is missing or not one of those names.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
sealed class CategoryRawV2 {

    data class Location(
        val coordinates: CoordinatesRawV1,
        val accuracy: Float,
        val altitude: Double,
        val bearing: Float,
        val speed: Int,
        val timestamp: Date
    ) : CategoryRawV2() {

        /**
         * Float and Double hashes follow their bit patterns. This agrees with the compareTo checks
         * in equals, so equal objects always hash alike.
         */
        override fun hashCode(): Int {
            var result = coordinates.hashCode()
            result = 31 * result + accuracy.hashCode()
            result = 31 * result + altitude.hashCode()
            result = 31 * result + bearing.hashCode()
            result = 31 * result + speed
            result = 31 * result + timestamp.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Location) return false
            if (coordinates != other.coordinates) return false
            // compareTo is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0,
            // matching how hashCode treats these values.
            if (accuracy.compareTo(other.accuracy) != 0) return false
            if (altitude.compareTo(other.altitude) != 0) return false
            if (bearing.compareTo(other.bearing) != 0) return false
            if (speed != other.speed) return false
            if (timestamp != other.timestamp) return false
            return true
        }
        /**
         * Converts the coordinates as well. Every other field passes through unchanged, so toModel
         * and fromModel round-trip.
         */
        fun toModel() = com.elnezo.cuebiqsdk.models.collection.Category.Location(coordinates.toModel(),
            accuracy, altitude, bearing, speed, timestamp)

        companion object {
            fun fromModel(cLoc: com.elnezo.cuebiqsdk.models.collection.Category.Location): Location = Location(
                coordinates = CoordinatesRawV1.fromModel(cLoc.coordinates),
                accuracy = cLoc.accuracy,
                altitude = cLoc.altitude,
                bearing = cLoc.bearing,
                speed = cLoc.speed,
                timestamp = cLoc.timestamp
            )
        }
    }

    data class Event(
        val eventList: List<CEventRawV1>,
        val timestamp: Date
    ) : CategoryRawV2() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Event) return false
            // List equality is element by element and depends on order. The same events in another
            // order are not equal.
            if (eventList != other.eventList) return false
            if (timestamp != other.timestamp) return false
            return true
        }

        override fun hashCode(): Int {
            var result = eventList.hashCode()
            result = 31 * result + timestamp.hashCode()
            return result
        }

        /**
         * map keeps the order of the events. An empty list stays empty.
         */
        fun toModel() = com.elnezo.cuebiqsdk.models.collection.Category.Event(
            eventList = eventList.map { it.toModel() },
            timestamp = timestamp)

        companion object {
            fun fromModel(event: com.elnezo.cuebiqsdk.models.collection.Category.Event): Event = Event(
                eventList = event.eventList.map { CEventRawV1.fromModel(it) },
                timestamp = event.timestamp
            )}
    }

    data class Both(
        val location: Location,
        val event: List<CEventRawV1>
    ) : CategoryRawV2() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Both) return false

            // Delegates to Location.equals, so its float rules apply here too.
            if (location != other.location) return false
            if (event != other.event) return false

            return true
        }

        override fun hashCode(): Int {
            var result = location.hashCode()
            result = 31 * result + event.hashCode()
            return result
        }

        fun toModel() = com.elnezo.cuebiqsdk.models.collection.Category.Both(location.toModel(), event.map { it.toModel() })

        companion object {fun fromModel(both: com.elnezo.cuebiqsdk.models.collection.Category.Both): Both = Both(
            location = Location.fromModel(both.location),
            event = both.event.map { CEventRawV1.fromModel(it) }
        )}
    }
    companion object {
        /**
         * This when has no else branch. It compiles only while these three branches cover every
         * Category case, so a new case must be added here.
         */
        fun fromModel(category: Category): CategoryRawV2 = when (category) {
            is Category.Location -> Location.fromModel(category)
            is Category.Event -> Event.fromModel(category)
            is Category.Both -> Both.fromModel(category)
        }
    }
}
