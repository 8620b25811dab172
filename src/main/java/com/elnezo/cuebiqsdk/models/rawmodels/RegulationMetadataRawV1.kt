/*
 * Stored form of consent metadata: the shown text, the flow and the answer date.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import java.util.Date

data class RegulationMetadataRawV1(
        val consentText: String,
        val consentFlow: RegulationConsentFlowRawV1,
        val date: Date
)
