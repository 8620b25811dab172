/*
 * Lists what a flush response can lead to: setting a backoff, clearing the buffer that was sent,
 * or saving a returned coverage.
 */
package com.elnezo.cuebiqsdk.api.concrete.sync

import com.elnezo.cuebiqsdk.models.collection.InfoList
import com.elnezo.cuebiqsdk.models.consent.Coverage

internal sealed class FlushResponseAction {
    object SetBackoff : FlushResponseAction()
    data class ClearSentBuffer(val infoList: InfoList) : FlushResponseAction()
    data class SaveCoverage(val coverage: Coverage) : FlushResponseAction()

    /**
     * These factories return the cases typed as the sealed base class.
     */
    companion object {
        fun clearSentBuffer(buffer: InfoList): FlushResponseAction = ClearSentBuffer(buffer)
        fun saveCoverage(coverage: Coverage): FlushResponseAction = SaveCoverage(coverage)
    }
}
