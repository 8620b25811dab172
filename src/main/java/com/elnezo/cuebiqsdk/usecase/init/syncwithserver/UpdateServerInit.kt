/*
 * Starts the three server synchronizations at init, in order: regulation consent, then GAID, then
 * location status. Each one decides by itself whether a server call is needed.
 */
package com.elnezo.cuebiqsdk.usecase.init.syncwithserver

import com.elnezo.cuebiqsdk.usecase.regulation.RegulationConsentServerUpdate

internal data class UpdateServerInit(
    private val regulationConsentUpdate: RegulationConsentServerUpdate,
    private val locationStatusUpdate: LocationStatusServerUpdate,
    private val gaidServerUpdate: GAIDServerUpdate
        ) {
    companion object {
        val standard: UpdateServerInit by lazy {
            UpdateServerInit(
                regulationConsentUpdate = RegulationConsentServerUpdate.standard,
                locationStatusUpdate = LocationStatusServerUpdate.standard,
                gaidServerUpdate = GAIDServerUpdate.standard
            )
        }
    }

    /**
     * No callbacks are passed, so any outcome is ignored here. For the location status update, the
     * default onComplete does nothing.
     */
    fun updateIfNeeded() {
        regulationConsentUpdate.updateServerIfNeeded()
        gaidServerUpdate.updateServerIfNeeded()
        locationStatusUpdate.updateServerIfNeeded()
    }
}
