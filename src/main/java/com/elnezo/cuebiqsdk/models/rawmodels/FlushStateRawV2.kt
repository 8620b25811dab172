/*
 * Stores a FlushState as one of three raw subtypes, tagged by the type name ended, pending or
 * retrying when serialized. toModel and fromModel map each subtype to its model counterpart,
 * copying the single date where there is one; conversion pairs them.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.flush.FlushState
import com.elnezo.cuebiqsdk.storage.Conversion
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

import java.util.Date

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes(
    JsonSubTypes.Type(value = FlushStateRawV2.Ended::class, name = "ended"),
    JsonSubTypes.Type(value = FlushStateRawV2.Pending::class, name = "pending"),
    JsonSubTypes.Type(value = FlushStateRawV2.Retrying::class, name = "retrying")
)
sealed class FlushStateRawV2 {

    data class Pending(val mustBeEndedAt: Date) : FlushStateRawV2()

    data class Retrying(val retryAt: Date) : FlushStateRawV2()

    object Ended : FlushStateRawV2() {
        // Equal to any instance of this class, also ones created by deserialization
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Compares runtime classes, so a separate Ended instance built by deserialization
            // counts as equal to the singleton; a null other gives false.
            if (Ended::class.java != other?.javaClass) return false
            return true
        }

        /**
         * Hashes only the class, so it agrees with equals across all Ended instances.
         */
        override fun hashCode(): Int = Ended::class.java.hashCode()
    }

    @Suppress("NOTHING_TO_INLINE")
    inline fun toModel(): FlushState =
        when (this) {
            is Pending -> FlushState.Pending(mustBeEndedAt)
            is Retrying -> FlushState.Retrying(retryAt)
            // This branch tests equality, not type, so it relies on the equals override above to
            // match a deserialized Ended.
            Ended -> FlushState.Ended
        }

    companion object {
        val conversion: Conversion<FlushStateRawV2, FlushState> =
            Conversion(
                { it.toModel() },
                ::fromModel
            )

        fun fromModel(flushState: FlushState): FlushStateRawV2 =
            when (flushState) {
                is FlushState.Pending -> FlushStateRawV2.Pending(flushState.mustBeEndedAt)
                is FlushState.Retrying -> FlushStateRawV2.Retrying(flushState.retryAt)
                FlushState.Ended -> FlushStateRawV2.Ended
            }
    }
}
