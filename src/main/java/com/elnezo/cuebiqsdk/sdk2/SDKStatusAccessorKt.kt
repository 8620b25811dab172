/*
 * Reads the current status, applies the transform and writes the result back through set.
 */
package com.elnezo.cuebiqsdk.sdk2

import com.elnezo.cuebiqsdk.sdk2.models.SDKStatus

fun SDKStatusAccessor.modify(transform: SDKStatus.() -> SDKStatus) = this.set(this.get().transform())
