/*
 * Sends the stored regulation consent to the server and, on success, marks it as sent in the
 * stored SDK status. The method reads the status and checks, in order, the app key, whether a
 * consent is waiting to be sent, and whether a GAID is available. Each failed check reports its
 * own error through onComplete. Otherwise the asynchronous client's result reaches onComplete
 * after the status update.
 */
package com.elnezo.cuebiqsdk.usecase.regulation

import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.api.concrete.async.AsyncConsentClient
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.consent.changeRegulationSentStatusIfPossibleTo
import com.elnezo.cuebiqsdk.models.consent.regulationConsentToSend
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.storage.accessor.modify

internal data class RegulationConsentServerUpdate internal constructor(
    private val sdkStatusAccessor: SDKStatusAccessor,
    private val asyncConsentClient: AsyncConsentClient
) {
    companion object {
        /**
         * Built once, on first access, from the standard status accessor and the standard consent
         * client.
         */
        val standard: RegulationConsentServerUpdate by lazy {
            RegulationConsentServerUpdate(
                SDKStatusAccessor.standard,
                AsyncConsentClient.standard
            )
        }
    }

    fun updateServerIfNeeded(onComplete: (QTry<Unit, ElnezoError>) -> Unit = {}) {
        // A failed status read is reported as an accessor error, and the default onComplete
        // ignores it.
        val status = sdkStatusAccessor.get().success()
            ?: return onComplete(QTry.failure(ElnezoError.accessor()))

        val appKey = status.settings.appSettings.appKey

        if (appKey.isEmpty()) {
            return onComplete(QTry.failure(ElnezoError.missingAppKey()))
        }

        // Null means no regulation consent is waiting to be sent, so the call is reported as
        // paramNotChanged.
        val consent = status.consent.regulationConsentToSend()
            ?: return onComplete(QTry.failure(ElnezoError.paramNotChanged("Regulation consent")))

        // Only GAID.Available carries an id to send, so any other GAID state stops here.
        val gaidInfo = status.consent.gaid as? GAID.Available
            ?: return onComplete(QTry.failure(ElnezoError.gaidUnavailable()))

        current.internalLogger().debug("consent updateServerIfNeeded -> sending consent")

        asyncConsentClient.executeCall(
            consent,
            gaidInfo.gaid,
            appKey
        ) {
            onComplete(
                it.onSuccess {
                    // The consent is flagged as sent only after a successful call, so a failed
                    // call leaves its sent status unchanged.
                    sdkStatusAccessor.modify { it.run {
                        copy(
                            consent = this.consent.changeRegulationSentStatusIfPossibleTo(true)
                        )
                    } }
                }.onSuccess { current.internalLogger().debug("consent updateServerIfNeeded -> consent is sync with server") }
                    .onFailure { current.internalLogger().debug("updateServerIfNeeded ends with error: $it") }
            )
        }
    }
}
