/*
 * Models a flush lifecycle as one of three states: ended, pending until a deadline, or retrying
 * after a delay. The companion factories stamp each deadline from the current date. canFlush
 * compares the current date against that stored deadline.
 */
package com.elnezo.cuebiqsdk.models.flush

import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.kotlinfeat.extension.addHours
import com.elnezo.cuebiqsdk.kotlinfeat.extension.addSeconds
import java.util.Date

sealed class FlushState {

    object Ended : FlushState()

    data class Pending(val mustBeEndedAt: Date) : FlushState()

    data class Retrying(val retryAt: Date) : FlushState()

    companion object {
        fun ended(): FlushState = Ended

        /**
         * A null deadline counts as zero, so the minimum window is 10 seconds; for example, a
         * deadline of 30 gives now plus 40 seconds.
         */
        @Suppress("MagicNumber")
        fun pending(
                flushJobDeadlineInSeconds: Long?
        ): FlushState = Pending(
                current.date().addSeconds(10L + (flushJobDeadlineInSeconds ?: 0L))
        )

        /**
         * The retry time is now plus a random whole number of hours between 1 and 7.
         */
        @Suppress("MagicNumber")
        fun retrying(): FlushState = Retrying(
                current.date().addHours(
                        current.randomNumberBetween(
                                1,
                                7
                        )
                )
        )

    }
}
