/*
 * Wraps a collected Info as a raw pair of category and metadata, converting each half through its
 * own raw type in both directions so the raw and model forms mirror each other field for field.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.collection.Category
import com.elnezo.cuebiqsdk.models.collection.Info

data class InfoRawV2(val category: CategoryRawV2, val metadata: MetadataRawV1) {

    fun toModel(): Info {
        return Info(category.toModel(), metadata.toModel())
    }

    companion object {

        fun fromModel(info: Info): InfoRawV2 {
            return InfoRawV2(CategoryRawV2.fromModel(info.category), MetadataRawV1.fromModel(info.metadata))
        }
    }
}

/**
 * As a when expression this must be exhaustive, so it compiles only while Location, Event and Both
 * are the only subtypes of the sealed CategoryRawV2.
 */
fun CategoryRawV2.toModel(): Category {
    return when (this) {
        is CategoryRawV2.Location -> this.toModel()
        is CategoryRawV2.Event -> this.toModel()
        is CategoryRawV2.Both -> this.toModel()
    }
}
