/*
 * Records a regulation consent decision and applies it in three ordered steps. First, the stored
 * SDK status is rewritten with the new consent. Next, data collection is started or stopped to
 * match it. Last, the server sync step runs and receives the caller's completion callback.
 * Collection is toggled only after the status write, so it acts on the consent just stored.
 */
package com.elnezo.cuebiqsdk.usecase.regulation

import com.elnezo.cuebiqsdk.currentContextual
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.consent.updateRegulationConsent
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.storage.accessor.modify
import com.elnezo.cuebiqsdk.usecase.init.AttachDetachReceiverOperator

internal class RegulationConsentUpdateUseCase(
        private val sdkStatusAccessor: SDKStatusAccessor,
        private val syncWithServer: RegulationConsentServerUpdate,
        private val attachDetachReceiverOperator: AttachDetachReceiverOperator
) {
    companion object {
        /**
         * This is a lazily built shared instance wired to the standard accessor, server updater
         * and receiver operator. It is created on first access.
         */
        val standard: RegulationConsentUpdateUseCase by lazy {
            RegulationConsentUpdateUseCase(
                    SDKStatusAccessor.standard,
                    RegulationConsentServerUpdate.standard,
                    AttachDetachReceiverOperator.standard
            )
        }
    }

    fun updateRegulationConsent(
            regulationConsentEvent: RegulationConsentEvent,
            onComplete: (QTry<Unit, ElnezoError>) -> Unit = {}
    ) {
        currentContextual.betaTestModeLogger().logInfo("Start RegulationConsentUpdateUseCase")

        // The stored status is replaced by a copy whose consent carries the event's granted flag,
        // flow and text. All other status fields are kept as they were.
        sdkStatusAccessor.modify { sdkStatus ->
            sdkStatus.copy(
                    consent = sdkStatus
                            .consent
                            .updateRegulationConsent(
                                    granted = regulationConsentEvent.granted,
                                    consentFlow = regulationConsentEvent.consentFlow,
                                    consentText = regulationConsentEvent.consentText
                            )
            )
        }

        // Start or stop collection according to the updated consent
        attachDetachReceiverOperator.startOrStopCollection()

        // The callback is handed to the server sync step. Its default is a no-op, so callers may
        // ignore the result.
        syncWithServer.updateServerIfNeeded(onComplete)
    }
}
