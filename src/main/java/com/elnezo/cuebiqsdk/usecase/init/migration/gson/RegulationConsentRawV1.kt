/*
 * Converts stored regulation-consent data between the raw V1 shape and the RegulationConsent
 * model, in both directions. toModel and fromModel mirror each other case by case over the two
 * status variants. The companion's conversion bundles both functions so a caller can move a value
 * either way through one object.
 */
package com.elnezo.cuebiqsdk.usecase.init.migration.gson

import com.elnezo.cuebiqsdk.models.consent.RegulationConsent
import com.elnezo.cuebiqsdk.models.consent.RegulationMetadata
import com.elnezo.cuebiqsdk.models.consent.RegulationStatus
import com.elnezo.cuebiqsdk.models.rawmodels.AnswerTypeRawV1
import com.elnezo.cuebiqsdk.models.rawmodels.RegulationConsentFlowRawV1
import com.elnezo.cuebiqsdk.models.rawmodels.RegulationMetadataRawV1
import com.elnezo.cuebiqsdk.models.rawmodels.toModel
import com.elnezo.cuebiqsdk.storage.Conversion

data class RegulationConsentRawV1(val regulationStatus: RegulationStatusRawV1) {


    /**
     * Builds the model by matching on the raw status. NeverAnswered maps straight across. Answered
     * rebuilds its metadata field by field: the answer type and consent flow go through their own
     * converters, and the consent text and date are copied unchanged.
     */
    fun toModel(): RegulationConsent = RegulationConsent(
        regulationStatus = when (val registrationStatus: RegulationStatusRawV1 = regulationStatus) {
            is RegulationStatusRawV1.NeverAnswered -> RegulationStatus.NeverAnswered
            is RegulationStatusRawV1.Answered -> RegulationStatus.Answered(
                answerType = registrationStatus.answerType.toModel(),
                metadata = RegulationMetadata(
                    consentText = registrationStatus.metadata.consentText,
                    consentFlow = registrationStatus.metadata.consentFlow.toModel(),
                    date = registrationStatus.metadata.date
                )
            )
        }
    )

    companion object {
        // Inverse of toModel. An Answered status goes back to raw through
        // AnswerTypeRawV1.fromModel and RegulationConsentFlowRawV1.fromModel, and its consent text
        // and date are copied as they are.
        fun fromModel(regulation: RegulationConsent): RegulationConsentRawV1 {
            return RegulationConsentRawV1(
                regulationStatus = when (val registrationStatus: RegulationStatus = regulation.regulationStatus) {
                    RegulationStatus.NeverAnswered -> RegulationStatusRawV1.NeverAnswered
                    is RegulationStatus.Answered -> RegulationStatusRawV1.Answered(
                        answerType = AnswerTypeRawV1.fromModel(registrationStatus.answerType),
                        metadata = RegulationMetadataRawV1(
                            consentText = registrationStatus.metadata.consentText,
                            consentFlow = RegulationConsentFlowRawV1.fromModel(registrationStatus.metadata.consentFlow),
                            date = registrationStatus.metadata.date
                        )
                    )
                }
            )
        }

        // The raw-to-model function is passed first and the model-to-raw function second.
        val conversion = Conversion(
            RegulationConsentRawV1::toModel,
            RegulationConsentRawV1::fromModel
        )
    }
}
