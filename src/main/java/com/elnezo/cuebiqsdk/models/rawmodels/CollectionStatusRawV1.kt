/*
 * Mirrors CollectionStatus as a flat storage record and offers a Conversion whose first function
 * builds the model from the raw form and whose second, fromModel, builds the raw form back,
 * copying both fields unchanged.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.consent.CollectionStatus
import com.elnezo.cuebiqsdk.storage.Conversion

import java.util.Date

data class CollectionStatusRawV1(
    val isCollectionEnabled: Boolean,
    val changedAt: Date?
) {

    companion object {
        val conversion: Conversion<CollectionStatusRawV1, CollectionStatus> =
            Conversion(
                { CollectionStatus(it.isCollectionEnabled, it.changedAt) },
                ::fromModel
            )

        fun fromModel(collectionStatus: CollectionStatus): CollectionStatusRawV1 =
            CollectionStatusRawV1(
                collectionStatus.isCollectionEnabled,
                collectionStatus.changedAt
            )
    }
}
