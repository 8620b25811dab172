/*
 * Reads the stored SDK status and uses the action derived from it to start or stop fused location
 * collection. On Attach it starts the location client with parameters built from the stored
 * collection receiver settings, then stores receiverStatus as shouldNotAttachIfAllowed. On Detach
 * it stops the client and logs the consent status as a warning. None changes nothing. If the
 * status read gives no success value, only an error is logged.
 */
package com.elnezo.cuebiqsdk.usecase.init

import com.elnezo.cuebiqsdk.currentContextual
import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.locationservice.LocationRequestParams
import com.elnezo.cuebiqsdk.models.CollectionReceiverAction
import com.elnezo.cuebiqsdk.models.CollectionReceiverStatus
import com.elnezo.cuebiqsdk.models.shouldAttachReceiver
import com.elnezo.cuebiqsdk.models.showConsentStatus
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.storage.accessor.modify

/**
 * **Contextual class**
 */
data class AttachDetachReceiverOperator(
    private val sdkStatusAccessor: SDKStatusAccessor
) {

    companion object {
        /**
         * Shared instance, built on first access and wired to the standard status accessor.
         */
        val standard: AttachDetachReceiverOperator by lazy {
            AttachDetachReceiverOperator(
                sdkStatusAccessor = SDKStatusAccessor.standard,
            )
        }
    }

    fun startOrStopCollection() {
        sdkStatusAccessor
            .get()
            .success()
            ?.let { statusOrNull ->
                val shouldAttachReceiver = statusOrNull.shouldAttachReceiver()
                // The branch depends only on what shouldAttachReceiver returns for the status read
                // just above.
                when (shouldAttachReceiver) {
                    CollectionReceiverAction.Attach -> {
                        currentContextual.betaTestModeLogger()
                            .logInfo("Will attach location receiver")
                        currentContextual.locationServiceManager().startFusedLocationClient(
                            LocationRequestParams.fromSDKSettings(
                                statusOrNull.settings.sdkSettings.collectionReceiverParams
                            )
                        )

                        // This is written only after the client start has been requested. The
                        // Detach and None branches leave receiverStatus as it was.
                        sdkStatusAccessor.modify {
                            it.copy(receiverStatus = CollectionReceiverStatus.shouldNotAttachIfAllowed)
                        }
                    }
                    CollectionReceiverAction.Detach -> {
                        currentContextual.betaTestModeLogger()
                            .logInfo("Will detach location receiver")
                        currentContextual.locationServiceManager().stopFusedLocationClient()
                        // The consent status is logged as a warning, presumably to record the
                        // state that led to the detach.
                        current.internalLogger().warn(statusOrNull.showConsentStatus())
                    }
                    CollectionReceiverAction.None -> Unit
                }
            }
            ?: run {
                // Reached when get() gives no success value. No client is started or stopped, and
                // nothing is written.
                currentContextual.betaTestModeLogger()
                    .logRelevantError("Can't change location receiver: no sdk status")
            }
    }


}
