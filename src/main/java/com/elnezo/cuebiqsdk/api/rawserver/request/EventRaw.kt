/*
 * Copies a CEvent's name and its four optional values, event1 to event4, in order into the payload
 * fields a to e.
 */
package com.elnezo.cuebiqsdk.api.rawserver.request

import com.elnezo.cuebiqsdk.models.collection.CEvent

data class EventRaw(
    // event name
    val a: String,
    val b: String? = null,
    val c: String? = null,
    val d: String? = null,
    val e: String? = null
) {
    companion object {
        fun buildFrom(event: CEvent) = EventRaw(
            event.name,
            event.event1,
            event.event2,
            event.event3,
            event.event4
        )
    }
}
