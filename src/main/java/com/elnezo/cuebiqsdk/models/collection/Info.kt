/*
 * Pairs a Category, which holds a location, an event or both, with Metadata, and merges a newer
 * acquisition into an existing entry. updateInfo is the entry point. It ignores acquisitions older
 * than lastUpdateTime. When both sides carry a location, it rebuilds the category through
 * getNewCategory and refreshes the metadata, keeping old values where the new ones are null. The
 * Category extensions at the end give a timestamp and an optional location for every variant.
 */
package com.elnezo.cuebiqsdk.models.collection

import java.util.Date

data class Info(
    val category: Category,
    val metadata: Metadata
) {
    // the acquired accuracy is taken only when it refers to the same coordinates and is better
    private fun getFinalAccuracy(
        lastInfoLocation: Category.Location,
        acquiredInfoLocation: Category.Location
    ) = if (lastInfoLocation.coordinates == acquiredInfoLocation.coordinates &&
        acquiredInfoLocation.accuracy < lastInfoLocation.accuracy
    ) acquiredInfoLocation.accuracy else lastInfoLocation.accuracy

    /**
     * Only the accuracy of the stored location changes, while its coordinates and timestamp stay.
     * A stored Location merged with a Both becomes a Both and takes the acquired event.
     */
    private fun getNewCategory(acquiredInfoCategory: Category) = when {
        category is Category.Location
            &&
        acquiredInfoCategory is Category.Location -> {
            category.copy(
                accuracy = getFinalAccuracy(category, acquiredInfoCategory)
            )
        }
        category is Category.Location
            &&
        acquiredInfoCategory is Category.Both -> {
            Category.Both(
                category.copy(
                    accuracy = getFinalAccuracy(
                        category,
                        acquiredInfoCategory.location
                    )
                ),
                acquiredInfoCategory.event
            )
        }
        category is Category.Both
            &&
        acquiredInfoCategory is Category.Both -> {
            // When both sides are Both, the stored location is kept and the two events are
            // combined with the plus operator.
            category.copy(
                location = category.location.copy(
                    accuracy = getFinalAccuracy(
                        category.location,
                        acquiredInfoCategory.location
                    )
                ),
                event = category.event + acquiredInfoCategory.event
            )
        }
        category is Category.Both
            &&
        acquiredInfoCategory is Category.Location -> {
            category.copy(
                location = category.location.copy(
                    accuracy = getFinalAccuracy(
                        category.location,
                        acquiredInfoCategory
                    )
                )

            )
        }
        else -> {
            // This branch is reached only when either side is event-only, and the category is then
            // returned unchanged. updateInfo calls this method only when both sides have a
            // location, so it never hits this branch.
            category
        }
    }
    /**
     * Uses the category timestamp until a merge has set lastSeen.
     */
    val lastUpdateTime
        get() = metadata.lastSeen
            ?: category.timestamp
    val timestamp
        get() = category.timestamp

    fun hasIpAddress() = metadata.ipAddress != null

    fun hasLocation() = category is Category.Location ||
            category is Category.Both

    /**
     * Returns false when this info has no location. The check is inclusive, so a distance exactly
     * equal to thresholdMeters counts as near.
     */
    fun isInfoNear(
        coordinates: Coordinates,
        thresholdMeters: Int
    ) = category.location?.coordinates?.let { infoCoordinates ->
        coordinates.distance(infoCoordinates) <= thresholdMeters
    } ?: false

    fun updateInfo(acquiredInfo: Info) = when {
        // Only an acquisition strictly older than the last update is dropped; one with an equal
        // time goes on to the merge.
        acquiredInfo.lastUpdateTime.before(lastUpdateTime) -> this

        hasLocation() && acquiredInfo.hasLocation() -> {
            // lastSeen becomes the acquired category's timestamp. Each nullable field keeps its
            // old value when the new one is null, but locationStatus is always replaced.
            copy(
                category = getNewCategory(
                    acquiredInfoCategory = acquiredInfo.category
                ),
                metadata = metadata.copy(
                    lastSeen = acquiredInfo.category.timestamp,
                    batteryLevel = acquiredInfo.metadata.batteryLevel
                        ?: metadata.batteryLevel,
                    dataConnectionType = acquiredInfo.metadata.dataConnectionType
                        ?: metadata.dataConnectionType,
                    isRoaming = acquiredInfo.metadata.isRoaming
                        ?: metadata.isRoaming,
                    isInBackground = acquiredInfo.metadata.isInBackground
                        ?: metadata.isInBackground,
                    ipAddress = acquiredInfo.metadata.ipAddress
                        ?: metadata.ipAddress,
                    locationStatus = acquiredInfo.metadata.locationStatus
                )
            )
        }
        else -> this
    }
}


val Category.timestamp: Date
    get() = when (this) {
        is Category.Event -> timestamp
        is Category.Location -> timestamp
        is Category.Both -> location.timestamp
    }

val Category.location: Category.Location?
    get() = when (this) {
        is Category.Event -> null
        is Category.Location -> this
        is Category.Both -> location
    }
