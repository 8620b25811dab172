/*
 * Rebuilds a CEvent from an EventRaw, passing its five fields by position.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawserver

import com.elnezo.cuebiqsdk.sdk2.models.CEvent

inline fun EventRaw.toCEvent(): CEvent =
        CEvent(a, b, c, d, e)
