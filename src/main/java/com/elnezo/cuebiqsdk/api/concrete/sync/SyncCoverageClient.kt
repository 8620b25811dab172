/*
 * Declares a blocking coverage fetch for an app key and a GAID.Available, returning Coverage or
 * ElnezoError inside a QTry.
 */
package com.elnezo.cuebiqsdk.api.concrete.sync

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.consent.Coverage
import com.elnezo.cuebiqsdk.models.consent.GAID

interface SyncCoverageClient {

    fun executeCall(appKey: String, gaid: GAID.Available): QTry<Coverage, ElnezoError>

    companion object {

        // Created lazily on first access, so all callers share one SyncCoverageClientStandard.
        val standard: SyncCoverageClient by lazy { SyncCoverageClientStandard() }
    }
}
