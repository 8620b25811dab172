/*
 * Converts between the domain Info and a flat server form with short property names, in both
 * directions. The companion invoke builds an InfoRaw from an Info, and toInfo rebuilds an Info
 * from it. Timestamps are stored in seconds and turned back into milliseconds for Date. The
 * category is encoded by which of aa and d are non-null, and toInfo reads that back.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawserver

import com.elnezo.cuebiqsdk.sdk2.extension.toMillis
import com.elnezo.cuebiqsdk.sdk2.extension.toSeconds
import com.elnezo.cuebiqsdk.sdk2.models.Category
import com.elnezo.cuebiqsdk.sdk2.models.Coordinates
import com.elnezo.cuebiqsdk.sdk2.models.Info
import com.elnezo.cuebiqsdk.sdk2.models.IpAddress
import com.elnezo.cuebiqsdk.sdk2.models.Metadata
import com.elnezo.cuebiqsdk.sdk2.models.consent.LocationPermissionStatus
import com.elnezo.cuebiqsdk.sdk2.models.timestamp
import java.util.Date

data class InfoRaw(
        val aa: List<EventRaw>? = null,
        val d: GeoRaw? = null,
        val e: Long,
        val f: Float? = null,
        val h: Boolean,
        val j: String? = null,
        val k: Long? = null,
        val l: Boolean? = null,
        val n: String? = null,
        val o: String? = null,
        val i: Boolean? = null,
        val p: Boolean? = null,
        val locationStatus: String? = null
) {

    companion object {
        @JvmStatic operator fun invoke(info: Info): InfoRaw {
            // Each category becomes an (events, geo) pair: Both fills both sides, while Event or
            // Location leaves the other side null.
            val (events, geo) = when (val category = info.category) {
                is Category.Event -> category.eventList.map { EventRaw(it) } to null
                is Category.Location -> null to GeoRaw(category)
                is Category.Both -> category.event.map { EventRaw(it) } to GeoRaw(category.location)
                else -> {null to null}
            }
            // An address goes into n only when it is V4 and into o only when it is V6, so at most
            // one of them is set. The event or location timestamp becomes e in seconds.
            return InfoRaw(
                    aa = events,
                    d = geo,
                    e = info.category.timestamp.toSeconds(),
                    f = info.metadata.batteryLevel,
                    h = info.metadata.debugMode,
                    j = info.metadata.dataConnectionType,
                    k = info.metadata.lastSeen?.toSeconds(),
                    l = info.metadata.isRoaming,
                    n = info.metadata.ipAddress?.takeIf { it.type == IpAddress.IpType.V4 }?.ip,
                    o = info.metadata.ipAddress?.takeIf { it.type == IpAddress.IpType.V6 }?.ip,
                    i = info.metadata.isInBackground,
                    locationStatus = info.metadata.locationStatus.name
            )
        }
    }

}

fun InfoRaw.toInfo(): Info? {
    // Both is tested first because either single test would also match it. When aa and d are both
    // null, the category is null and toInfo returns null.
    val category: Category? = when {
        aa != null && d != null -> Category.Both(
                Category.Location(Coordinates(d.c, d.d), d.b, d.a, d.j, d.i, Date(e.toMillis())),
                aa.map { it.toCEvent() }
        )
        d != null -> Category.Location(Coordinates(d.c, d.d), d.b, d.a, d.j, d.i, Date(e.toMillis()))
        aa != null -> Category.Event(aa.map { it.toCEvent() }, Date(e.toMillis()))
        else -> null
    }
    val lastSeen = k?.let { Date(it.toMillis()) }
    // the IPv4 address is preferred, the IPv6 one is the fallback
    val ipAddress = (n ?: o)?.let { IpAddress(it) }
    // A missing locationStatus defaults to ALWAYS. A name that is not an enum constant makes
    // valueOf throw IllegalArgumentException.
    return category?.let {
        val status = locationStatus?.let { status -> LocationPermissionStatus.valueOf(status) }
                ?: LocationPermissionStatus.ALWAYS
        Info(it, Metadata(lastSeen, h, f, j, l, i, ipAddress, status))
    }
}
