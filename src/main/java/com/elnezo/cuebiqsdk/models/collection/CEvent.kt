/*
 * An event name with up to four optional values, each defaulting to null.
 */
package com.elnezo.cuebiqsdk.models.collection

data class CEvent(
    val name: String,
    val event1: String? = null,
    val event2: String? = null,
    val event3: String? = null,
    val event4: String? = null
)
