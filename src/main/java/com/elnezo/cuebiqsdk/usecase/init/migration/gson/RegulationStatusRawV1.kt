/*
 * Raw V1 form of a regulation status, which is either never answered or answered with an answer
 * type and metadata. Each variant names itself through subtype for JSON serialization.
 */
package com.elnezo.cuebiqsdk.usecase.init.migration.gson

import com.elnezo.cuebiqsdk.models.rawmodels.AnswerTypeRawV1
import com.elnezo.cuebiqsdk.models.rawmodels.RegulationMetadataRawV1
import com.elnezo.cuebiqsdk.parsing.serializer.JsonSerializable

sealed class RegulationStatusRawV1 : JsonSerializable {

    override val subtype: String get() = when (this) {
        is NeverAnswered -> "neverAnswered"
        is Answered -> "answered"
    }

    object NeverAnswered : RegulationStatusRawV1() {
        // Any instance of this class counts as equal
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Compares runtime classes, so a second NeverAnswered instance that is not the
            // singleton reference still compares equal.
            return NeverAnswered::class.java == other?.javaClass
        }

        /**
         * Derived from the class alone, so it agrees with equals.
         */
        override fun hashCode(): Int = NeverAnswered::class.java.hashCode()
    }

    data class Answered(
        val answerType: AnswerTypeRawV1,
        val metadata: RegulationMetadataRawV1
    ) : RegulationStatusRawV1()
}
