/*
 * Mirrors a CEvent as a raw record of a name and four optional strings, copying each field across
 * unchanged in both directions, with absent values staying null.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawmodels

import com.elnezo.cuebiqsdk.sdk2.models.CEvent

/**
 * The RAW version of [CEvent].
 *
 */
data class CEventRawV1(
    val name: String,
    val event1: String? = null,
    val event2: String? = null,
    val event3: String? = null,
    val event4: String? = null
) {
    companion object {
        /**
         * Used by CategoryRawV1 to convert each element of an event list.
         */
        fun fromModel(event: CEvent) =
                CEventRawV1(
                        event.name,
                        event.event1,
                        event.event2,
                        event.event3,
                        event.event4
                )
    }

    fun toModel() =
            CEvent(name, event1, event2, event3, event4)
}
