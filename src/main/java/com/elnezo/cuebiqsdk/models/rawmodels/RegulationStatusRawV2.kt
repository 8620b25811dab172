/*
 * Stored consent status, which Jackson reads and writes with a "type" property naming the subtype:
 * "neverAnswered" or "answered".
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        property = "type"
)
@JsonSubTypes(
        JsonSubTypes.Type(
                value = RegulationStatusRawV2.NeverAnswered::class,
                name = "neverAnswered"
        ),
        JsonSubTypes.Type(
                value = RegulationStatusRawV2.Answered::class,
                name = "answered"
        )
)
sealed class RegulationStatusRawV2 {

    object NeverAnswered : RegulationStatusRawV2() {

        override fun equals(other: Any?): Boolean {
            // Comparing classes rather than identity makes every NeverAnswered instance equal, and
            // null gives false because other?.javaClass is then null.
            return this.javaClass == other?.javaClass
        }

        override fun hashCode(): Int {
            return NeverAnswered::class.java.hashCode()
        }
    }

    /**
     * Carries the answer and its metadata, and data class equality compares both.
     */
    data class Answered(
            val answerType: AnswerTypeRawV1,
            val metadata: RegulationMetadataRawV1
    ) : RegulationStatusRawV2()
}
