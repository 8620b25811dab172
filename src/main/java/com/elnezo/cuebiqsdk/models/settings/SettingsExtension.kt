package com.elnezo.cuebiqsdk.models.settings

import com.elnezo.cuebiqsdk.current

internal fun Settings.updateAppKey(appKey: String): Settings =
    copy(appSettings = appSettings.copy(appKey = appKey))

/**
 * True when no settings call was made yet or its next call time has passed.
 */
internal fun SDKSettings.isTimeToPullSDKSettings(): Boolean =
    nextSettingsAPICallAt?.before(current.date()) ?: true

internal fun areCollectionReceiverParamsChanged(oldSettings: SDKSettings, newSettings: SDKSettings): Boolean =
    oldSettings.collectionReceiverParams != newSettings.collectionReceiverParams
