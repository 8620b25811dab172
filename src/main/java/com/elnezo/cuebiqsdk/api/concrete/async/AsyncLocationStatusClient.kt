package com.elnezo.cuebiqsdk.api.concrete.async

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.consent.SynchronizedLocationStatus

internal interface AsyncLocationStatusClient {

    fun executeCall(
        locationStatus: SynchronizedLocationStatus.Known, gaid: String, appKey: String,
        onComplete: (QTry<Unit, ElnezoError>) -> Unit
    )

    companion object {
        val standard: AsyncLocationStatusClient by lazy { AsyncLocationStatusClientStandard() }
    }
}
