/*
 * Carries an explicit answer from the older GDPR compliance status over into the SDK's regulation
 * consent. The migration happens only when the stored regulation was never answered and the old
 * status is not UNKNOWN. It then sets collection for non-GDPR countries and records a
 * consent-notice regulation consent.
 */
package com.elnezo.cuebiqsdk.sdk2.migration

import com.elnezo.cuebiqsdk.ElnezoSDK
import com.elnezo.cuebiqsdk.ElnezoSDKImpl
import com.elnezo.cuebiqsdk.gdpr.GDPRStatusProvider
import com.elnezo.cuebiqsdk.sdk2.SDKStatusAccessor
import com.elnezo.cuebiqsdk.sdk2.modify
import com.elnezo.cuebiqsdk.sdk2.models.consent.RegulationStatus
import com.elnezo.cuebiqsdk.sdk2.models.consent.updateRegulationConsent

internal fun migrationConsent(
    getAccessor: () -> SDKStatusAccessor,
    getGDPRComplianceStatus: () -> GDPRStatusProvider.GDPRComplianceStatus,
    updateCollectionEnableStatusForNonGDPRCountry: (Boolean) -> Unit
) = with(getAccessor().get().consent) {
    // if old consent was never set we still need to migrate it
    val isVeryOldConsent = regulation.regulationStatus is RegulationStatus.NeverAnswered

    val oldGdprStatus = getGDPRComplianceStatus()
    val gdprExplicitPreviousStatusIsPresent = oldGdprStatus != GDPRStatusProvider.GDPRComplianceStatus.UNKNOWN

    // For example, NeverAnswered plus REFUSED disables collection and stores consent as not
    // accepted. An already answered regulation is never overwritten.
    if (isVeryOldConsent && gdprExplicitPreviousStatusIsPresent) {
        ElnezoSDKImpl.log("migrationConsent -> old explicit consent was given as ${getGDPRComplianceStatus().name} and migration is needed")
        // Here the status is ACCEPTED or REFUSED (UNKNOWN cannot reach this line), so only REFUSED
        // disables collection.
        updateCollectionEnableStatusForNonGDPRCountry(getGDPRComplianceStatus() != GDPRStatusProvider.GDPRComplianceStatus.REFUSED)

        getAccessor().modify {
            // this@with is the consent read at the top of the function. The new consent is built
            // from that snapshot, not from the value inside modify.
            copy(
                consent = this@with.updateRegulationConsent(
                    getGDPRComplianceStatus() == GDPRStatusProvider.GDPRComplianceStatus.ACCEPTED,
                    ElnezoSDK.RegulationConsentFlow.CONSENT_NOTICE,
                    ""
                )
            )
        }
    }
}
