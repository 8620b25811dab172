/*
 * Bundles suppliers for nine cache stores (coverage, consent, GAID, settings, flush state and
 * others) and installs a standard set, built under the app's files directory, into the shared
 * arCurrentInjected reference. setStandard builds the set and installs it only when no value is
 * present yet, so the first installed set stays in place. Consumers reach each store through its
 * supplier rather than holding the store directly.
 */
package com.elnezo.cuebiqsdk

import android.content.Context
import com.elnezo.cuebiqsdk.models.CollectionReceiverStatus
import com.elnezo.cuebiqsdk.models.collection.InfoList
import com.elnezo.cuebiqsdk.models.consent.CollectionStatus
import com.elnezo.cuebiqsdk.models.consent.Coverage
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.consent.RegulationConsent
import com.elnezo.cuebiqsdk.models.consent.ServerSynchronizationStatus
import com.elnezo.cuebiqsdk.models.flush.FlushState
import com.elnezo.cuebiqsdk.models.settings.Settings
import com.elnezo.cuebiqsdk.storage.CacheStorage

/**
 * Each field is a function returning a CacheStorage, and the data-class equality compares these
 * function objects, not the stores they return.
 */
data class ContextualInjected(
    val coverageStorage: () -> CacheStorage<Coverage>,
    val collectionStatusStorage: () -> CacheStorage<CollectionStatus>,
    val gaidStorage: () -> CacheStorage<GAID>,
    val regulationConsentStorage: () -> CacheStorage<RegulationConsent>,
    val infoListStorage: () -> CacheStorage<InfoList>,
    val settingsStorage: () -> CacheStorage<Settings>,
    val serverSyncStatusStorage: () -> CacheStorage<ServerSynchronizationStatus>,
    val flushStateStorage: () -> CacheStorage<FlushState>,
    val collectionReceiverStatusStorage: () -> CacheStorage<CollectionReceiverStatus>
) {
    companion object {
        fun setStandard(context: Context) {
            // createStandard runs before the swap is attempted, so a later call still builds all
            // nine stores and then drops them when a value is already set.
            arCurrentInjected.compareAndSet(
                null,
                createStandard(context)
            )
        }

        private fun createStandard(context: Context): ContextualInjected {
            // Every store lives under the app's internal files directory, so its data outlives the
            // process.
            val directory = context.filesDir
            val coverageStorage = CacheStorage.coverage(directory)
            val collectionStatusStorage = CacheStorage.collectionStatus(directory)
            val gaidStorage = CacheStorage.gaid(directory)
            val regulationConsentStorage = CacheStorage.regulationConsent(directory)
            // InfoList data is held by the store that CacheStorage names buffer.
            val infoListStorage = CacheStorage.buffer(directory)
            val settingsStorage = CacheStorage.settings(directory)
            val serverSyncStatusStorage = CacheStorage.serverSynchronization(directory)
            val flushStateStorage = CacheStorage.flushState(directory)
            val collectionReceiverStatusStorage =
                CacheStorage.collectionReceiverStatus(directory)

            // Each lambda captures one instance created above, so every call to a supplier returns
            // that same store instead of constructing a new one.
            return ContextualInjected(
                { coverageStorage },
                { collectionStatusStorage },
                { gaidStorage },
                { regulationConsentStorage },
                { infoListStorage },
                { settingsStorage },
                { serverSyncStatusStorage },
                { flushStateStorage },
                { collectionReceiverStatusStorage }
            )
        }
    }
}
