/*
 * Converts each kind of Category into a raw counterpart and back, with one nested subclass per
 * kind. The companion fromModel picks the subclass from the model's kind, and each subclass
 * converts its own fields. Coordinates are converted by CoordinatesRawV1 and event lists by
 * CEventRawV1, one element at a time. getSubtype gives each kind a fixed string tag for the
 * JsonSerializable contract.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawmodels

import com.elnezo.cuebiqsdk.sdk2.models.Category
import com.elnezo.cuebiqsdk.sdk2.models.serializer.JsonSerializable

import java.util.Date

/**
 * The RAW version of [Category].
 *
 */
sealed class CategoryRawV1 : JsonSerializable {
    /**
     * Coordinates are nested as CoordinatesRawV1, while the remaining fields are passed through
     * with their types unchanged.
     */
    data class Location(val coordinates: CoordinatesRawV1,
                   val accuracy: Float,
                   val altitude: Double,
                   val bearing: Float,
                   val speed: Int,
                   val timestamp: Date) : CategoryRawV1() {
        companion object {
            fun fromModel(cLoc: Category.Location) =
                Location(
                        CoordinatesRawV1.fromModel(cLoc.coordinates),
                        cLoc.accuracy,
                        cLoc.altitude,
                        cLoc.bearing,
                        cLoc.speed,
                        cLoc.timestamp
                )
        }
        fun toModel() =
                Category.Location(coordinates.toModel(), accuracy, altitude, bearing, speed, timestamp)
    }

    data class Event(val eventList: List<CEventRawV1>, val timestamp: Date) : CategoryRawV1() {
        companion object {
            /**
             * map keeps the list order, and an empty event list converts to an empty list.
             */
            fun fromModel(event: Category.Event) =
                Event(
                        event.eventList.map { CEventRawV1.fromModel(it) },
                        event.timestamp
                )
        }

        fun toModel() =
                Category.Event(eventList.map { it.toModel() }, timestamp)
    }

    /**
     * Both has no timestamp field of its own, so the nested location's timestamp is the only one
     * it carries.
     */
    data class Both(val location: Location, val event: List<CEventRawV1>) : CategoryRawV1() {
        companion object {
            fun fromModel(both: Category.Both) =
                Both(
                        Location.fromModel(both.location),
                        both.event.map { CEventRawV1.fromModel(it) }
                )
        }

        fun toModel() =
                Category.Both(location.toModel(), event.map { it.toModel() })
    }

    /**
     * Because the class is sealed, this when covers every subclass, so adding a subclass fails to
     * compile until it is given a tag here.
     */
    override fun getSubtype(): String = when(this) {
        is Location -> "location"
        is Event -> "event"
        is Both -> "both"
    }

    companion object {
        /**
         * With no else branch, this when must cover every Category kind, so a new kind needs a
         * case here.
         */
        fun fromModel(category: Category): CategoryRawV1 =
            when (category) {
                is Category.Location -> Location.fromModel(category)
                is Category.Event -> Event.fromModel(category)
                is Category.Both -> Both.fromModel(category)
            }
    }
}
