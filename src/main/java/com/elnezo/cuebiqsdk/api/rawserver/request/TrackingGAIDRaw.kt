/*
 * Builds a request object that reports whether GAID tracking is enabled, stamped with current's
 * date, locale and OS version.
 */
package com.elnezo.cuebiqsdk.api.rawserver.request

import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.models.consent.GAID
import java.util.Date

data class TrackingGAIDRaw(
        val status: String,
        val deviceTimestamp: Date,
        val locale: String?,
        val osVersion: String?
) {
    companion object {

        fun buildFrom(status: GAID.Status): TrackingGAIDRaw {

            // This when must cover both Enabled and Disabled, so any new status forces this string
            // mapping to be updated.
            val gaidStatusString = when(status) {
                GAID.Status.Enabled -> "ENABLED"
                GAID.Status.Disabled -> "DISABLED"
            }

            return TrackingGAIDRaw(
                    status = gaidStatusString,
                    deviceTimestamp = current.date(),
                    locale = current.locale()?.toString(),
                    osVersion = current.osVersion().toString()
            )
        }
    }
}
