package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.ElnezoSDK

enum class RegulationConsentFlowRawV1 {
    CONSENT_NOTICE,
    EXPANSION_NOTICE,
    SETTINGS;

    companion object {

        /**
         * Exhaustive when: adding a constant to ElnezoSDK.RegulationConsentFlow stops compilation
         * here until this enum gets a matching case.
         */
        fun fromModel(regulationConsent: ElnezoSDK.RegulationConsentFlow): RegulationConsentFlowRawV1 {
            return when (regulationConsent) {
                ElnezoSDK.RegulationConsentFlow.CONSENT_NOTICE -> RegulationConsentFlowRawV1.CONSENT_NOTICE
                ElnezoSDK.RegulationConsentFlow.EXPANSION_NOTICE -> RegulationConsentFlowRawV1.EXPANSION_NOTICE
                ElnezoSDK.RegulationConsentFlow.SETTINGS -> RegulationConsentFlowRawV1.SETTINGS
            }
        }
    }

}
