package com.elnezo.cuebiqsdk.api.concrete.sync

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry

interface SyncSDKSettingsClient {

    /**
     * [etag] is the one of the settings stored, sent so an unchanged answer can be told apart.
     */
    fun executeCall(appKey: String, gaid: String, etag: String?): QTry<SDKSettingsResponseAction, ElnezoError>

    companion object {
        val standard: SyncSDKSettingsClient by lazy { SyncSDKSettingsClientStandard() }
    }
}
