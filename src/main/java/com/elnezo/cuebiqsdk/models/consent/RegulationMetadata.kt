package com.elnezo.cuebiqsdk.models.consent

import com.elnezo.cuebiqsdk.ElnezoSDK
import java.util.Date

/**
 * Additional metadata for a regulation consent answer.
 * @property consentText The text that was shown to the user to get consent.
 * @property consentFlow The type of flow the user went through to get consent.
 * @property date The date at which the user gave consent.
 */
data class RegulationMetadata(
    val consentText: String,
    val consentFlow: ElnezoSDK.RegulationConsentFlow,
    val date: Date
)
