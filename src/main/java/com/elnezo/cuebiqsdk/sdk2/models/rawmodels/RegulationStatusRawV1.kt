/*
 * Models a stored regulation consent state as one of two variants: never answered, or answered
 * with an answer type and metadata. Each variant reports its own subtype tag for JSON
 * serialization.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawmodels

import com.elnezo.cuebiqsdk.sdk2.models.consent.RegulationStatus
import com.elnezo.cuebiqsdk.sdk2.models.serializer.JsonSerializable

internal sealed class RegulationStatusRawV1 : JsonSerializable {

    /**
     * The when lists every subclass of the sealed class, so a new variant won't compile until it
     * is given a tag.
     */
    override val subtype: String
        get() = when (this) {
            is NeverAnswered -> "neverAnswered"
            is Answered -> "answered"
        }

    internal object NeverAnswered : RegulationStatusRawV1() {

        // Any instance of this class counts as equal, not only the singleton
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return NeverAnswered::class.java == other?.javaClass
        }

        /**
         * The hash comes from the class, so it agrees with the class-based equals for every
         * instance.
         */
        override fun hashCode(): Int = NeverAnswered::class.java.hashCode()
    }

    internal data class Answered(
            val answerType: AnswerTypeRawV1,
            val metadata: RegulationMetadataRawV1
    ) : RegulationStatusRawV1()

    enum class AnswerTypeRawV1 {
        Granted,
        Denied;

        companion object {
            /**
             * The when has no else branch, so a new model answer type must be mapped here before
             * this compiles.
             */
            fun fromModel(answerType: RegulationStatus.AnswerType): AnswerTypeRawV1 {
                return when (answerType) {
                    RegulationStatus.AnswerType.Granted -> Granted
                    RegulationStatus.AnswerType.Denied -> Denied
                }
            }
        }
    }
}
