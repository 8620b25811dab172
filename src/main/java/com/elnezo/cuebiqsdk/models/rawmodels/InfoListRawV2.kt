/*
 * Stores an InfoList as a raw list and converts it both ways by mapping each element through
 * InfoRawV2, keeping order and count. The list defaults to empty when the constructor gets no
 * argument.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.collection.InfoList
import com.elnezo.cuebiqsdk.storage.Conversion

data class InfoListRawV2(
    val list: List<InfoRawV2> = emptyList()
) {

    @Suppress("NOTHING_TO_INLINE")
    inline fun toModel(): InfoList =
        InfoList(list.map { it.toModel() })

    companion object {
        val conversion: Conversion<InfoListRawV2, InfoList> =
            Conversion(
                { it.toModel() },
                ::fromModel
            )

        fun fromModel(infoList: InfoList): InfoListRawV2 =
            InfoListRawV2(infoList.list.map { InfoRawV2.fromModel(it) })
    }
}
