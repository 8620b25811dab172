/*
 * An exhaustive when over the three CategoryRawV1 subtypes; in each branch this is smart-cast, so
 * toModel() resolves on that subtype.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawmodels

import com.elnezo.cuebiqsdk.sdk2.models.Category

fun CategoryRawV1.toModel(): Category = when (this) {
    is CategoryRawV1.Location -> toModel()
    is CategoryRawV1.Event -> toModel()
    is CategoryRawV1.Both -> toModel()
}
