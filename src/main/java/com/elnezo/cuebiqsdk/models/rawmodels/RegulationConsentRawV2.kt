/*
 * Maps a stored consent record to the domain RegulationConsent and back, field by field. toModel
 * and fromModel each branch on the two status cases. For an answered status, the answer type and
 * flow enums go through the raw package's converters, while consent text and date pass through
 * unchanged. The companion's conversion value pairs these two directions for code that stores this
 * record.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.consent.RegulationConsent
import com.elnezo.cuebiqsdk.models.consent.RegulationMetadata
import com.elnezo.cuebiqsdk.models.consent.RegulationStatus
import com.elnezo.cuebiqsdk.storage.Conversion

data class RegulationConsentRawV2(
        val regulationStatus: RegulationStatusRawV2
) {
    /**
     * Both when blocks cover every case of a sealed class, so adding a status case stops
     * compilation here and in fromModel until it is handled.
     */
    fun toModel(): RegulationConsent {
        return RegulationConsent(
                regulationStatus.let { status ->
                    when (status) {
                        // Matching a constant in when uses equals, which NeverAnswered overrides
                        // to compare classes, so any instance of that object lands here, not only
                        // the singleton.
                        RegulationStatusRawV2.NeverAnswered -> RegulationStatus.NeverAnswered
                        is RegulationStatusRawV2.Answered -> RegulationStatus.Answered(
                                answerType = status.answerType.toModel(),
                                metadata = RegulationMetadata(
                                        consentText = status.metadata.consentText,
                                        consentFlow = status.metadata.consentFlow.toModel(),
                                        date = status.metadata.date
                                )
                        )
                    }
                }
        )
    }

    companion object {

        // Converts between the stored raw form and the domain model
        val conversion = Conversion<RegulationConsentRawV2, RegulationConsent>({ it.toModel() }, ::fromModel)

        /**
         * Inverse of toModel: round-tripping an Answered status keeps the same text and date and
         * the matching enum constants.
         */
        fun fromModel(regulation: RegulationConsent): RegulationConsentRawV2 {
            return RegulationConsentRawV2(
                    regulation.regulationStatus.let { status ->
                        when (status) {
                            RegulationStatus.NeverAnswered -> RegulationStatusRawV2.NeverAnswered
                            is RegulationStatus.Answered -> RegulationStatusRawV2.Answered(
                                    answerType = AnswerTypeRawV1.fromModel(status.answerType),
                                    metadata = RegulationMetadataRawV1(
                                            consentText = status.metadata.consentText,
                                            consentFlow = RegulationConsentFlowRawV1.fromModel(status.metadata.consentFlow),
                                            date = status.metadata.date
                                    )
                            )
                        }
                    }
            )
        }
    }
}
