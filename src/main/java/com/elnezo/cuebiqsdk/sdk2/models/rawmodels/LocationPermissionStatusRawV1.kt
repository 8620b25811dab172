/*
 * Mirrors LocationPermissionStatus one-to-one for storage, with toModel and fromModel as exact
 * inverses over the same three constant names.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawmodels

import com.elnezo.cuebiqsdk.sdk2.models.consent.LocationPermissionStatus

enum class LocationPermissionStatusRawV1 {
    WHEN_IN_USE,
    ALWAYS,
    DENIED;

    /**
     * This is a when expression with no else, so adding a constant to this enum forces a new
     * branch here, and fromModel does the same for the model enum.
     */
    fun toModel(): LocationPermissionStatus = when (this) {
        WHEN_IN_USE ->
            LocationPermissionStatus.WHEN_IN_USE
        ALWAYS ->
            LocationPermissionStatus.ALWAYS
        DENIED ->
            LocationPermissionStatus.DENIED
    }

    companion object {
        fun fromModel(permission: LocationPermissionStatus): LocationPermissionStatusRawV1 = when (permission) {
            LocationPermissionStatus.WHEN_IN_USE ->
                WHEN_IN_USE
            LocationPermissionStatus.ALWAYS ->
                ALWAYS
            LocationPermissionStatus.DENIED ->
                DENIED
        }
    }
}
