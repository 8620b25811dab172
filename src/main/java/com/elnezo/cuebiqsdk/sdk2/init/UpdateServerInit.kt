/*
 * Chains the startup server sync in a fixed order: GAID refresh, then regulation consent, GAID and
 * location status updates. Each step is chained by flatMap on the previous result. So a missing
 * GAID skips all three server updates.
 */
package com.elnezo.cuebiqsdk.sdk2.init

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.kotlinfeat.discardError
import com.elnezo.cuebiqsdk.sdk2.regulation.RegulationConsentServerUpdate

internal class UpdateServerInit(
    private val regulationConsentUpdate: RegulationConsentServerUpdate,
    private val locationStatusUpdate: LocationStatusServerUpdate,
    private val retrieveAndUpdateGAID: RetrieveAndUpdateGAID,
    private val gaidServerUpdate: GAIDServerUpdate
) {
    /**
     * The GAID refresh goes first because it rewrites the stored consent before any update is
     * sent.
     */
    fun updateIfNeeded(): QTry<Unit, ElnezoError> =
        retrieveAndUpdateGAID.retrieveAndUpdate()
            .flatMap { regulationConsentUpdate.updateServerIfNeeded().discardError() }
            .flatMap { gaidServerUpdate.updateServerIfNeeded().discardError() }
            .flatMap { locationStatusUpdate.updateServerIfNeeded().discardError() }
}
