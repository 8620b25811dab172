/*
 * Internal storage mirror of LocationServiceStatus; only the model-to-raw direction lives here,
 * and the reverse is the toModel extension in LocationServiceStatusRawV1Kt.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawmodels

import com.elnezo.cuebiqsdk.sdk2.models.consent.LocationServiceStatus

internal enum class LocationServiceStatusRawV1 {
    ON,
    OFF,
    UNKNOWN;

    companion object {
        /**
         * Constant names match one-to-one, so fromModel followed by toModel returns the input.
         */
        fun fromModel(serviceStatus: LocationServiceStatus): LocationServiceStatusRawV1 = when (serviceStatus) {
            LocationServiceStatus.ON ->
                ON
            LocationServiceStatus.OFF ->
                OFF
            LocationServiceStatus.UNKNOWN ->
                UNKNOWN
        }
    }
}
