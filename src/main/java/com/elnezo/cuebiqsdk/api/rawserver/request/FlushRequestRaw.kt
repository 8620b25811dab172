/*
 * Builds the request body for a flush from an app key, the collected info list and an available
 * GAID. Only the auth part goes through a QTry. The device part comes from the GAID status, and
 * each info entry is converted with InfoRaw.buildFrom.
 */
package com.elnezo.cuebiqsdk.api.rawserver.request

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.collection.InfoList
import com.elnezo.cuebiqsdk.models.consent.GAID

// Short property names are the keys of the serialized request.
data class FlushRequestRaw(val a: AuthRaw,
                           val b: DeviceRaw,
                           val c: List<InfoRaw>) {

    companion object {
        /**
         * AuthRaw.buildIfPossibleFrom is the only step that returns a QTry. The request, the
         * device status and the converted info list are all built inside its map, so the result
         * carries whatever outcome that QTry holds.
         */
        fun buildIfPossibleFrom(appKey: String, infoList: InfoList, availableGAID: GAID.Available): QTry<FlushRequestRaw, ElnezoError> =
                AuthRaw.buildIfPossibleFrom(availableGAID.gaid, appKey)
                        .map { authRaw ->
                            FlushRequestRaw(authRaw,
                                    DeviceRaw.buildFrom(availableGAID.status),
                                    infoList.list.map { InfoRaw.buildFrom(it) })
                        }
    }
}
