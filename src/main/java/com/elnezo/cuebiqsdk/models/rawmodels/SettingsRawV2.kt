/*
 * Holds the stored app settings in its V1 form next to the stored SDK settings in their V2 form,
 * and maps both halves to and from the Settings model. Each half is handled by its own toModel and
 * fromModel.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.settings.Settings
import com.elnezo.cuebiqsdk.storage.Conversion

data class SettingsRawV2(
    val appSettingsRawV1: AppSettingsRawV1,
    val sdkSettingsRawV2: SDKSettingsRawV2
) {
    fun toModel(): Settings =
        Settings(
            appSettings = appSettingsRawV1.toModel(),
            sdkSettings = sdkSettingsRawV2.toModel()
        )

    companion object {
        // Groups both directions into one Conversion. toModel is passed first and fromModel
        // second, so fromModel is written in the companion, where a reference to it needs no
        // instance.
        val conversion: Conversion<SettingsRawV2, Settings> =
            Conversion(SettingsRawV2::toModel, ::fromModel)

        fun fromModel(settings: Settings): SettingsRawV2 =
            SettingsRawV2(
                AppSettingsRawV1.fromModel(settings.appSettings),
                SDKSettingsRawV2.fromModel(settings.sdkSettings)
            )
    }
}
