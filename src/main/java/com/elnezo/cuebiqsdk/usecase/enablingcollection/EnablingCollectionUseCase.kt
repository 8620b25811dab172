/*
 * Stores a requested collection-enabled flag in the saved SDK status consent, then asks the
 * receiver operator to start or stop collection.
 */
package com.elnezo.cuebiqsdk.usecase.enablingcollection

import com.elnezo.cuebiqsdk.currentContextual
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.kotlinfeat.discardError
import com.elnezo.cuebiqsdk.models.consent.setCollectionEnabledToIfChanged
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.storage.accessor.modify
import com.elnezo.cuebiqsdk.usecase.init.AttachDetachReceiverOperator

internal data class EnablingCollectionUseCase(
    private val sdkStatusAccessor: SDKStatusAccessor,
    private val attachDetachReceiverOperator: AttachDetachReceiverOperator
) {
    /**
     * Logs through the beta test mode logger, then writes the flag through modify and maps that
     * result to startOrStopCollection, so the operator runs only after the status write is
     * attempted.
     */
    fun saveCollectionStatus(enabled: Boolean): QTry<Unit, ElnezoError> {
        currentContextual
            .betaTestModeLogger.invoke()
            .logInfo("Start EnablingCollectionUseCase")

        // Copies the whole status and replaces only consent, leaving every other field as stored.
        return sdkStatusAccessor.modify { sdkStatus ->
            sdkStatus.copy(consent = sdkStatus.consent
                .setCollectionEnabledToIfChanged(enabled = enabled)
            )
        }.discardError()
            .map { attachDetachReceiverOperator.startOrStopCollection() }
    }

    companion object {
        /**
         * Built on first access and then reused, taking the standard accessor and operator at that
         * moment.
         */
        val standard by lazy {
            EnablingCollectionUseCase(
                sdkStatusAccessor = SDKStatusAccessor.standard,
                attachDetachReceiverOperator = AttachDetachReceiverOperator.standard
            )
        }
    }
}
