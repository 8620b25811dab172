/*
 * Gathers device details from the current and currentContextual providers into a request payload:
 * brand, model, OS version, locale, screen size, timezone and carrier.
 */
package com.elnezo.cuebiqsdk.api.rawserver.request

import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.currentContextual
import com.elnezo.cuebiqsdk.models.consent.GAID

/**
 * e is the only required field. b is the only field with a non-null default, and because buildFrom
 * never sets it, it stays "ANDROID".
 */
class DeviceRaw(
    // phone brand
    val a: String? = null,
    // platform
    val b: String? = "ANDROID",
    // gaid disabled
    val e: Boolean,
    // phone manufacturer
    val g: String? = null,
    // phone model
    val h: String? = null,
    // os version
    val i: Int? = null,
    // phone product name
    val j: String? = null,
    // locale
    val l: String? = null,
    // screen size
    val m: String? = null,
    // timezone
    val n: String? = null,
    // timezone offset
    val o: Int? = null,
    // carrier code
    val s: String? = null,
    // carrier name
    val x: String? = null
) {
    companion object {
        /**
         * e is true only for GAID.Status.Disabled, and every other status gives false. The locale
         * is stored in its string form and the timezone offset is narrowed to Int, and both stay
         * null when their provider returns null.
         */
        fun buildFrom(gaidStatus: GAID.Status) = DeviceRaw(
            a = current.phoneBrand(),
            e = gaidStatus == GAID.Status.Disabled,
            g = current.phoneManufacturer(),
            h = current.phoneModel(),
            i = current.osVersion(),
            j = current.phoneProductName(),
            l = current.locale()?.toString(),
            m = currentContextual.screenSize(),
            n = current.timezone(),
            o = current.timezoneOffset()?.toInt(),
            s = currentContextual.carrierCode(),
            x = currentContextual.carrierName()
        )
    }
}
