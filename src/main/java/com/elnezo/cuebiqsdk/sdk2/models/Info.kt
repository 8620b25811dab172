package com.elnezo.cuebiqsdk.sdk2.models

import java.util.Date

/**
 * Class containing all the info for this user.
 * @param category: a [Category] containing a location, events or both.
 * @param metadata: Metadata for the category.
 */
data class Info(
        val category: Category,
        val metadata: Metadata
) {

    val timestamp: Date
        get() = category.getTimestamp()

    /**
     * Falls back to the category timestamp when lastSeen is null, so merging always has a time to
     * compare.
     */
    val lastUpdateTime: Date
        get() = metadata.lastSeen?: timestamp

    fun hasIpAddress(): Boolean = metadata.ipAddress != null

    fun hasLocation(): Boolean = category is Category.Location || category is Category.Both

    // true when this info has a location within the given distance of the coordinates
    fun isInfoNear(coordinates: Coordinates, geoMinDistance: Int): Boolean {
        val loc = category.getLocation() ?: return false

        // Inclusive: a distance equal to geoMinDistance meters counts as near.
        return coordinates.distance(loc.coordinates) <= geoMinDistance
    }

    private fun getFinalAccuracy( loc1: Category.Location, loc2: Category.Location ): Float{
        // A smaller accuracy is adopted only when both fixes have exactly equal coordinates;
        // otherwise the existing accuracy stays.
        return if( loc1.coordinates == loc2.coordinates && loc2.accuracy < loc1.accuracy ) {
            loc2.accuracy
        } else loc1.accuracy
    }

    /**
     * The existing location always wins and an Event on either side leaves the category unchanged;
     * events concatenate only for Both with Both, and Location with Both takes the incoming
     * events.
     */
    private fun getNewCategory( catB: Category ): Category {
        var newCategory = category
        if( category is Category.Location && catB is Category.Location ) {
            newCategory = category.copy(
                    accuracy = getFinalAccuracy(category,catB)
            )
        } else if( category is Category.Location && catB is Category.Both ) {
            newCategory = Category.Both(
                    location = category.copy(
                            accuracy = getFinalAccuracy(category,catB.location)
                    ),
                    event = catB.event
            )
        } else if( category is Category.Both && catB is Category.Both ) {
            newCategory = Category.Both(
                    location = category.location.copy(
                            accuracy = getFinalAccuracy(category.location,catB.location)
                    ),
                    event = category.event + catB.event
            )
        } else if( category is Category.Both && catB is Category.Location ) {
            newCategory = category.copy(
                    location = category.location.copy(
                            accuracy = getFinalAccuracy(category.location,catB)
                    )
            )
        }
        return newCategory
    }

    /**
     * Returns this unchanged when the incoming info is older or either side lacks a location;
     * otherwise keeps this category's timestamp and refreshes only accuracy, events and metadata.
     */
    fun updateInfo(acquiredInfo: Info): Info {

        // RULE: an older info never replaces a newer one
        if (acquiredInfo.lastUpdateTime.before(this.lastUpdateTime)) {
            return this
        }

        // RULE: only updates if both infos have a location in them
        if (this.hasLocation() && acquiredInfo.hasLocation()) {

            // RULE: Update always the lastSeen
            val newMetadata = metadata.copy(
                    lastSeen = acquiredInfo.timestamp,
                    // RULE: The other updateInfo have battery values, else keep the previous one
                    batteryLevel = acquiredInfo.metadata.batteryLevel ?: metadata.batteryLevel,
                    dataConnectionType = acquiredInfo.metadata.dataConnectionType ?: metadata.dataConnectionType,
                    isRoaming = acquiredInfo.metadata.isRoaming ?: metadata.isRoaming,
                    isInBackground = acquiredInfo.metadata.isInBackground ?: metadata.isInBackground,
                    ipAddress = acquiredInfo.metadata.ipAddress ?: metadata.ipAddress,
                    locationStatus = acquiredInfo.metadata.locationStatus ?: metadata.locationStatus
            )

            // The original timestamp is kept; lastSeen records the incoming time.
            return this.copy(
                    category     = getNewCategory(acquiredInfo.category),
                    metadata     = newMetadata
            )
        }
        return this
    }
}

// we return the Location info coming from either Location or Both
fun Category.getLocation(): Category.Location? {
    return when(this) {
        is Category.Location -> this
        is Category.Both -> this.location
        else -> null
    }
}

fun Category.getTimestamp(): Date {
    return when(this) {
        is Category.Event    -> this.timestamp
        is Category.Location -> this.timestamp
        is Category.Both     -> this.location.timestamp
    }
}
