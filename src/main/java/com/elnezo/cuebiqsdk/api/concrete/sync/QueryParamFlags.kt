/*
 * Holds five boolean flags for a coverage query and packs them into a single "f" parameter of 0/1
 * digits.
 */
package com.elnezo.cuebiqsdk.api.concrete.sync

import com.elnezo.cuebiqsdk.currentContextual
import com.elnezo.cuebiqsdk.kotlinfeat.extension.toInt
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.consent.LocationServiceStatus

internal data class QueryParamFlags(
    val isAfterCoverage: Boolean = true,
    val isGAIDOptOut: Boolean,
    val isLocationOn: Boolean,
    val isWifiEnabled: Boolean,
    val isWifiAlwaysScanning: Boolean = false
) {

    companion object {
        /**
         * Leaves isAfterCoverage true and isWifiAlwaysScanning false. For example, a Disabled
         * status with location ON and Wi-Fi off gives flags "f" to "11100".
         */
        fun forCoverage(gaid: GAID.Available): QueryParamFlags = QueryParamFlags(
            isGAIDOptOut = when (gaid.status) {
                GAID.Status.Enabled -> false
                GAID.Status.Disabled -> true
            },
            isLocationOn = currentContextual.locationServiceStatus().toBoolean(),
            isWifiEnabled = currentContextual.isWifiEnabled()
        )

        /**
         * Any status other than ON counts as location off.
         */
        private fun LocationServiceStatus.toBoolean(): Boolean = when (this) {
            LocationServiceStatus.ON -> true
            else -> false
        }
    }

    // Each flag encoded as a 0/1 digit, in declaration order
    val flags: Pair<String, String>
        get() = "f" to "${isAfterCoverage.toInt()}${isGAIDOptOut.toInt()}${isLocationOn.toInt()}${isWifiEnabled.toInt()}${isWifiAlwaysScanning.toInt()}"
}
