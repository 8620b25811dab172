/*
 * Writes a regulation consent answer into the SDK status, copies the granted flag into the GDPR
 * status provider only when that local change succeeds, and then returns the result of asking the
 * remote synchronization to update the server.
 */
package com.elnezo.cuebiqsdk.sdk2.regulation

import com.elnezo.cuebiqsdk.gdpr.GDPRStatusProvider
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.sdk2.SDKStatusAccessor
import com.elnezo.cuebiqsdk.sdk2.modify
import com.elnezo.cuebiqsdk.sdk2.models.consent.updateRegulationConsent

class RegulationConsentUpdate(
	private val sdkStatusAccessor: SDKStatusAccessor,
	private val syncWithServer: RegulationConsentRemoteSynchronization
) {

	fun updateRegulationConsent(
		regulationConsentEvent: RegulationConsentEvent,
		gdprStatusProvider: GDPRStatusProvider
	): QTry<Unit, ElnezoError> {
		sdkStatusAccessor.modify {
			this.copy(
				consent = this.consent.updateRegulationConsent(
					consentFlow = regulationConsentEvent.consentFlow,
					granted = regulationConsentEvent.granted,
					consentText = regulationConsentEvent.consentText
				)
			)
		}.onSuccess {
			// Both provider flags get the same granted value, and only after the status
			// modification succeeded.
			gdprStatusProvider.compliance = regulationConsentEvent.granted
			gdprStatusProvider.collectionEnableStatusForNonGDPRCountry = regulationConsentEvent.granted
		}
		// the server is synchronized whether or not the local update succeeded
		return syncWithServer.updateServerIfNeeded()
	}

}
