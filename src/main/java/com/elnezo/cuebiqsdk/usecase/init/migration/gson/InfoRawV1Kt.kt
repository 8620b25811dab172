@file:JvmName("InfoRawV1Kt")

package com.elnezo.cuebiqsdk.usecase.init.migration.gson

import com.elnezo.cuebiqsdk.models.collection.Category

// Smart casts make each branch call the subtype's own toModel().
fun CategoryRawV1.toModel(): Category =
    when (this) {
        is CategoryRawV1.Location -> toModel()
        is CategoryRawV1.Event -> toModel()
        is CategoryRawV1.Both -> toModel()
    }
