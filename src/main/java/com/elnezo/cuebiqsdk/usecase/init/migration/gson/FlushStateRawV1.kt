/*
 * Holds the stored V1 form of a flush state as three variants, each mapped one-to-one onto the
 * matching FlushState variant and back, with dates passed through unchanged. The companion's
 * conversion pairs toModel with fromModel so both directions travel as one value.
 */
package com.elnezo.cuebiqsdk.usecase.init.migration.gson

import com.elnezo.cuebiqsdk.models.flush.FlushState
import com.elnezo.cuebiqsdk.parsing.serializer.JsonSerializable
import com.elnezo.cuebiqsdk.storage.Conversion
import java.util.Date

sealed class FlushStateRawV1: JsonSerializable {

    /**
     * Each variant reports a fixed lowercase tag; since this when is an expression over a sealed
     * class, it must be exhaustive, so a new variant won't compile until it gets a tag.
     */
    override val subtype: String get() =
        when (this) {
            is Pending -> "pending"
            is Retrying -> "retrying"
            Ended -> "ended"
        }

    data class Pending(
        val mustBeEndedAt: Date
    ): FlushStateRawV1()

    data class Retrying(
        val retryAt: Date
    ): FlushStateRawV1()

    data object Ended : FlushStateRawV1()

    /**
     * Ended is an object, so matching it by equality needs no is check.
     */
    fun toModel(): FlushState {
        return when (this) {
            is Pending -> FlushState.Pending(mustBeEndedAt)
            is Retrying -> FlushState.Retrying(retryAt)
            Ended -> FlushState.Ended
        }
    }

    companion object {

        fun fromModel(flushState: FlushState): FlushStateRawV1 =
            when (flushState) {
                is FlushState.Pending -> Pending(flushState.mustBeEndedAt)
                is FlushState.Retrying -> Retrying(flushState.retryAt)
                FlushState.Ended -> Ended
            }

        val conversion: Conversion<FlushStateRawV1, FlushState> = Conversion(
            FlushStateRawV1::toModel,
            Companion::fromModel
        )

    }

}
