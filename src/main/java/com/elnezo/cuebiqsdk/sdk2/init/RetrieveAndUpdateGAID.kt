/*
 * Refreshes the stored GAID only when it is available. It mirrors the GAID's enabled state and id
 * into the GDPR shared preferences, then folds the GAID into the consent held by the SDK status
 * accessor. Any non-available GAID leaves everything untouched and returns a gaidUnavailable
 * failure.
 */
package com.elnezo.cuebiqsdk.sdk2.init

import com.elnezo.cuebiqsdk.ElnezoSDKImpl
import com.elnezo.cuebiqsdk.gdpr.GDPRSharedPref
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.sdk2.SDKStatusAccessor
import com.elnezo.cuebiqsdk.sdk2.current
import com.elnezo.cuebiqsdk.sdk2.modify
import com.elnezo.cuebiqsdk.sdk2.models.consent.GAID
import com.elnezo.cuebiqsdk.sdk2.models.consent.updatingGAIDIfNeeded

internal class RetrieveAndUpdateGAID(
    private val sdkStatusAccessor: SDKStatusAccessor,
    private val gdprSharedPref: GDPRSharedPref
) {
    fun retrieveAndUpdate(): QTry<Unit, ElnezoError> {
        // only an available GAID counts, anything else is reported as unavailable
        val gaid = current.gaid() as? GAID.Available
        return (if (gaid != null) QTry.success(gaid) else QTry.failure(ElnezoError.gaidUnavailable()))
            .onSuccess { gaidModel ->
                gdprSharedPref.setIsGAIDDisabled(gaidModel.status != GAID.Status.Enabled)
                gdprSharedPref.saveGoogleAdvID(gaidModel.gaid)
                ElnezoSDKImpl.log("UpdateRegulationConsentInit -> check if GAID is modified, update regulation sent status if needed")
                // The consent update runs after both preference writes. updatingGAIDIfNeeded
                // decides whether the stored consent changes.
                sdkStatusAccessor.modify {
                    copy(consent = consent.updatingGAIDIfNeeded(gaidModel))
                }
            }
            .map { }
    }
}
