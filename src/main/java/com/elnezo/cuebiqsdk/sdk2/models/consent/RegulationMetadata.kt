/*
 * Holds the consent text, the consent flow and the date kept with an answered regulation status.
 */
package com.elnezo.cuebiqsdk.sdk2.models.consent

import com.elnezo.cuebiqsdk.ElnezoSDK

import java.util.Date

data class RegulationMetadata(
    val consentText: String,
    val consentFlow: ElnezoSDK.RegulationConsentFlow,
    val date: Date
)
