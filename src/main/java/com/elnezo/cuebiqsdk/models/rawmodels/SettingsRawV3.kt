/*
 * Works the same way as SettingsRawV2, but the SDK half is stored as SDKSettingsRawV3 while the
 * app half stays AppSettingsRawV1. toModel and fromModel delegate each half to that half's own
 * mapping.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.settings.Settings
import com.elnezo.cuebiqsdk.storage.Conversion

data class SettingsRawV3(
    val appSettingsRawV1: AppSettingsRawV1,
    val sdkSettingsRaw: SDKSettingsRawV3
) {
    fun toModel(): Settings =
        Settings(
            appSettings = appSettingsRawV1.toModel(),
            sdkSettings = sdkSettingsRaw.toModel()
        )

    companion object {
        // Passes the arguments in the same order as SettingsRawV2's conversion, so both settings
        // forms plug into Conversion the same way.
        val conversion: Conversion<SettingsRawV3, Settings> =
            Conversion(SettingsRawV3::toModel, ::fromModel)

        fun fromModel(settings: Settings): SettingsRawV3 =
            SettingsRawV3(
                AppSettingsRawV1.fromModel(settings.appSettings),
                SDKSettingsRawV3.fromModel(settings.sdkSettings)
            )
    }
}
