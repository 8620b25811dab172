package com.elnezo.cuebiqsdk.sdk2.init

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.sdk2.SDKStatusAccessor
import com.elnezo.cuebiqsdk.sdk2.SdkContext
import com.elnezo.cuebiqsdk.sdk2.api.SyncTrackingGAIDClient
import com.elnezo.cuebiqsdk.sdk2.extension.optional
import com.elnezo.cuebiqsdk.sdk2.models.consent.GAID
import com.elnezo.cuebiqsdk.sdk2.models.consent.SyncGAID
import com.elnezo.cuebiqsdk.sdk2.models.consent.updatingSyncedGAIDToSent
import com.elnezo.cuebiqsdk.sdk2.modify

class GAIDServerUpdate(
        private val sdkStatusAccessor: SDKStatusAccessor,
        private val sdkContext: SdkContext,
        private val syncTrackingGAIDClient: SyncTrackingGAIDClient
) {

    /**
     * Runs only when a GAID is available, an app key is set and the GAID sync is not yet Sent; if
     * both GAID and key are missing, their errors are merged into one.
     */
    fun updateServerIfNeeded(): QTry<Unit, ElnezoError> =

            //Check if we have gaid available and appkey to proceed with the sync
            QTry.zipMerge(
                    (sdkStatusAccessor.get().consent.gaid as? GAID.Available)
                            ?.let { QTry.success(it) } ?: QTry.failure(ElnezoError.gaidUnavailable()),
                    sdkContext.appKey
                            ?.let { QTry.success(it) } ?: QTry.failure(ElnezoError.missingAppKey()),
                    { e1, e2 -> e1.merge(e2) }
            )

                    //Check if we already have sync the Tracking gaid status with the server successfully
                    .filterOr({ ElnezoError.ignored() }, { sdkStatusAccessor.get().consent.serverSynchronizationStatus.syncGAID !is SyncGAID.Sent })
                    .flatMap { (gaid, appKey) ->

                        //Send the current GAID and its status to the server
                        syncTrackingGAIDClient.executeCall(gaid.gaid, gaid.status, appKey).map { appKey }
                    }

                    //Send the previous GAID as disabled when both previous and current have to be sent
                    .flatMap { appKey ->
                        when (val syncGAID = sdkStatusAccessor.get().consent.serverSynchronizationStatus.syncGAID.optional()) {
                            is SyncGAID.PreviousAndCurrentShouldBeSend -> {
                                // The sync status is read again after the current GAID call, so
                                // the previous GAID goes out as Disabled only if that call
                                // succeeded. Sent is recorded only when every call succeeded, so a
                                // failure leaves the sync pending for the next run.
                                syncTrackingGAIDClient.executeCall(syncGAID.previousGaid,
                                        GAID.Status.Disabled,
                                        appKey)
                            }
                            else -> null
                        } ?: QTry.success(Unit)
                    }


                    .onSuccess { sdkStatusAccessor.modify { copy(consent = consent.updatingSyncedGAIDToSent()) } }
}
