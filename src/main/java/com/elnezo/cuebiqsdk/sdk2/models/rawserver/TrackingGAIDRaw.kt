/*
 * Builds the outgoing record of the GAID tracking status by turning the consent status into an
 * enum name string and stamping it with the device date, locale and OS version read from current
 * at build time.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawserver

import com.elnezo.cuebiqsdk.sdk2.current
import com.elnezo.cuebiqsdk.sdk2.models.consent.GAID
import java.util.Date

internal data class TrackingGAIDRaw(
    val status: String,
    val deviceTimestamp: Date,
    val locale: String?,
    val osVersion: String?
) {

    companion object {
        fun buildFrom(
            status: GAID.Status
        ): TrackingGAIDRaw {
            return TrackingGAIDRaw(
                status = when (status) {
                    GAID.Status.Enabled -> TrackingGAIDStatus.ENABLED.name
                    GAID.Status.Disabled -> TrackingGAIDStatus.DISABLED.name
                },
                deviceTimestamp = current.date(),
                locale = current.locale()?.toString(),
                osVersion = current.osVersion().toString(),
            )
        }
    }
}
