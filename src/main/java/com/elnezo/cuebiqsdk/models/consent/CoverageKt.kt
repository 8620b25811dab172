/*
 * Only closed coverage whose requestNextAt is before current.date() calls for a new request; open
 * coverage never does.
 */
@file:JvmName("CoverageKt")

package com.elnezo.cuebiqsdk.models.consent

import com.elnezo.cuebiqsdk.current

@Suppress(names = ["NOTHING_TO_INLINE"])
inline fun Coverage.shouldRequest(): Boolean = when(this) {
    is Coverage.Closed -> requestNextAt.before(current.date())
    is Coverage.Open -> false
}
