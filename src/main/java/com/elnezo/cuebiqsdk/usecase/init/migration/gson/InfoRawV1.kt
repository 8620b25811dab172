/*
 * Pairs a raw category with raw metadata as the stored V1 form of Info, handing each field's
 * conversion to its own raw type in both directions.
 */
package com.elnezo.cuebiqsdk.usecase.init.migration.gson

import com.elnezo.cuebiqsdk.models.collection.Info
import com.elnezo.cuebiqsdk.models.rawmodels.MetadataRawV1

data class InfoRawV1(
    val category: CategoryRawV1,
    val metadata: MetadataRawV1
) {

    fun toModel(): Info =
        Info(
            category.toModel(),
            metadata.toModel()
        )

    companion object {

        // InfoListRawV1 calls this once per element through a function reference.
        fun fromModel(info: Info): InfoRawV1 =
            InfoRawV1(
                CategoryRawV1.fromModel(info.category),
                MetadataRawV1.fromModel(info.metadata)
            )

    }

}
