package com.elnezo.cuebiqsdk.usecase.flush

import com.elnezo.cuebiqsdk.api.concrete.sync.FlushResponseAction
import com.elnezo.cuebiqsdk.api.concrete.sync.SyncFlushClient
import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.currentContextual
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.SDKStatus
import com.elnezo.cuebiqsdk.models.canCollect
import com.elnezo.cuebiqsdk.models.collection.InfoList
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.flush.FlushState
import com.elnezo.cuebiqsdk.models.flush.canFlush
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.storage.accessor.modify

/**
 * Uploads the buffered infos. A full enough buffer schedules FlushService (or, with scheduling
 * off in the settings, flushes at once); FlushService runs [executeScheduledFlush].
 */
internal data class FlushUseCase(
    private val sdkStatusAccessor: SDKStatusAccessor,
    private val syncFlushClient: SyncFlushClient,
    private val scheduleFlushJob: (deadlineInSeconds: Long) -> Unit
) {

    /**
     * Nothing happens while the buffer holds fewer than minBufferSize infos, or while a flush is
     * pending or backing off.
     */
    fun scheduleFlushIfNeeded(): QTry<Unit, ElnezoError> {
        val status = sdkStatusAccessor.get().success() ?: return QTry.failure(ElnezoError.accessor())
        val sdkSettings = status.settings.sdkSettings

        if (status.infoList.list.size < sdkSettings.minBufferSize || !status.flushState.canFlush()) {
            return QTry.failure(ElnezoError.paramNotChanged("flush"))
        }
        if (!sdkSettings.isFlushSchedulingActive) {
            return executeScheduledFlush()
        }
        currentContextual.betaTestModeLogger().logInfo("Flush job scheduled")
        scheduleFlushJob(sdkSettings.flushJobDeadlineInSeconds)
        return sdkStatusAccessor.modify {
            it.copy(flushState = FlushState.pending(sdkSettings.flushJobDeadlineInSeconds))
        }
    }

    /**
     * Sends the buffer when collection is allowed, a GAID is there and an app key is known. On
     * success the sent infos leave the buffer and the answered coverage is saved; on failure the
     * next flush waits a random 1 to 6 hours.
     */
    fun executeScheduledFlush(): QTry<Unit, ElnezoError> {
        val status = sdkStatusAccessor.get().success() ?: return QTry.failure(ElnezoError.accessor())
        val appKey = status.settings.appSettings.appKey
        val gaid = status.consent.gaid

        return when {
            status.infoList.list.isEmpty() ->
                sdkStatusAccessor.modify { it.copy(flushState = FlushState.ended()) }
            !status.canCollect() -> QTry.failure(ElnezoError.ignored())
            appKey.isEmpty() -> QTry.failure(ElnezoError.missingAppKey())
            gaid !is GAID.Available -> QTry.failure(ElnezoError.gaidUnavailable())
            else -> {
                val actions = syncFlushClient.executeCall(appKey, status.infoList, gaid)
                sdkStatusAccessor.modify { actions.fold(it.copy(flushState = FlushState.ended()), ::apply) }
                    .onSuccess { current.internalLogger().info("flush ended with: $actions") }
            }
        }
    }

    private fun apply(status: SDKStatus, action: FlushResponseAction): SDKStatus = when (action) {
        is FlushResponseAction.SetBackoff -> status.copy(flushState = FlushState.retrying())
        // Infos collected while the upload ran stay in the buffer.
        is FlushResponseAction.ClearSentBuffer ->
            status.copy(infoList = InfoList(status.infoList.list - action.infoList.list.toSet()))
        is FlushResponseAction.SaveCoverage ->
            status.copy(consent = status.consent.copy(coverage = action.coverage))
    }

    companion object {
        val standard: FlushUseCase by lazy {
            FlushUseCase(
                SDKStatusAccessor.standard,
                SyncFlushClient.standard
            ) { deadlineInSeconds -> currentContextual.scheduleFlushJob(deadlineInSeconds) }
        }
    }
}
