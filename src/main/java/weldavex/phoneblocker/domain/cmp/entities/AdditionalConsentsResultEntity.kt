/*
 * Carries the consent outcome: a personalised-ads flag plus the providers consented to in-app.
 */
package weldavex.phoneblocker.domain.cmp.entities

import weldavex.phoneblocker.domain.cmp.AdditionalConsentProvider

data class AdditionalConsentsResultEntity (
    val allowPersonalisedAdsInCdo: Boolean,
    val inAppConsentsGiven: List<AdditionalConsentProvider>,
)
