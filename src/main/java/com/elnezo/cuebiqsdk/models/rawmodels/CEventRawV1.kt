/*
 * Raw copy of a collection event: a name plus up to four optional event strings. It is converted
 * field by field to and from CEvent, so a value survives a round trip unchanged.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.collection.CEvent

/**
 * The four event fields default to null, so a raw event can be built from a name alone.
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
         * Copies all five fields by name. Any field added to CEvent must also be added here and in
         * toModel, or it is dropped.
         */
        fun fromModel(
                event: CEvent
        ): CEventRawV1 {
            return with(event) {
                CEventRawV1(
                        name = name,
                        event1 = event1,
                        event2 = event2,
                        event3 = event3,
                        event4 = event4
                )
            }
        }
    }

    fun toModel(): CEvent {
        return with (this) {
            CEvent(
                    name = name,
                    event1 = event1,
                    event2 = event2,
                    event3 = event3,
                    event4 = event4
            )
        }
    }
}
