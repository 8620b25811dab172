/*
 * Converts a list of raw version-1 info entries to and from the InfoList model, element by element
 * and in order.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawmodels

import com.elnezo.cuebiqsdk.sdk2.models.InfoList

data class InfoListRawV1(
    val list: List<InfoRawV1> = emptyList()
) {

    fun toModel() = InfoList(list.map { it.toModel() })

    companion object {

        fun fromModel(infoList: InfoList) = InfoListRawV1(
            infoList.list.map { info ->
                InfoRawV1.fromModel(info)
            }
        )
    }
}
