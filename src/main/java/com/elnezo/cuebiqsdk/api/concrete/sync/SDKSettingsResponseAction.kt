/*
 * Models the result of a settings response: either new SDKSettings to save, or nothing to update.
 */
package com.elnezo.cuebiqsdk.api.concrete.sync

import com.elnezo.cuebiqsdk.models.settings.SDKSettings

sealed class SDKSettingsResponseAction {
    data class NewSDKSettingsToSave(val sdkSettings: SDKSettings) : SDKSettingsResponseAction()
    object NoNeedToUpdate : SDKSettingsResponseAction()
}
