/*
 * Wraps a RegulationStatusRawV1 and converts it to and from RegulationConsent. NeverAnswered maps
 * directly to NeverAnswered. Answered is rebuilt with its answer type and metadata: consentText
 * and date are copied unchanged, and consentFlow and answerType go through their enum conversions.
 * The companion exposes both directions together as a Conversion for storage code.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawmodels

import com.elnezo.cuebiqsdk.sdk2.models.consent.RegulationConsent
import com.elnezo.cuebiqsdk.sdk2.models.consent.RegulationMetadata
import com.elnezo.cuebiqsdk.sdk2.models.consent.RegulationStatus
import com.elnezo.cuebiqsdk.sdk2.storage.Conversion

internal data class RegulationConsentRawV1(
        val regulationStatus: RegulationStatusRawV1
) {

    fun toModel(): RegulationConsent {
        // NeverAnswered is matched by equality, while Answered is matched with is, so the smart
        // cast exposes answerType and metadata.
        val status = when (regulationStatus) {
            RegulationStatusRawV1.NeverAnswered -> RegulationStatus.NeverAnswered
            is RegulationStatusRawV1.Answered -> RegulationStatus.Answered(
                    answerType = regulationStatus.answerType.toModel(),
                    metadata = RegulationMetadata(
                            consentText = regulationStatus.metadata.consentText,
                            consentFlow = regulationStatus.metadata.consentFlow.toModel(),
                            date = regulationStatus.metadata.date
                    )
            )
        }
        return RegulationConsent(status)
    }

    companion object {

        /**
         * Holds toModel and fromModel in one Conversion, so a holder of this value can convert in
         * either direction without naming the functions.
         */
        val conversion = Conversion(RegulationConsentRawV1::toModel, Companion::fromModel)

        fun fromModel(regulation: RegulationConsent): RegulationConsentRawV1 {
            // Binding the status to a local in the when subject lets the Answered branch
            // smart-cast it before reading its fields.
            val status = when (val regulationStatus = regulation.regulationStatus) {
                RegulationStatus.NeverAnswered -> RegulationStatusRawV1.NeverAnswered
                is RegulationStatus.Answered -> {
                    RegulationStatusRawV1.Answered(
                            answerType = RegulationStatusRawV1.AnswerTypeRawV1.fromModel(regulationStatus.answerType),
                            metadata = RegulationMetadataRawV1(
                                    consentText = regulationStatus.metadata.consentText,
                                    consentFlow = RegulationConsentFlowRawV1.fromModel(regulationStatus.metadata.consentFlow),
                                    date = regulationStatus.metadata.date
                            )
                    )
                }
            }
            return RegulationConsentRawV1(status)
        }
    }
}
