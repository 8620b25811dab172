/*
 * Turns a raw track request back into a TrackRequest and converts each nested raw part that is
 * present.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawserver

import com.elnezo.cuebiqsdk.model.wrapper.TrackRequest
import com.elnezo.cuebiqsdk.sdk2.models.InfoList

internal fun TrackRequestRaw.toTrackRequest() =
    TrackRequest().apply {

        settingsVersion = this@toTrackRequest.v
        device = this@toTrackRequest.b?.let(DeviceRaw::toDevice)
        auth = this@toTrackRequest.a?.let(AuthRaw::toAuth)
        // Entries whose toInfo gives null are dropped, so the InfoList can be shorter than c.
        information =
                this@toTrackRequest.c.mapTo(mutableListOf()) {
                    it.toInfo()
                }
                    .filterNotNull()
                    .let(::InfoList)

    }
