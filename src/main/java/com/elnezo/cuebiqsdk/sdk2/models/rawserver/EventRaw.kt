/*
 * Carries a CEvent as a data class with one required name and four optional values. invoke copies
 * them in, and toCEvent turns them back into a CEvent.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawserver

import com.elnezo.cuebiqsdk.sdk2.models.CEvent

data class EventRaw(
        val a: String,
        val b: String? = null,
        val c: String? = null,
        val d: String? = null,
        val e: String? = null
) {

    companion object {

        /**
         * a holds the name, and b through e hold event1 through event4 in order.
         */
        operator fun invoke(event: CEvent): EventRaw {
            return EventRaw(
                    event.name,
                    event.event1,
                    event.event2,
                    event.event3,
                    event.event4
            )
        }
    }
}
