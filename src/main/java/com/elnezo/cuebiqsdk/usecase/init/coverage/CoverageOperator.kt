/*
 * Fetches coverage for the device's GAID and stores it in the consent part of the SDK status, but
 * only when the stored coverage says a request is due. The status is read once. Then the coverage
 * check, the GAID check, the network call and the write run in that order. Each path that skips
 * the fetch returns a failure with its own ElnezoError, so callers can tell apart "not needed",
 * "no GAID" and "no status".
 */
package com.elnezo.cuebiqsdk.usecase.init.coverage

import com.elnezo.cuebiqsdk.api.concrete.sync.SyncCoverageClient
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.consent.shouldRequest
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.storage.accessor.modify

data class CoverageOperator(
    private val sdkStatusAccessor: SDKStatusAccessor,
    private val syncCoverageClient: SyncCoverageClient
) {
    companion object {
        val standard: CoverageOperator by lazy {
            CoverageOperator(
                sdkStatusAccessor = SDKStatusAccessor.standard,
                syncCoverageClient = SyncCoverageClient.standard
            )
        }
    }

    /**
     * Updates coverage for the current GAID if a coverage request is needed.
     *
     * @param appKey SDK's app key
     * @returns success if the coverage was fetched and stored, a failure otherwise
     */
    fun updateCoverageIfPossible(
        appKey: String
    ): QTry<Unit, ElnezoError> {
        return sdkStatusAccessor
            .get()
            .success()
            ?.let {
                // If no request is due, the result is a paramNotChanged failure rather than a
                // success. Nothing is fetched or written.
                if (!it.consent.coverage.shouldRequest()) {
                    QTry.failure(ElnezoError.paramNotChanged("Coverage"))
                } else {
                    when(it.consent.gaid) {
                        is GAID.Available -> {
                            // Only an Available GAID reaches the client. The client's failure is
                            // returned unchanged. On success the coverage is stored, then mapped
                            // to Unit.
                            syncCoverageClient.executeCall(
                                appKey = appKey,
                                gaid = it.consent.gaid,
                            )
                                .onSuccess { coverage ->
                                    sdkStatusAccessor.modify {
                                        // Here the inner it is the value that modify supplies, not
                                        // the status read above. Only consent.coverage is replaced
                                        // on it.
                                        it.copy(
                                            consent = it.consent.copy(
                                                coverage = coverage
                                            )
                                        )
                                    }
                                }.map {  }
                        }
                        else -> QTry.failure(ElnezoError.gaidUnavailable())
                    }
                }
            }
            ?: QTry.failure(ElnezoError.accessor())
    }
}
