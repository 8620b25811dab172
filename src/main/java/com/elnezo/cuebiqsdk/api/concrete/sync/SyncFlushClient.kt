package com.elnezo.cuebiqsdk.api.concrete.sync

import com.elnezo.cuebiqsdk.models.collection.InfoList
import com.elnezo.cuebiqsdk.models.consent.GAID

internal interface SyncFlushClient {

    /**
     * Uploads the buffered infos and tells what to do next: clear the sent ones and save the
     * coverage the server answered, or back off when the upload failed.
     */
    fun executeCall(appKey: String, infoList: InfoList, gaid: GAID.Available): List<FlushResponseAction>

    companion object {
        val standard: SyncFlushClient by lazy { SyncFlushClientStandard() }
    }
}
