/*
 * Decides whether a flush may start: always once ended, otherwise only after the stored deadline
 * or retry time has passed.
 */
@file:JvmName("FlushStateKt")

package com.elnezo.cuebiqsdk.models.flush

import com.elnezo.cuebiqsdk.current

internal fun FlushState.canFlush(): Boolean {
    return when (this) {
        is FlushState.Ended -> true
        is FlushState.Pending -> {
            // The after check is strict, so a date equal to the deadline still blocks.
            current.date().after(this.mustBeEndedAt)
        }
        is FlushState.Retrying -> {
            current.date().after(this.retryAt)
        }
    }
}
