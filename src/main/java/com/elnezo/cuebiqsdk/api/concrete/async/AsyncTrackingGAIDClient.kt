package com.elnezo.cuebiqsdk.api.concrete.async

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.consent.GAID

interface AsyncTrackingGAIDClient {

    /**
     * onComplete carries only success or a ElnezoError, with no response data.
     */
    fun executeCall(
        gaid: String, gaidStatus: GAID.Status, appKey: String, onComplete: (callbackResult: QTry<Unit, ElnezoError>) -> Unit
    )

    companion object {
        val standard: AsyncTrackingGAIDClient by lazy { AsyncTrackingGAIDClientStandard() }
    }

}
