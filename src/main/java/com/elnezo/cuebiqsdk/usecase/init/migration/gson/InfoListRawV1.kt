/*
 * Holds the stored V1 form of an InfoList as a list of InfoRawV1, converting element by element so
 * order and size are kept; conversion bundles both directions.
 */
package com.elnezo.cuebiqsdk.usecase.init.migration.gson

import com.elnezo.cuebiqsdk.models.collection.InfoList
import com.elnezo.cuebiqsdk.storage.Conversion

/**
 * With no argument the list is empty, and toModel then gives an InfoList with no entries.
 */
data class InfoListRawV1(
    val list: List<InfoRawV1> = emptyList()
) {

    fun toModel(): InfoList =
        InfoList(list.map(InfoRawV1::toModel))

    companion object {

        fun fromModel(infoList: InfoList): InfoListRawV1 {
            return InfoListRawV1(
                list = infoList.list.map(InfoRawV1.Companion::fromModel)
            )
        }

        val conversion: Conversion<InfoListRawV1, InfoList> = Conversion(
            InfoListRawV1::toModel,
            Companion::fromModel
        )

    }

}
