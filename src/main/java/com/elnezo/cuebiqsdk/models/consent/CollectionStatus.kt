/*
 * Records whether collection is enabled and when that flag last changed; the default enables
 * collection with no change date.
 */
package com.elnezo.cuebiqsdk.models.consent

import java.util.Date

data class CollectionStatus(
    val isCollectionEnabled: Boolean,
    val changedAt: Date?
) {
    companion object {

        val default = CollectionStatus(
            isCollectionEnabled = true,
            changedAt = null
        )

    }
}
