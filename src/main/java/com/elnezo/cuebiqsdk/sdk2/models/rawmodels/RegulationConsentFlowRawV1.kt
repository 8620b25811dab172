/*
 * Raw mirror of ElnezoSDK.RegulationConsentFlow with one constant per model constant. fromModel
 * converts model to raw, and the toModel extension in RegulationConsentRawV1Kt.kt converts back.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawmodels

import com.elnezo.cuebiqsdk.ElnezoSDK

internal enum class RegulationConsentFlowRawV1 {
    CONSENT_NOTICE,
    EXPANSION_NOTICE,
    SETTINGS;

    companion object {

        fun fromModel(regulationConsent: ElnezoSDK.RegulationConsentFlow): RegulationConsentFlowRawV1 {
            // The when is exhaustive with no else branch, so adding a RegulationConsentFlow
            // constant stops this from compiling until a raw constant is mapped for it.
            return when (regulationConsent) {
                ElnezoSDK.RegulationConsentFlow.CONSENT_NOTICE -> CONSENT_NOTICE
                ElnezoSDK.RegulationConsentFlow.EXPANSION_NOTICE -> EXPANSION_NOTICE
                ElnezoSDK.RegulationConsentFlow.SETTINGS -> SETTINGS
            }
        }
    }
}
