/*
 * Converts a TrackRequest to and from a raw form in which auth and device become AuthRawV1 and
 * DeviceRawV1 and information becomes InfoListRawV1. Both directions are also bundled as one
 * Conversion.
 */
package com.elnezo.cuebiqsdk.model.wrapper

import com.elnezo.cuebiqsdk.sdk2.models.rawmodels.InfoListRawV1
import com.elnezo.cuebiqsdk.sdk2.storage.Conversion
import kotlin.jvm.JvmStatic

data class TrackRequestRawV1(
    val auth: AuthRawV1?,
    val device: DeviceRawV1?,
    val information: InfoListRawV1,
    val settingsVersion: Int?
) {


    /**
     * TrackRequest is created with its no-argument constructor and then filled. Auth and device
     * stay null when absent, while information is always converted because it is non-null here.
     */
    fun toModel(): TrackRequest {
        return TrackRequest().apply {
            this.information = this@TrackRequestRawV1.information.toModel()
            this.auth = this@TrackRequestRawV1.auth?.toModel()
            this.device = this@TrackRequestRawV1.device?.toModel()
            this.settingsVersion = this@TrackRequestRawV1.settingsVersion
        }
    }

    companion object {
        @JvmStatic
        val conversion: Conversion<TrackRequestRawV1, TrackRequest> =
            Conversion(TrackRequestRawV1::toModel, ::fromModel)

        @JvmStatic
        fun fromModel(trackRequest: TrackRequest) = TrackRequestRawV1(
            auth = trackRequest.auth?.let { AuthRawV1.fromModel(it) },
            device = trackRequest.device?.let { DeviceRawV1.fromModel(it) },
            information = trackRequest.information.let { InfoListRawV1.fromModel(it) },
            settingsVersion = trackRequest.settingsVersion
        )
    }
}
