/*
 * Converts between the domain Category model and raw, JSON-serializable mirrors of it, used during
 * migration. The companion fromModel picks the matching raw subclass from the Category case, and
 * each subclass's fromModel and toModel convert nested coordinates and events through their own
 * raw types. Data goes to the raw form and back without losing any field. The subtype property
 * gives each case its fixed tag string.
 */
package com.elnezo.cuebiqsdk.usecase.init.migration.gson

import com.elnezo.cuebiqsdk.models.collection.Category
import com.elnezo.cuebiqsdk.models.rawmodels.CEventRawV1
import com.elnezo.cuebiqsdk.models.rawmodels.CoordinatesRawV1
import com.elnezo.cuebiqsdk.parsing.serializer.JsonSerializable
import java.util.Date

sealed class CategoryRawV1 : JsonSerializable {

    companion object {
        /**
         * The when covers all three Category cases with no else branch, so adding a Category case
         * requires a new raw subclass and branch here.
         */
        fun fromModel(category: Category): CategoryRawV1 =
            when(category) {
                is Category.Location -> Location.fromModel(category)
                is Category.Event    -> Event.fromModel(category)
                is Category.Both     -> Both.fromModel(category)
            }
    }

    data class Location(val coordinates: CoordinatesRawV1,
                        val accuracy: Float,
                        val altitude: Double,
                        val bearing: Float,
                        val speed: Int,
                        val timestamp: Date): CategoryRawV1() {

        companion object {
            /**
             * Only the coordinates need converting; accuracy, altitude, bearing, speed and
             * timestamp are copied as they are, in constructor order.
             */
            fun fromModel(cLoc: Category.Location): Location =
                Location(CoordinatesRawV1.fromModel(cLoc.coordinates),
                    cLoc.accuracy, cLoc.altitude, cLoc.bearing, cLoc.speed, cLoc.timestamp)
        }

        fun toModel(): Category.Location =
            Category.Location(coordinates.toModel(), accuracy, altitude, bearing, speed, timestamp)

    }
    data class Event(val eventList: List<CEventRawV1>, val timestamp: Date): CategoryRawV1() {

        companion object {
            /**
             * Each event is converted on its own, so the raw list keeps the same order and length,
             * and an empty list stays empty.
             */
            fun fromModel(event: Category.Event): Event =
                Event(event.eventList.map { CEventRawV1.fromModel(it) }, event.timestamp)
        }

        fun toModel(): Category.Event =
            Category.Event(eventList.map { it.toModel() }, timestamp)

    }
    data class Both(val location: Location,
                    val event: List<CEventRawV1>): CategoryRawV1() {

        companion object {
            /**
             * Reuses Location.fromModel, so the location inside Both is converted exactly as a
             * standalone Location; the event field holds a list.
             */
            fun fromModel(both: Category.Both): Both =
                Both(
                    Location.fromModel(both.location),
                    both.event.map { CEventRawV1.fromModel(it) }
                )
        }

        fun toModel(): Category.Both =
            Category.Both(location.toModel(), event.map { it.toModel() })

    }

    /**
     * Each case returns one fixed tag, so renaming a tag changes what subtype reports for that
     * case.
     */
    override val subtype: String
        get() = when(this) {
            is Location ->  "location"
            is Event ->     "event"
            is Both ->      "both"
        }

}
