/*
 * Sends the device's advertising ID to the server when the stored consent shows it is not yet
 * synchronized, then marks it as sent in the stored SDK status. updateServerIfNeeded reads the
 * status once. It stops with a failure when the status cannot be read or the GAID is not
 * available. Otherwise it picks a path from the synchronization state. When a previous ID must
 * also be reported, the sends are chained through success callbacks, and the stored status changes
 * only after the last send succeeds.
 */
package com.elnezo.cuebiqsdk.usecase.init.syncwithserver

import com.elnezo.cuebiqsdk.api.concrete.async.AsyncTrackingGAIDClient
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.consent.SynchronizedGAID
import com.elnezo.cuebiqsdk.models.consent.updatingSyncedGAIDToSent
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.storage.accessor.modify

data class GAIDServerUpdate(

        private val sdkStatusAccessor: SDKStatusAccessor,
        private val trackingGAIDClient: AsyncTrackingGAIDClient

) {

    companion object {

        /**
         * Lazily built shared instance wired to the standard accessor and tracking client.
         */
        val standard: GAIDServerUpdate by lazy {
            GAIDServerUpdate(
                    sdkStatusAccessor = SDKStatusAccessor.standard,
                    trackingGAIDClient = AsyncTrackingGAIDClient.standard
            )
        }
    }

    /**
     * Sends this ID with its own status and routes the asynchronous client result to the matching
     * callback.
     */
    private fun GAID.Available.send(
            onSuccess: (Unit) -> Unit,
            onFailure: (ElnezoError) -> Unit,
            appKey: String
    ) {

        trackingGAIDClient.executeCall(
                gaid = gaid,
                gaidStatus = status,
                appKey = appKey
        ) {
            it.onSuccess(onSuccess).onFailure(onFailure)
        }
    }


    fun updateServerIfNeeded(onComplete: (QTry<Unit, ElnezoError>) -> Unit = {}) {

        // A failed read yields null here, which ends the call with an accessor error.
        val status = sdkStatusAccessor.get().success()

        if (status == null) {
            onComplete(QTry.failure(ElnezoError.accessor()))
            return
        }

        val gaid = status.consent.gaid

        if (gaid !is GAID.Available) {
            onComplete(QTry.failure(ElnezoError.gaidUnavailable()))
            return
        }

        val serverSyncStatus = status.consent.serverSynchronizationStatus

        val synchronizedGAID = serverSyncStatus.synchronizedGAID

        // Used as the success callback of the last send in a chain, so the stored consent is
        // updated only after everything was sent.
        val modifyOnSuccess = { _: Unit ->
            sdkStatusAccessor.modify { sdkStatusAux ->
                sdkStatusAux.copy(consent = sdkStatusAux.consent.updatingSyncedGAIDToSent())
            }

            onComplete(QTry.success(Unit))
        }

        val completeWithFailure = { elnezoError: ElnezoError ->
            onComplete(QTry.failure(elnezoError))
        }

        val appKey = status.settings.appSettings.appKey

        // After the current GAID is sent, the previous one is sent as disabled
        val onFirstSentGAIDSuccess = { previousGaidId: String ->
            { _: Unit ->
                GAID.Available(
                        gaid = previousGaidId,
                        status = GAID.Status.Disabled
                ).send(
                        onSuccess = modifyOnSuccess,
                        onFailure = completeWithFailure,
                        appKey = appKey
                )
            }
        }

        // Sent ends with a paramNotChanged failure, so an already synced GAID is not sent again.
        when (synchronizedGAID) {
            is SynchronizedGAID.NeverSent,
            is SynchronizedGAID.CurrentShouldBeSend -> {
                gaid.send(
                        onSuccess = modifyOnSuccess,
                        onFailure = completeWithFailure,
                        appKey = appKey
                )
            }
            is SynchronizedGAID.PreviousAndCurrentShouldBeSend -> {
                // For example, with previous "A" and current "B", B is sent with its status first.
                // On success, A is sent as Disabled, and only then is the status updated. A
                // failure at either step goes to onComplete.
                gaid.send(
                        onSuccess = onFirstSentGAIDSuccess(synchronizedGAID.previousGaid),
                        onFailure = completeWithFailure,
                        appKey = appKey
                )
            }
            is SynchronizedGAID.Sent -> {
                onComplete(QTry.failure(ElnezoError.paramNotChanged("gaid")))
            }
        }
    }
}
