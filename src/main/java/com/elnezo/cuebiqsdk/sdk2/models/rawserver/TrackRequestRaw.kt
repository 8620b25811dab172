package com.elnezo.cuebiqsdk.sdk2.models.rawserver

import com.elnezo.cuebiqsdk.model.wrapper.TrackRequest
import com.elnezo.cuebiqsdk.utils.Utils

/**
 * Raw object that contains the data [TrackRequest]
 *
 * consists of :
 *
 *  - [a] : [AuthRaw] Raw object that contains the Auth Data.
 *  - [b] : [DeviceRaw] Raw object that contains Device's info.
 *  - [c] : [List]<[InfoRaw]> Raw list of Info.
 *  - [v] : [Int] Value indicating the SettingsVersion.
 *
 * @see InfoRaw
 * @see AuthRaw
 * @see DeviceRaw
 * @see TrackRequest
 *
 */
internal data class TrackRequestRaw(
    val a: AuthRaw?,
    val b: DeviceRaw?,
    val c: List<InfoRaw>,
    val v: Int
) {
    /**
     * invoke lets callers write TrackRequestRaw(trackRequest) like a constructor.
     */
    companion object {
        @JvmStatic
        operator fun invoke(trackRequest: TrackRequest): TrackRequestRaw {
            // Every info entry is converted, so an empty information list gives an empty c, never
            // null.
            val infos = trackRequest.information.list.mapTo(mutableListOf()) {
                InfoRaw(it)
            }
            return TrackRequestRaw(
                trackRequest.auth?.let { AuthRaw(it) },
                trackRequest.device?.let { DeviceRaw(it) },
                infos,
                trackRequest.settingsVersion
            )
        }
    }

    /**
     * Prints the Gson JSON form with the short keys a, b, c and v.
     */
    override fun toString(): String  = Utils.GSON.toJson(this, TrackRequestRaw::class.java)
}
