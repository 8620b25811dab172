/*
 * Groups the consent text, its consent flow and a date as one value.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawmodels

import java.util.Date

internal data class RegulationMetadataRawV1(
        val consentText: String,
        val consentFlow: RegulationConsentFlowRawV1,
        val date: Date
)
