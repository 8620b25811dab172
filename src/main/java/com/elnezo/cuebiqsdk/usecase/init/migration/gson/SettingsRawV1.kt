/*
 * Holds the raw V1 app and SDK settings and converts them to and from the domain Settings. toModel
 * delegates to each part's own toModel, and fromModel delegates to each raw type's fromModel. The
 * companion's conversion pairs these two functions.
 */
package com.elnezo.cuebiqsdk.usecase.init.migration.gson

import com.elnezo.cuebiqsdk.models.rawmodels.AppSettingsRawV1
import com.elnezo.cuebiqsdk.models.settings.Settings
import com.elnezo.cuebiqsdk.storage.Conversion

internal data class SettingsRawV1(
    val appSettingsRawV1: AppSettingsRawV1,
    val sdkSettingsRawV1: SDKSettingsRawV1
) {
    fun toModel(): Settings =
        Settings(
            appSettings = appSettingsRawV1.toModel(),
            sdkSettings = sdkSettingsRawV1.toModel()
        )

    companion object {
        val conversion =
            Conversion<SettingsRawV1, Settings>(SettingsRawV1::toModel, SettingsRawV1::fromModel)

        fun fromModel(settings: Settings): SettingsRawV1 =
            SettingsRawV1(
                appSettingsRawV1 = AppSettingsRawV1.fromModel(settings.appSettings),
                sdkSettingsRawV1 = SDKSettingsRawV1.fromModel(settings.sdkSettings)
            )
    }
}
