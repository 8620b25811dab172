/*
 * Maps one raw version-1 info entry to and from Info by converting its category and metadata
 * independently through their own raw types.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawmodels

import com.elnezo.cuebiqsdk.sdk2.models.Info

data class InfoRawV1(
    val category: CategoryRawV1,
    val metadata: MetadataRawV1
) {

    fun toModel() = Info(category.toModel(), metadata.toModel())

    companion object {

        fun fromModel(info: Info) = InfoRawV1(
            category = CategoryRawV1.fromModel(info.category),
            metadata = MetadataRawV1.fromModel(info.metadata),
        )
    }
}
