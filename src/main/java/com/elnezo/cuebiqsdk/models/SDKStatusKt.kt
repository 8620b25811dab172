/*
 * Derives collection decisions from an SDK status snapshot by layering consent, GAID, OS and live
 * location-permission checks, and keeps the receiver status when settings change in unrelated
 * ways.
 */
@file:JvmName("SDKStatusKt")

package com.elnezo.cuebiqsdk.models

import com.elnezo.cuebiqsdk.currentContextual
import com.elnezo.cuebiqsdk.models.consent.Coverage
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.consent.LocationPermissionStatus
import com.elnezo.cuebiqsdk.models.consent.isCollectionAllowedByRegulation
import com.elnezo.cuebiqsdk.models.settings.SDKSettings
import com.elnezo.cuebiqsdk.models.settings.areCollectionReceiverParamsChanged

/**
 * A change in receiver-related settings re-enables attaching; otherwise the stored status is kept
 * unchanged.
 */
fun SDKStatus.buildCollectionReceiverStatus(newSDKSettings: SDKSettings): CollectionReceiverStatus {
    return if (areCollectionReceiverParamsChanged(settings.sdkSettings, newSDKSettings)) {
        CollectionReceiverStatus.shouldAttachIfAllowed
    } else {
        this.receiverStatus
    }
}


/**
 * All four conditions must hold, and evaluation short-circuits, so the GAID check runs only after
 * the consent checks pass.
 */
fun SDKStatus.canCollect(): Boolean {
    return  consent.coverage is Coverage.Open &&
            consent.collectionStatus.isCollectionEnabled &&
            consent.isCollectionAllowedByRegulation() &&
            shouldCollectBasedOnGAIDStatus()
}

/**
 * Location permission is read live on each call, so the result can change while the status stays
 * the same; any failing condition gives Detach.
 */
fun SDKStatus.shouldAttachReceiver(): CollectionReceiverAction {
    return if (
        canCollect() &&
        settings.sdkSettings.isCurrentOSVersionSupported
        && currentContextual.locationPermissionStatus() !== LocationPermissionStatus.DENIED
    ) {
        CollectionReceiverAction.Attach
    } else {
        CollectionReceiverAction.Detach
    }
}

/**
 * An unavailable GAID always blocks collection; an available but disabled one is allowed only when
 * the settings permit it.
 */
fun SDKStatus.shouldCollectBasedOnGAIDStatus(): Boolean {
    val gaid = consent.gaid
    return gaid is GAID.Available && (gaid.status == GAID.Status.Enabled ||
            settings.sdkSettings.shouldCollectIfAdvertisingIdentifierDisabled)
}


fun SDKStatus.showConsentStatus(): String {

    val regulation = consent.regulation.regulationStatus
    val collectionEnabled = consent.collectionStatus.isCollectionEnabled
    val coverage = consent.coverage
    val gaid = consent.gaid
    val locationPermissionStatus = currentContextual.locationPermissionStatus()

    // The text always starts with the detach line, whatever the actual receiver decision is.
    return "detach receiver;\n"+
        "consent is accepted: $regulation\n" +
        "collection is enabled: $collectionEnabled\n"+
        "coverage status: $coverage\n"+
        "gaid status: $gaid\n"+
        "location permission: $locationPermissionStatus"
}
