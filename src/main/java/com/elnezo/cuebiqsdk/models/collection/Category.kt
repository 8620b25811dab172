/*
 * Models collected data as a location, an event list or both, each with a custom hash, and decides
 * whether an IP lookup is needed.
 */
package com.elnezo.cuebiqsdk.models.collection

import com.elnezo.cuebiqsdk.models.settings.SDKSettings
import java.util.Date

sealed class Category {

    data class Location(
        val coordinates: Coordinates,
        val accuracy: Float,
        val altitude: Double,
        val bearing: Float,
        val speed: Int,
        val timestamp: Date
    ) : Category() {
        /**
         * Each field is added and the sum is multiplied by 31, using raw float bits for accuracy
         * and bearing; Int overflow simply wraps.
         */
        override fun hashCode(): Int {
            var result = 0

            result = coordinates.hashCode() * 31
            result = (result + accuracy.toBits()) * 31
            result = (result + altitude.hashCode()) * 31
            result = (result + bearing.toBits()) * 31
            // Int.hashCode returns the value itself, so speed is added like the other fields.
            result = (result + speed).hashCode() * 31
            result += timestamp.hashCode()

            return result
        }
    }

    data class Event(
        val eventList: List<CEvent>,
        val timestamp: Date
    ) : Category() {
        override fun hashCode(): Int {
            var result = 0

            result = eventList.hashCode() * 31
            result += timestamp.hashCode()

            return result
        }
    }

    data class Both(
        val location: Location,
        val event: List<CEvent>
    ) : Category() {
        /**
         * Combines the nested location's custom hash with the event list's hash.
         */
        override fun hashCode(): Int {
            var result = 0

            result = location.hashCode() * 31
            result += event.hashCode()

            return result
        }
    }

    fun needIpCall(infoList: InfoList, settings: SDKSettings): Boolean {
        // Passes the coordinates, timestamp, dwelling threshold and IPV4 settings to the info
        // list; with no location the answer is false.
        return location?.let {
            infoList.needIpCall(
                it.coordinates, it.timestamp,
                settings.thresholdForDwellingInMeters,
                settings.shouldCallIPV4API, settings.dwellTimeForIPV4APIInSeconds
            )
        } ?: false
    }

}
