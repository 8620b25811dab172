package com.elnezo.cuebiqsdk.usecase.collection

import android.location.Location
import com.elnezo.cuebiqsdk.api.concrete.sync.SyncEchoClient
import com.elnezo.cuebiqsdk.currentContextual
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.canCollect
import com.elnezo.cuebiqsdk.models.collection.Category
import com.elnezo.cuebiqsdk.models.collection.Coordinates
import com.elnezo.cuebiqsdk.models.collection.Info
import com.elnezo.cuebiqsdk.models.collection.Metadata
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.storage.accessor.modify
import com.elnezo.cuebiqsdk.usecase.flush.FlushUseCase
import java.util.Date

/**
 * Buffers each location that the receiver gets, while collection is allowed, then lets the flush
 * see whether the buffer is full enough to upload.
 */
internal data class LocationCollectionUseCase(
    private val sdkStatusAccessor: SDKStatusAccessor,
    private val syncEchoClient: SyncEchoClient,
    private val flushUseCase: FlushUseCase
) {

    fun collect(location: Location): QTry<Unit, ElnezoError> {
        val status = sdkStatusAccessor.get().success() ?: return QTry.failure(ElnezoError.accessor())
        if (!status.canCollect()) {
            currentContextual.betaTestModeLogger().logInfo("Location dropped: collection not allowed")
            return QTry.failure(ElnezoError.ignored())
        }
        val sdkSettings = status.settings.sdkSettings
        val category = Category.Location(
            coordinates = Coordinates(location.latitude, location.longitude),
            accuracy = location.accuracy,
            altitude = location.altitude,
            bearing = location.bearing,
            speed = location.speed.toInt(),
            timestamp = Date(location.time)
        )
        // A device dwelling in one place gets its IP address once.
        val ipAddress = if (category.needIpCall(status.infoList, sdkSettings))
            syncEchoClient.executeCall(status.settings.appSettings.appKey).getOrNull()
        else null
        val info = Info(
            category,
            Metadata(ipAddress = ipAddress, locationStatus = currentContextual.locationPermissionStatus())
        )
        return sdkStatusAccessor.modify {
            it.copy(infoList = it.infoList.appendingInfo(info, sdkSettings.maxBufferSize, sdkSettings.thresholdForDwellingInMeters))
        }.onSuccess { flushUseCase.scheduleFlushIfNeeded() }
    }

    companion object {
        val standard: LocationCollectionUseCase by lazy {
            LocationCollectionUseCase(SDKStatusAccessor.standard, SyncEchoClient.standard, FlushUseCase.standard)
        }
    }
}
