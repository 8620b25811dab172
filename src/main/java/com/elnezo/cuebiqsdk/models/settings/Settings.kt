/*
 * Combines app and SDK settings into one value, with a default built from each part's defaults.
 */
package com.elnezo.cuebiqsdk.models.settings

data class Settings(
    val appSettings : AppSettings,
    val sdkSettings: SDKSettings
){
    companion object {
        val default = Settings(
            appSettings = AppSettings("", 0),
            sdkSettings = SDKSettings.default
        )
    }
}
