/*
 * Extension functions that turn the raw consent-flow and answer-type values back into model types,
 * reversing the two fromModel functions. Without JvmName, a file named RegulationConsentRawV1Kt.kt
 * would compile to RegulationConsentRawV1KtKt, so the annotation pins the Java facade name to
 * RegulationConsentRawV1Kt.
 */
@file:JvmName("RegulationConsentRawV1Kt")

package com.elnezo.cuebiqsdk.sdk2.models.rawmodels

import com.elnezo.cuebiqsdk.ElnezoSDK
import com.elnezo.cuebiqsdk.sdk2.models.consent.RegulationStatus

internal fun RegulationConsentFlowRawV1.toModel(): ElnezoSDK.RegulationConsentFlow {
    return when (this) {
        RegulationConsentFlowRawV1.CONSENT_NOTICE -> ElnezoSDK.RegulationConsentFlow.CONSENT_NOTICE
        RegulationConsentFlowRawV1.EXPANSION_NOTICE -> ElnezoSDK.RegulationConsentFlow.EXPANSION_NOTICE
        RegulationConsentFlowRawV1.SETTINGS -> ElnezoSDK.RegulationConsentFlow.SETTINGS
    }
}

/**
 * Granted and Denied map one-to-one. With no else branch, any new answer type must be mapped here
 * before this compiles.
 */
internal fun RegulationStatusRawV1.AnswerTypeRawV1.toModel(): RegulationStatus.AnswerType {
    return when (this) {
        RegulationStatusRawV1.AnswerTypeRawV1.Granted -> RegulationStatus.AnswerType.Granted
        RegulationStatusRawV1.AnswerTypeRawV1.Denied -> RegulationStatus.AnswerType.Denied
    }
}
