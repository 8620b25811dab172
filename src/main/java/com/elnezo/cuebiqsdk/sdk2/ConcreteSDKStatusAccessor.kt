/*
 * Maps the SDK status onto three cached stores, one each for the GAID, the regulation consent and
 * the server synchronization status, and rebuilds it from their current values. Reads take each
 * store's currentValue; writes go to all three stores and report one combined result.
 */
package com.elnezo.cuebiqsdk.sdk2

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.sdk2.models.SDKStatus
import com.elnezo.cuebiqsdk.sdk2.models.consent.Consent
import com.elnezo.cuebiqsdk.sdk2.models.consent.Coverage
import com.elnezo.cuebiqsdk.sdk2.models.consent.GAID
import com.elnezo.cuebiqsdk.sdk2.models.consent.RegulationConsent
import com.elnezo.cuebiqsdk.sdk2.models.consent.ServerSynchronizationStatus
import com.elnezo.cuebiqsdk.sdk2.storage.CacheStorage

internal data class ConcreteSDKStatusAccessor(
    private val gaidStorage: CacheStorage<GAID>,
    private val regulationConsentStorage: CacheStorage<RegulationConsent>,
    private val serverSynchronizationStatusStorage: CacheStorage<ServerSynchronizationStatus>
) : SDKStatusAccessor {

    /**
     * Current must already be assigned, since reading an uninitialized lateinit property throws.
     * Whatever coverage was passed to set is not what comes back here.
     */
    override fun get(): SDKStatus {
        return SDKStatus(
            consent = Consent(
                gaid = gaidStorage.currentValue,
                // Coverage is not stored here; a closed coverage at the current date is reported
                coverage = Coverage.Closed(
                    date = Current.date.invoke()
                ),
                regulation = regulationConsentStorage.currentValue,
                serverSynchronizationStatus = serverSynchronizationStatusStorage.currentValue
            )
        )
    }

    override fun set(sdkStatus: SDKStatus): QTry<Unit, ElnezoError> {
        // All three writes run while the arguments are evaluated, before zipMerge combines their
        // results. The errors of failing writes are folded together with merge, and flatMap drops
        // the written values so a full success yields Unit.
        return QTry.zipMerge(
            gaidStorage.write(sdkStatus.consent.gaid),
            regulationConsentStorage.write(sdkStatus.consent.regulation),
            serverSynchronizationStatusStorage.write(sdkStatus.consent.serverSynchronizationStatus)
        ) { error1, error2 ->
            error1.merge(error2)
        }.flatMap {
            QTry.success(Unit)
        }
    }
}
