/*
 * Raw, keep-annotated copy of the app settings, converted field by field to and from the
 * AppSettings model. Both directions carry the same appKey and migrationVersion.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import androidx.annotation.Keep
import com.elnezo.cuebiqsdk.models.settings.AppSettings

@Keep
data class AppSettingsRawV1(
        val appKey: String,
        val migrationVersion: Int
) {
    companion object {
        /**
         * fromModel and toModel are mirror copies. A field added to AppSettings must be added to
         * both, or a round trip loses it.
         */
        fun fromModel(
                appSettings: AppSettings
        ): AppSettingsRawV1 {
            return with (appSettings) {
                AppSettingsRawV1(
                        appKey = appKey,
                        migrationVersion = migrationVersion
                )
            }
        }
    }

    fun toModel(): AppSettings {
        return with(this) {
            AppSettings(
                    appKey = appKey,
                    migrationVersion = migrationVersion
            )
        }
    }
}
