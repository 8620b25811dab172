/*
 * Coverage is either open, carrying privacy applicability, or closed with a requestNextAt date.
 */
package com.elnezo.cuebiqsdk.models.consent

import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.kotlinfeat.extension.minutesToMillis
import com.elnezo.cuebiqsdk.kotlinfeat.extension.yesterday
import java.util.Date

sealed class Coverage {
    data class Open(
        val privacyApplicability: PrivacyApplicability
    ) : Coverage()

    data class Closed(
        val requestNextAt: Date
    ) : Coverage()

    companion object {
        /**
         * requestNextAt is toDay plus the delay converted by minutesToMillis, and toDay defaults
         * to current.date().
         */
        fun closedWithDelay(
            delayInMinutes: Int,
            toDay: Date = current.date()
        ): Closed {
            return Closed(Date(toDay.time + delayInMinutes.minutesToMillis()))
        }

        /**
         * The date comes from yesterday() on current.date(), and shouldRequest compares it against
         * current.date().
         */
        fun closedWithRequestNextAtInThePast(): Closed =
            Closed(requestNextAt = current.date().yesterday())
    }
}
