/*
 * Groups consent, collected info, flush state, settings and receiver status into one immutable
 * snapshot that the extension functions query for collection decisions.
 */
package com.elnezo.cuebiqsdk.models

import com.elnezo.cuebiqsdk.models.collection.InfoList
import com.elnezo.cuebiqsdk.models.consent.Consent
import com.elnezo.cuebiqsdk.models.flush.FlushState
import com.elnezo.cuebiqsdk.models.settings.Settings

data class SDKStatus(
    val consent: Consent,
    val infoList: InfoList,
    val flushState: FlushState,
    val settings: Settings,
    val receiverStatus: CollectionReceiverStatus
)
