/*
 * Declares a blocking call that resolves an IpAddress for an app key, with a lazily created shared
 * default implementation.
 */
package com.elnezo.cuebiqsdk.api.concrete.sync

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.collection.IpAddress

internal interface SyncEchoClient {

    fun executeCall(appKey: String): QTry<IpAddress, ElnezoError>

    companion object {

        val standard: SyncEchoClient by lazy { SyncEchoClientStandard() }
    }
}
