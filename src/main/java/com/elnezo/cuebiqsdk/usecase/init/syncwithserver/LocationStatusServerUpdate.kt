/*
 * Sends the device's current location status to the server only when it differs from the value
 * last recorded as synchronized in the stored SDK status, and then stores the new value. It reads
 * the stored status, takes the current location status, compares the two, requires an available
 * GAID, and calls the async client with the app key. On success it updates the stored consent.
 * Every branch reports either a success or a specific ElnezoError through onComplete.
 */
package com.elnezo.cuebiqsdk.usecase.init.syncwithserver

import com.elnezo.cuebiqsdk.api.concrete.async.AsyncLocationStatusClient
import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.consent.SynchronizedLocationStatus
import com.elnezo.cuebiqsdk.models.consent.updateLocationStatus
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.storage.accessor.modify

/**
 * The accessor and the client are passed in through the constructor, so other implementations can
 * be supplied in place of the standard ones.
 */
internal data class LocationStatusServerUpdate(
    private val sdkStatusAccessor: SDKStatusAccessor,
    private val asyncLocationStatusClient: AsyncLocationStatusClient
    ) {

    companion object {
        /**
         * The shared instance is built on first access from the standard accessor and client.
         */
        val standard: LocationStatusServerUpdate by lazy {
            LocationStatusServerUpdate(
                sdkStatusAccessor = SDKStatusAccessor.standard,
                asyncLocationStatusClient = AsyncLocationStatusClient.standard
            )
        }
    }

    fun updateServerIfNeeded(onComplete: (QTry<Unit, ElnezoError>) -> Unit = {}) {
        // If the stored status cannot be read, nothing else runs and the elvis at the end reports
        // an accessor error.
        sdkStatusAccessor.get().success()?.let { sdkStatus ->
            val locationStatus = SynchronizedLocationStatus.current()

            current.internalLogger.invoke().info("LocationStatusServerUpdate -> locationStatus is: $locationStatus")

            when(locationStatus) {
                is SynchronizedLocationStatus.Known -> {
                    // An unchanged status makes no call and reports paramNotChanged, so repeated
                    // runs stay quiet until the status changes.
                    if (sdkStatus.consent.serverSynchronizationStatus.synchronizedLocationStatus != locationStatus) {
                        when(val gaid = sdkStatus.consent.gaid) {
                            is GAID.Available -> {

                                current.internalLogger.invoke().info("LocationStatus API call started")

                                asyncLocationStatusClient.executeCall(
                                    locationStatus = locationStatus,
                                    gaid = gaid.gaid,
                                    appKey = sdkStatus.settings.appSettings.appKey
                                ) { result ->
                                    result.onSuccess {
                                        current.internalLogger.invoke()
                                            .info("Modify saved LocationStatus: $locationStatus")
                                        // The new status is saved only after the server accepts
                                        // it. A failed call keeps the old value, so the comparison
                                        // still differs and a later run sends it again.
                                        sdkStatusAccessor.modify { it.run {
                                            copy(consent = consent.updateLocationStatus(locationStatus))
                                        } }
                                        onComplete(QTry.success(Unit))
                                    }.onFailure {
                                        current.internalLogger.invoke().error("LocationStatusServerUpdate API call failed with: $it", it)
                                        onComplete(QTry.failure(it))
                                    }
                                }
                            }
                            else -> {
                                // Without an available GAID, nothing is sent.
                                onComplete(QTry.failure(ElnezoError.gaidUnavailable()))
                            }
                        }
                    } else {
                        onComplete(QTry.failure(ElnezoError.paramNotChanged("Location status")))
                    }
                }
                else -> {
                    // Any status other than Known counts as a missing mandatory parameter.
                    onComplete(QTry.failure(ElnezoError.missingMandatoryParam("location status")))
                }
            }
        } ?: onComplete(QTry.failure(ElnezoError.accessor()))
    }
}
