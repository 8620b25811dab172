package com.elnezo.cuebiqsdk.api.concrete.async

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.consent.RegulationStatus

internal interface AsyncConsentClient {

    /**
     * Sends the consent answer; onComplete gets only success or the error.
     */
    fun executeCall(
        consent: RegulationStatus.Answered, gaid: String, appKey: String,
        onComplete: (QTry<Unit, ElnezoError>) -> Unit
    )

    companion object {
        val standard: AsyncConsentClient by lazy { AsyncConsentClientStandard() }
    }
}
