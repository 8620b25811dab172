/*
 * Extension functions that turn each stored raw enum into its domain counterpart, one constant to
 * one constant. RegulationConsentRawV2.toModel calls the flow and answer type converters. The
 * JvmName annotation fixes the name of the Java facade class.
 */
@file:JvmName("RegulationConsentRawV2Kt")

package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.ElnezoSDK
import com.elnezo.cuebiqsdk.models.consent.PrivacyApplicability
import com.elnezo.cuebiqsdk.models.consent.RegulationStatus

/**
 * Each when covers every raw constant, so adding one stops compilation until it is mapped.
 */
fun RegulationConsentFlowRawV1.toModel(): ElnezoSDK.RegulationConsentFlow {
    return when (this) {
        RegulationConsentFlowRawV1.CONSENT_NOTICE -> ElnezoSDK.RegulationConsentFlow.CONSENT_NOTICE
        RegulationConsentFlowRawV1.EXPANSION_NOTICE -> ElnezoSDK.RegulationConsentFlow.EXPANSION_NOTICE
        RegulationConsentFlowRawV1.SETTINGS -> ElnezoSDK.RegulationConsentFlow.SETTINGS
    }
}

fun PrivacyApplicabilityRawV1.toModel(): PrivacyApplicability {
    return when (this) {
        PrivacyApplicabilityRawV1.Applicable -> PrivacyApplicability.Applicable
        PrivacyApplicabilityRawV1.NotApplicable -> PrivacyApplicability.NotApplicable
    }
}

fun AnswerTypeRawV1.toModel(): RegulationStatus.AnswerType {
    return when (this) {
        AnswerTypeRawV1.Granted -> RegulationStatus.AnswerType.Granted
        AnswerTypeRawV1.Denied -> RegulationStatus.AnswerType.Denied
    }
}
