/*
 * Builds a full SDK status from nine separately cached parts and writes it back part by part,
 * guarded by a shared read-write lock. Reads hold the read lock while building an SDKStatus
 * snapshot, and writes hold the write lock while sending each part to its own storage. Each
 * storage comes from its factory on every call. Failures on either path are logged and returned as
 * an error rather than thrown.
 */
package com.elnezo.cuebiqsdk.storage.accessor

import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.kotlinfeat.flatten
import com.elnezo.cuebiqsdk.models.CollectionReceiverStatus
import com.elnezo.cuebiqsdk.models.SDKStatus
import com.elnezo.cuebiqsdk.models.collection.InfoList
import com.elnezo.cuebiqsdk.models.consent.CollectionStatus
import com.elnezo.cuebiqsdk.models.consent.Consent
import com.elnezo.cuebiqsdk.models.consent.Coverage
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.consent.RegulationConsent
import com.elnezo.cuebiqsdk.models.consent.ServerSynchronizationStatus
import com.elnezo.cuebiqsdk.models.flush.FlushState
import com.elnezo.cuebiqsdk.models.settings.Settings
import com.elnezo.cuebiqsdk.storage.CacheStorage
import java.util.concurrent.locks.ReadWriteLock
import kotlin.concurrent.withLock

/**
 * Storages are held as factories, so every get or set asks for each storage again instead of
 * keeping one captured instance.
 */
internal data class ConcreteSDKStatusAccessor(
        private val lock: ReadWriteLock,
        private val gaidStorage: () -> CacheStorage<GAID>,
        private val regulationConsentStorage: () -> CacheStorage<RegulationConsent>,
        private val serverSynchronizationStatusStorage: () -> CacheStorage<ServerSynchronizationStatus>,
        private val coverageStorage: () -> CacheStorage<Coverage>,
        private val collectionStatusStorage: () -> CacheStorage<CollectionStatus>,
        private val infoListStorage: () -> CacheStorage<InfoList>,
        private val settingsStorage: () -> CacheStorage<Settings>,
        private val flushStateStorage: () -> CacheStorage<FlushState>,
        private val collectionReceiverStorage: () -> CacheStorage<CollectionReceiverStatus>) : SDKStatusAccessor {

    override fun get(): QTry<SDKStatus, ElnezoError> {
        return QTry.catching {
            // All nine values are read under the read lock, so a set made through the same lock
            // cannot run between them and the snapshot never mixes old and new parts.
            lock.readLock().withLock {
                // Consent takes its five values by position, so their order here follows its
                // constructor rather than the order of the storage fields.
                SDKStatus(
                        consent = Consent(
                                gaidStorage().currentValue,
                                coverageStorage().currentValue,
                                regulationConsentStorage().currentValue,
                                serverSynchronizationStatusStorage().currentValue,
                                collectionStatusStorage().currentValue
                        ),
                        infoList = infoListStorage().currentValue,
                        flushState = flushStateStorage().currentValue,
                        settings = settingsStorage().currentValue,
                        receiverStatus = collectionReceiverStorage().currentValue
                )
            }
        }.onFailure {
            // Logging is only a side effect, and the failed result is still returned to the
            // caller.
            current.internalLogger().error("StatusAccessor get failed with: ${it.message}", it)
        }
    }

    override fun set(sdkStatus: SDKStatus): QTry<Unit, ElnezoError> {
        return QTry.catching {
            // The write lock keeps out all readers and other writers until every part has been
            // written.
            lock.writeLock().withLock {

                // All nine writes run as arguments before zipMerge is called, so each one is
                // attempted even when an earlier one fails. Their errors are combined pairwise
                // with merge into one error, and nothing here undoes the writes that succeeded.
                QTry.zipMerge(
                        gaidStorage().write(sdkStatus.consent.gaid),
                        regulationConsentStorage().write(sdkStatus.consent.regulation),
                        serverSynchronizationStatusStorage().write(sdkStatus.consent.serverSynchronizationStatus),
                        coverageStorage().write(sdkStatus.consent.coverage),
                        collectionStatusStorage().write(sdkStatus.consent.collectionStatus),
                        infoListStorage().write(sdkStatus.infoList),
                        flushStateStorage().write(sdkStatus.flushState),
                        settingsStorage().write(sdkStatus.settings),
                        collectionReceiverStorage().write(sdkStatus.receiverStatus)
                ) { e1: ElnezoError, e2: ElnezoError -> e1.merge(e2) }
                        .ignoreSuccessValue()
                        // rethrow so the merged write error is captured by the enclosing catching block
                        .onFailure { throw it }
            }
        }.onFailure {
            // The catching block wraps the inner write result in another result, and flatten
            // reduces the two to a single one.
            current.internalLogger().error("StatusAccessor set failed with: ${it.message}", it)
        }.flatten()
    }

}
