/*
 * Mirrors Device as a flat data class of twelve nullable fields, all defaulting to null: toModel
 * copies each one into Device.Builder, and fromModel reads them back from a Device.
 */
package com.elnezo.cuebiqsdk.model.wrapper

data class DeviceRawV1(
    val brand: String? = null,
    val isGoogleAdvIDDisabled: Boolean? = null,
    val manufacturer: String? = null,
    val model: String? = null,
    val osv: Int? = null,
    val product: String? = null,
    val locale: String? = null,
    val screenSize: String? = null,
    val timezone: String? = null,
    val timezoneOffset: Int? = null,
    val carrierCode: String? = null,
    val carrierName: String? = null
) {
    /**
     * Every field is passed through, nulls included, and each builder call is named after the
     * field it sets.
     */
    fun toModel(): Device {
        return Device.Builder()
            .withBrand(brand)
            .withIsGoogleAdvIDDisabled(isGoogleAdvIDDisabled)
            .withManufacturer(manufacturer)
            .withModel(model)
            .withOsv(osv)
            .withProduct(product)
            .withLocale(locale)
            .withScreenSize(screenSize)
            .withTimezone(timezone)
            .withTimezoneOffset(timezoneOffset)
            .withCarrierCode(carrierCode)
            .withCarrierName(carrierName)
            .build()
    }

    companion object {
        /**
         * Names match Device one to one except the advertiser-ID flag, which Device exposes as
         * googleAdvIDDisabled. A field added to Device must also be added to the constructor, to
         * toModel and to this method, or it is lost in conversion.
         */
        fun fromModel(device: Device): DeviceRawV1 {
            return DeviceRawV1(
                brand = device.brand,
                isGoogleAdvIDDisabled = device.googleAdvIDDisabled,
                manufacturer = device.manufacturer,
                model = device.model,
                osv = device.osv,
                product = device.product,
                locale = device.locale,
                screenSize = device.screenSize,
                timezone = device.timezone,
                timezoneOffset = device.timezoneOffset,
                carrierCode = device.carrierCode,
                carrierName = device.carrierName
            )
        }
    }
}
