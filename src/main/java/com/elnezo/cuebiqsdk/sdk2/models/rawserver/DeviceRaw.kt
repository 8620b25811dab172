/*
 * Mirrors a Device as a plain class with single-letter fields, almost all nullable, and converts
 * both ways. invoke reads Device's properties into the constructor by position, and toDevice feeds
 * them back through Device.Builder. It is not a data class, so equality compares identity.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawserver

import com.elnezo.cuebiqsdk.model.wrapper.Device
import com.elnezo.cuebiqsdk.model.wrapper.Device.Builder

/**
 * Only e, which carries googleAdvIDDisabled, is non-null. Every other field defaults to null.
 */
class DeviceRaw(
    val a: String? = null,
    val b: String? = null,
    val e: Boolean,
    val g: String? = null,
    val h: String? = null,
    val i: Int? = null,
    val j: String? = null,
    val l: String? = null,
    val m: String? = null,
    val n: String? = null,
    val o: Int? = null,
    val s: String? = null,
    val t: String? = null,
    val x: String? = null
) {

    companion object {

        @JvmStatic operator fun invoke(device: Device): DeviceRaw {
            return DeviceRaw(
                    device.brand,
                    device.deviceType,
                    device.googleAdvIDDisabled,
                    device.manufacturer,
                    device.model,
                    device.osv,
                    device.product,
                    device.locale,
                    device.screenSize,
                    device.timezone,
                    device.timezoneOffset,
                    device.carrierCode,
                    device.userAgent,
                    device.carrierName
            )
        }
    }
}

/**
 * DeviceRaw(device).toDevice() passes all 14 copied values back through their matching builder
 * setters.
 */
inline fun DeviceRaw.toDevice(): Device {
    return Builder()
            .withBrand(a)
            .withDeviceType(b)
            .withIsGoogleAdvIDDisabled(e)
            .withManufacturer(g)
            .withModel(h)
            .withOsv(i)
            .withProduct(j)
            .withLocale(l)
            .withScreenSize(m)
            .withTimezone(n)
            .withTimezoneOffset(o)
            .withCarrierCode(s)
            .withUserAgent(t)
            .withCarrierName(x)
            .build()
}
