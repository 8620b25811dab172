/*
 * Reads and writes the SDK's whole status as one SDKStatus, and both calls return a QTry holding
 * either the result or an ElnezoError. The companion lazily builds one shared instance from a
 * read-write lock and nine lambdas, each fetching one typed cache storage from currentInjected.
 * The modify extension runs get, a transform and set while synchronized on the accessor, so
 * read-then-write updates belong there.
 */
package com.elnezo.cuebiqsdk.storage.accessor

import com.elnezo.cuebiqsdk.currentInjected
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.CollectionReceiverStatus
import com.elnezo.cuebiqsdk.models.SDKStatus
import com.elnezo.cuebiqsdk.models.collection.InfoList
import com.elnezo.cuebiqsdk.models.consent.CollectionStatus
import com.elnezo.cuebiqsdk.models.consent.Coverage
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.consent.RegulationConsent
import com.elnezo.cuebiqsdk.models.consent.ServerSynchronizationStatus
import com.elnezo.cuebiqsdk.models.flush.FlushState
import com.elnezo.cuebiqsdk.models.settings.Settings
import com.elnezo.cuebiqsdk.storage.CacheStorage
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * Unified accessor for the whole SDK status
 */
interface SDKStatusAccessor {
    fun get(): QTry<SDKStatus, ElnezoError>

    fun set(sdkStatus: SDKStatus): QTry<Unit, ElnezoError>

    companion object {
        // With its default mode, lazy builds this once, under a lock, on first access, so all
        // callers share one instance and therefore one monitor for modify.
        val standard: SDKStatusAccessor by lazy {
            ConcreteSDKStatusAccessor(
                ReentrantReadWriteLock(),
                {
                    // Because of type erasure, the cast checks only CacheStorage at runtime, and a
                    // wrong element type would fail later, where a value is read. Each lookup runs
                    // when its lambda is invoked, not when standard is built.
                    @Suppress("UNCHECKED_CAST")
                    currentInjected.gaidStorage() as CacheStorage<GAID>
                },
                {
                    @Suppress("UNCHECKED_CAST")
                    currentInjected.regulationConsentStorage() as CacheStorage<RegulationConsent>
                },
                {
                    @Suppress("UNCHECKED_CAST")
                    currentInjected.serverSyncStatusStorage() as CacheStorage<ServerSynchronizationStatus>
                },
                {
                    @Suppress("UNCHECKED_CAST")
                    currentInjected.coverageStorage() as CacheStorage<Coverage>
                },
                {
                    @Suppress("UNCHECKED_CAST")
                    currentInjected.collectionStatusStorage() as CacheStorage<CollectionStatus>
                },
                {
                    @Suppress("UNCHECKED_CAST")
                    currentInjected.infoListStorage() as CacheStorage<InfoList>
                },
                {
                    @Suppress("UNCHECKED_CAST")
                    currentInjected.settingsStorage() as CacheStorage<Settings>
                },
                {
                    @Suppress("UNCHECKED_CAST")
                    currentInjected.flushStateStorage() as CacheStorage<FlushState>
                },
                {
                    @Suppress("UNCHECKED_CAST")
                    currentInjected.collectionReceiverStatusStorage() as CacheStorage<CollectionReceiverStatus>
                }
            )
        }
    }
}
